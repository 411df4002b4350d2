/*
 * Native slot events: loaded with the ad, clicked, closed, and the inherited error.
 */
package com.ads.sdk;

import com.ads.api.AdListener;

public interface NativeAdListener extends AdListener {
    void onAdLoaded(String adUnitId, NativeAd ad);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);
}
