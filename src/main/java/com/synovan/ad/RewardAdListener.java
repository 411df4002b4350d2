/*
 * How a reward ad load for a slot ends: onLoaded with the ad, or onError with a message.
 */
package com.synovan.ad;

public interface RewardAdListener {
    void onLoaded(String slotId, RewardAdInfo info);

    void onError(String slotId, String error);
}
