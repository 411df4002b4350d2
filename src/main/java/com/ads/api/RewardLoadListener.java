/*
 * Reward slot listener: a loaded ad or, inherited, an error.
 */
package com.ads.api;

public interface RewardLoadListener extends AdListener {
    void onLoaded(String adUnitId, LoadedAd ad);
}
