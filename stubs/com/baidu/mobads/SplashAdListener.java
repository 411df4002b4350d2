package com.baidu.mobads;

/** Stand-in for Baidu's ad SDK: the splash's events. */
public interface SplashAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);
}
