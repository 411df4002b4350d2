package com.synovan.ad;

/**
 * What a loaded reward ad is to the host: the slot's ad (com.ads.api.LoadedAd).
 */
public interface RewardAdInfo {
}
