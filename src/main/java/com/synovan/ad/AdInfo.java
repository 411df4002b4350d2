package com.synovan.ad;

/**
 * What a loaded interstitial is to the host: the slot's ad (com.ads.sdk.InterstitialAd).
 */
public interface AdInfo {
}
