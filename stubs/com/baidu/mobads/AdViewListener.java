package com.baidu.mobads;

import org.json.JSONObject;

/** Stand-in for Baidu's ad SDK: the banner's events. */
public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject json);

    void onAdClick(JSONObject json);

    void onAdClose(JSONObject json);

    void onAdFailed(String reason);

    void onAdSwitch();
}
