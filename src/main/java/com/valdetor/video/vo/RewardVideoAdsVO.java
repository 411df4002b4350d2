/*
 * Holds a rewarded video ad as the server sends it and answers the base ad's getters from its
 * parts. The setters fill the plain fields and also the inherited clickUrl and vastXmlData, while
 * setVideoObject and setVastAd attach the two parsed parts. The overriding getters read through
 * those parts without null checks. The video path therefore needs the VAST set with a media file
 * that has a local path. The button colour and reward answers need a VideoObject set first.
 */
package com.valdetor.video.vo;

import com.valdetor.base.vo.AdsVO;
import com.valdetor.video.model.VASTAd;

/**
 * A rewarded video ad from the server. Its VAST, once parsed, is the video info: the media file
 * that is downloaded and played.
 */
public class RewardVideoAdsVO extends AdsVO {
    private String adId;
    private String openType;
    private String star;
    private String buttonText;
    private String finalUrl;
    public String impTBK;
    public String clkTBK;
    private VideoObject videoObject;
    private VASTAd vastAd;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setStar(String star) {
        this.star = star;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Writes into the clickUrl field inherited from AdsVO, since this class has no click field of
     * its own.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    /**
     * The raw XML goes into AdsVO's vastXmlData, while the parsed form arrives separately through
     * setVastAd.
     */
    public void setVastXml(String vastXml) {
        this.vastXmlData = vastXml;
    }

    public VideoObject getVideoObject() {
        return videoObject;
    }

    public void setVideoObject(VideoObject videoObject) {
        this.videoObject = videoObject;
    }

    public void setVastAd(VASTAd vastAd) {
        this.vastAd = vastAd;
    }

    /**
     * Returns the same VAST object that setVastAd stored, under the name the video path lookup
     * uses.
     */
    public VASTAd getVideoInfo() {
        return vastAd;
    }

    @Override
    public String getVideoPath() {
        // Chains VAST, then media file, then local path, so setVastAd must have run and the media
        // file must carry a local path before this is called.
        return getVideoInfo().getMediaFile().getLocalPath();
    }

    @Override
    public String getButtonColor() {
        return videoObject.getButtonColor();
    }

    @Override
    public String getRewardName() {
        return videoObject.getRewardName();
    }

    @Override
    public String getRewardAmount() {
        // The reward amount is the VideoObject's rewardCount string, passed through unchanged.
        return videoObject.getRewardCount();
    }

    /**
     * How the video is played and what it rewards.
     */
    public static class VideoObject {
        private int playLocal;
        private String buttonColor;
        private String h5Opt;
        private String slotId;
        private String rewardCount;
        private String rewardName;
        private int orientation;
        private String notice;
        private ImageInfo image;
        private ImageInfo video;

        public void setPlayLocal(int playLocal) {
            this.playLocal = playLocal;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public void setH5Opt(String h5Opt) {
            this.h5Opt = h5Opt;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public String getRewardCount() {
            return rewardCount;
        }

        public void setRewardCount(String rewardCount) {
            this.rewardCount = rewardCount;
        }

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setImage(ImageInfo image) {
            this.image = image;
        }

        public void setVideo(ImageInfo video) {
            this.video = video;
        }
    }
}
