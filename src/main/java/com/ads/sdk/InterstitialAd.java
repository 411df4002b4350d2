package com.ads.sdk;

public interface InterstitialAd {
    void showInterstitial();
}
