/*
 * The host's interstitial callbacks, each naming the slot; a load ends in onAdLoaded or onError
 * with a text message.
 */
package com.synovan.ad;

public interface InterstitialAdListener {
    void onAdLoaded(String slotId, AdInfo info);

    void onAdClicked(String slotId);

    void onAdClosed(String slotId);

    void onError(String slotId, String error);
}
