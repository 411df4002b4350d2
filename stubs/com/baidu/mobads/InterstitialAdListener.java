package com.baidu.mobads;

/** Stand-in for Baidu's ad SDK: the interstitial's events. */
public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
