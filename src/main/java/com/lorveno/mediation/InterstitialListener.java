/*
 * The mediation listener for interstitials: the shared lifecycle callbacks plus the loaded
 * InterstitialAd.
 */
package com.lorveno.mediation;

import com.ads.sdk.InterstitialAd;

public interface InterstitialListener extends AdLifecycleListener {
    void onAdLoaded(InterstitialAd ad);
}
