package com.lorveno.mediation;

import android.content.Context;

import com.ads.sdk.AdLoader;
import com.ads.sdk.AdLoaderListener;
import com.synovan.ad.RewardShowListener;

public abstract class AbstractAdLoader implements AdLoader,
        DspTyped<AdLoadCallback> {
    AdLoadCallback loader;
    AdLoaderListener listener;
    public String placementId;
    long startTime = 0;
    Context context;
    AdConfig.DspConfig adConfig;
    /** The show listener of the ad being shown. */
    RewardShowListener adLifecycleListener;
    /** When the loaded ad is too old to show (ms since the epoch). */
    long expireTime;

    /**
     * Stores only context and config. listener, loader and placementId stay null until they are
     * set.
     */
    public AbstractAdLoader(Context context, AdConfig.DspConfig config) {
        this.context = context;
        adConfig = config;
    }

    /**
     * 实现此方法进行ad的加载工作
     */
    public abstract void loadAdRequest();

}
