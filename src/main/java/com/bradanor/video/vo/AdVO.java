/*
 * Holds one rewarded video ad as the server sends it. It is filled through its setters and read
 * through the AdsVO getters that playback uses. The video path, button colour and reward all read
 * the nested RewardVideo, so setRewardVideo must run before any of them; the button text is the
 * only display value kept on the ad itself. The click URL and VAST XML go into fields inherited
 * from AdsVO, and the parsed VAST document is kept beside them.
 */
package com.bradanor.video.vo;

import com.valdetor.base.vo.AdsVO;
import com.valdetor.video.model.VASTAd;

/**
 * A rewarded video ad from the server: its creatives (video and cover image) and its reward.
 */
public class AdVO extends AdsVO {
    private String adid;
    private String impid;
    private String slotId;
    private String channel;
    private String country;
    private String landingType;
    private String star;
    private String button;
    /**
     * Only toString reads this value in this class; nothing here compares it with the clock.
     */
    private long adExpireTime;
    private String finalUrl;
    /**
     * These two are public and are read and written directly, with no accessors.
     */
    public String impAd_conf;
    public String clkAd_conf;
    private RewardVideo rewardVideo;
    private VASTAd vastDocument;

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLandingType(String landingType) {
        this.landingType = landingType;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setAdExpireTime(long adExpireTime) {
        this.adExpireTime = adExpireTime;
    }

    /**
     * Writes the inherited clickUrl field, so AdsVO code sees the URL under its own field name.
     */
    public void setClkUrl(String clkUrl) {
        this.clickUrl = clkUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    /**
     * Writes the inherited vastXmlData field; the raw XML text is kept apart from the parsed
     * vastDocument.
     */
    public void setVastXml(String vastXml) {
        this.vastXmlData = vastXml;
    }

    public void setRewardVideo(RewardVideo rewardVideo) {
        this.rewardVideo = rewardVideo;
    }

    /**
     * Returns the whole RewardVideo, not a single creative, and gives null until setRewardVideo
     * has run.
     */
    public RewardVideo getCreatives() {
        return rewardVideo;
    }

    public void setVastDocument(VASTAd vastDocument) {
        this.vastDocument = vastDocument;
    }

    @Override
    public String getVideoPath() {
        // Needs rewardVideo and its video creative both set; the result is Const.CreativePath
        // followed by the creative's cid, so cid "abc" gives CreativePath + "abc".
        return rewardVideo.getVideoCreative().getLocalPath();
    }

    @Override
    public String getButtonText() {
        return button;
    }

    @Override
    public String getButtonColor() {
        // The outer class may read the nested class's private fields directly, which is why
        // RewardVideo needs no getters for these.
        return rewardVideo.buttonColor;
    }

    @Override
    public String getRewardName() {
        return rewardVideo.rewardName;
    }

    @Override
    public String getRewardAmount() {
        // An int that was never set is 0, so this returns "0" rather than null.
        return String.valueOf(rewardVideo.rewardAmount);
    }

    @Override
    public String toString() {
        // Leaves out impAd_conf, clkAd_conf, button, the creatives and the VAST data.
        return "AdVO{adid='" + adid + "', impid='" + impid + "', slotId='" + slotId + "', channel='" + channel
                + "', country='" + country + "', landingType='" + landingType + "', star='" + star
                + "', adExpireTime=" + adExpireTime + ", finalUrl='" + finalUrl + "'}";
    }

    /**
     * The rewarded video's creatives and how it is shown; the reward comes from the slot's template.
     */
    public static class RewardVideo {
        /**
         * In this file only buttonColor, rewardName, rewardAmount and the two creatives are ever
         * read; the other fields are only set.
         */
        private int playLocal;
        private int clickTime;
        private String buttonColor;
        private String h5Opt;
        private int rewardAmount;
        private String rewardName;
        private String ppUrl;
        private boolean mute;
        private int vOrient;
        private CreativeVO img;
        private CreativeVO video;

        public void setPlayLocal(int playLocal) {
            this.playLocal = playLocal;
        }

        public void setClickTime(int clickTime) {
            this.clickTime = clickTime;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public void setH5Opt(String h5Opt) {
            this.h5Opt = h5Opt;
        }

        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }

        public void setPpUrl(String ppUrl) {
            this.ppUrl = ppUrl;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setvOrient(int vOrient) {
            this.vOrient = vOrient;
        }

        public void setImg(CreativeVO img) {
            this.img = img;
        }

        public void setVideo(CreativeVO video) {
            this.video = video;
        }

        public CreativeVO getVideoCreative() {
            return video;
        }

        /**
         * Writes the same field as setVideo, so whichever of the two runs last decides the video
         * creative.
         */
        public void setVideoCreative(CreativeVO video) {
            this.video = video;
        }

        public CreativeVO getImageCreative() {
            return img;
        }
    }
}
