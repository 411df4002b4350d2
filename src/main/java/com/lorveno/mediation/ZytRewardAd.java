/*
 * Loads and shows one SDK RewardAd as a mediation loader. loadAdRequest initializes AdSdk if
 * needed, creates a fresh RewardAd and routes its callbacks. Load and error go to the loader
 * callback that RewardAdAdapter installs, while show, click and finish go to adLifecycleListener,
 * which is set by show. On load it also sets expireTime from the cache time configured for this
 * DSP.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.view.View;

import com.synovan.ad.RewardShowListener;
import com.dotc.ll.LocalLog;

import mobi.melvono.base.DspType;
import mobi.melvono.dsp.RewardAd;
import mobi.melvono.dsp.RewardAdListener;

/**
 * zyt reward ad
 */

public final class ZytRewardAd extends AbstractAdLoader {

    private RewardAd rewardAd;

    public ZytRewardAd(Context context, AdConfig.DspConfig config) {
        super(context, config);
    }

    @Override
    public final void loadAdRequest() {
        if (!AdSdk.getInstance().initialized) {
            AdSdk.getInstance().init();
        }
        // Each call replaces the previous RewardAd, so isReady and show refer to the latest
        // request.
        rewardAd = new RewardAd(context);
        rewardAd.setAdUnit(adConfig.getAdUnit());
        rewardAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onFinish(boolean b) {
                if (adLifecycleListener != null) {
                    adLifecycleListener.onADFinish(placementId, b);
                } else {
                    LocalLog.e("onADFinish adLifecycleListener is null");
                }
            }

            @Override
            public void onShow(View view) {
                if (adLifecycleListener != null) {
                    adLifecycleListener.onADShow(placementId);
                } else {
                    LocalLog.e("onADShow adLifecycleListener is null");
                }
            }

            @Override
            public void onError(String s) {
                // Load errors go to the loader callback, which RewardAdAdapter wraps in a
                // TimeoutAdLoadListener.
                if (loader != null) {
                    loader.onAdError(s);
                } else {
                    LocalLog.e("onADError adLifecycleListener is null");
                }
            }

            @Override
            public void onAdLoaded() {
                // Cache settings are looked up by the DSP type's string name, and a missing config
                // or cache entry leaves cacheTime at 0.
                String dspName = ZytRewardAd.this.getDspType().toString();
                AdConfig adConfig = ConfigManager.getConfig();
                AdConfig.CacheConfig cacheConfig;
                if (adConfig == null) {
                    cacheConfig = null;
                } else {
                    cacheConfig = adConfig.getCacheConfig(dspName);
                }
                long cacheTime;
                if (cacheConfig == null) {
                    cacheTime = 0L;
                } else {
                    cacheTime = cacheConfig.getCacheTime();
                }
                // fall back to 30 minutes when no cache time is configured
                long validity = cacheTime <= 0L ? 1800000L : cacheTime;
                // For example, a configured 600000 ms expires ten minutes after this callback;
                // expireTime is set before the loader is told.
                expireTime = System.currentTimeMillis() + validity;
                if (loader != null) {
                    // Passes this loader as the LoadedAd, which RewardAdAdapter then wraps.
                    loader.onAdLoaded(ZytRewardAd.this);
                } else {
                    LocalLog.e("onADLoaded adLifecycleListener is null");
                }
            }

            @Override
            public void onAdClicked() {
                if (adLifecycleListener != null) {
                    adLifecycleListener.onADClick(placementId);
                } else {
                    LocalLog.e("onADClick adLifecycleListener is null");
                }
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onVideoReady() {

            }
        });
        rewardAd.load();
    }

    /**
     * True once the RewardAd created by loadAdRequest has loaded its video url.
     */
    @Override
    public final boolean isReady() {
        return rewardAd != null && rewardAd.isReady();
    }

    /**
     * Does nothing before the ad has loaded. The listener is stored only when the show proceeds.
     */
    @Override
    public final void show(RewardShowListener listener) {
        if (rewardAd != null && isReady()) {
            // Replaces any earlier listener, so show, click and finish for this display go to the
            // newest one.
            adLifecycleListener = listener;
            rewardAd.show();
        }
    }

    @Override
    public final DspType getDspType() {
        // RewardAdAdapter.createAd maps ZYT_REWARD to this class, and fillAd uses this type for
        // reporting.
        return DspType.ZYT_REWARD;
    }
}
