/*
 * Adds to the lifecycle callbacks the one that hands over a loaded banner view.
 */
package com.lorveno.mediation;

import com.ads.api.BannerView;

public interface BannerListener extends AdLifecycleListener {
    void onAdLoaded(BannerView banner);
}
