package com.dorlenex.hyadxopensdk.interfoot;

import android.view.View;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): the open SDK's listener of an ad, by channel and ad slot. */
public interface HyAdXOpenListener {
    void onAdFill(int channel, String adslotid, View contentview);

    void onAdShow(int channel, String adslotid);

    void onAdClick(int channel, String adslotid);

    void onAdClose(int channel, String adslotid);

    void onAdFailed(int channel, String adslotid);

    void onVideoPlayStart(int channel, String adslotid);

    void onVideoPlayEnd(int channel, String adslotid);

    void onVideoDownloadSuccess(int channel, String adslotid);

    void onVideoDownloadFailed(int channel, String adslotid);
}
