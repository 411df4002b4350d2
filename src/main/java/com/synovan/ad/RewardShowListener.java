/*
 * Each callback names the slot; the flag passed to onADFinish tells the host whether to grant the
 * reward.
 */
package com.synovan.ad;

/**
 * The show of a reward ad: it started, was clicked, and finished, rewarded when played to its end.
 */
public interface RewardShowListener {
    void onADClick(String slotId);

    void onADShow(String slotId);

    void onADFinish(String slotId, boolean rewarded);
}
