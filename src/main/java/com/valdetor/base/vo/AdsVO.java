/*
 * A plain holder whose public fields are filled outside these classes and read by the video views;
 * RewardedVideoActivity opens clickUrl when its action button is tapped.
 */
package com.valdetor.base.vo;

import java.util.List;

/**
 * One ad as the server and its VAST document describe it, with the tracking URLs of its events. A
 * rewarded ad also gives what RewardedVideoActivity plays and shows: the downloaded video, the
 * button and the reward.
 */
public class AdsVO extends BaseVO {
    public String vastXmlData;
    public String title;
    public String desc;
    public String iconUrl;
    public String clickUrl;
    public String bak_clk_tk_url;
    public String bak_imp_tk_url;
    public List<String> closeLinearTrack;

    public String getVideoPath() {
        return null;
    }

    public String getButtonText() {
        return null;
    }

    /**
     * RewardedVideoActivity sets its button colour only when this is not null, parsing the value
     * with Color.parseColor.
     */
    public String getButtonColor() {
        return null;
    }

    public String getRewardName() {
        return null;
    }

    public String getRewardAmount() {
        return null;
    }
}
