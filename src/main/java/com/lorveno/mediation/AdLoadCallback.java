/*
 * Receives an ad load's start, its loaded ad, or its error message.
 */
package com.lorveno.mediation;

import com.ads.api.LoadedAd;

/**
 * listener interface
 */

public interface AdLoadCallback {
    void onAdRequested();

    void onAdLoaded(LoadedAd loader);

    void onAdError(String errorMsg);
}
