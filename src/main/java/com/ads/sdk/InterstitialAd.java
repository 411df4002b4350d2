/*
 * A loaded interstitial: its ad info plus a call that shows it.
 */
package com.ads.sdk;

import com.synovan.ad.AdInfo;

public interface InterstitialAd extends AdInfo {
    void showInterstitial();
}
