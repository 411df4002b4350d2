package com.dorlenex.hyadxopensdk.interfoot;

import android.view.View;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): the splash's events, by channel and ad slot. */
public interface HyAdXOpenSplashListener {
    void onAdFill(int channel, String adslotid, View view);

    void onAdShow(int channel, String adslotid);

    void onAdClick(int channel, String adslotid);

    void onAdSkip(int channel, String adslotid);

    void onAdTimeOver(int channel, String adslotid);

    void onAdFailed(int channel, String adslotid);
}
