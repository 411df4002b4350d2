/*
 * Banner slot events: loaded with a view to show, clicked, closed, and the inherited error.
 */
package com.ads.api;

public interface BannerAdListener extends AdListener {
    void onAdLoaded(String adUnitId, BannerView banner);

    void onAdClicked(String adUnitId);

    void onAdClosed(String adUnitId);
}
