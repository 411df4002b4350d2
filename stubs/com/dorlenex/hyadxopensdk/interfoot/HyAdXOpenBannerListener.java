package com.dorlenex.hyadxopensdk.interfoot;

import android.view.View;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): the banner's events, by channel and ad slot. */
public interface HyAdXOpenBannerListener {
    void onAdFill(int channel, String adslotid, View view);

    void onAdShow(int channel, String adslotid);

    void onAdClick(int channel, String adslotid);

    void onAdClose(int channel, String adslotid);

    void onAdFailed(int channel, String adslotid);
}
