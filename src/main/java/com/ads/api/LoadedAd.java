/*
 * Reward ad info that can also report whether it is ready and can be shown with a show listener.
 */
package com.ads.api;

import com.synovan.ad.RewardAdInfo;
import com.synovan.ad.RewardShowListener;

/**
 * A loaded reward ad: shown once, telling the listener of its show, click and finish.
 */
public interface LoadedAd extends RewardAdInfo {
    void show(RewardShowListener listener);

    boolean isReady();
}
