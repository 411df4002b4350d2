/*
 * The mediation listener for native ads: the shared lifecycle callbacks plus the loaded NativeAd.
 */
package com.lorveno.mediation;

import com.ads.sdk.NativeAd;

public interface NativeListener extends AdLifecycleListener {
    void onAdLoaded(NativeAd ad);
}
