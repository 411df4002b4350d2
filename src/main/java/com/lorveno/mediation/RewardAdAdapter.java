/*
 * Runs one reward ad platform attempt for a slot. fillAd wires a load callback through a
 * TimeoutAdLoadListener, starts the timeout and the loader's request, and on success wraps the
 * loaded ad in a ReadyAdWrapper for the slot listener; on error it moves on with advance. createAd
 * builds the loader for a platform name, and ZYT_REWARD is the only name it maps.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.os.Message;

import com.ads.api.LoadedAd;
import com.ads.api.RewardLoadListener;
import com.dotc.ll.LocalLog;

import mobi.melvono.base.DspType;

/**
 * A Reward Ad Container
 */
public final class RewardAdAdapter extends AdSlot<AbstractAdLoader, RewardLoadListener> {


    @Override
    public final void requestAd() {
        AdEventReporter.reportDevRequest("ares_dev_request", slotConfig, "reward", requestId);
    }

    /**
     * The load callback is wrapped in a TimeoutAdLoadListener before the load starts.
     */
    @Override
    public final void fillAd(final AbstractAdLoader adLoader, final String name, final String placementId) {
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onAdLoaded(LoadedAd loadedAd) {
                // The counter is committed on every load, even when no listener is set.
                if (listener != null) {
                    // Uses the loader's type, not the loaded ad's, as the reported platform.
                    DspType loadedType = adLoader.getDspType();
                    ReadyAdWrapper wrapper = new ReadyAdWrapper();
                    wrapper.ad = loadedAd;
                    wrapper.slotId = slotConfig;
                    wrapper.placementId = placementId;
                    wrapper.dspType = loadedType;
                    wrapper.requestId = requestId;
                    listener.onLoaded(adUnitId, wrapper);
                }
                commitCounter();
            }

            @Override
            public void onAdRequested() {
            }

            @Override
            public void onAdError(String errorMsg) {

                AdLogger.error(String.format("[platform-%s-%s] adsdk error, Reason：%s", name, adUnitId, errorMsg));
                // Timeouts arrive here too, because the container reports them as errors.
                advance();
            }
        };
        DspType dspType = adLoader.getDspType();
        TimeoutAdLoadListener container = new TimeoutAdLoadListener();
        container.listener = callback;
        container.dspName = dspType.toString();
        container.platform = dspType.getPlatform();
        container.slotId = slotConfig;
        container.placementId = placementId;
        container.requestId = requestId;
        container.timeoutMillis = timeout;
        // 256 is the timeout message handled by the container
        Message msg = container.timeoutHandler.obtainMessage(256);
        // The timer is scheduled before loadAdRequest, so the wait is counted from here; a load or
        // error that arrives first cancels it inside the container.
        container.timeoutHandler.sendMessageDelayed(msg, container.timeoutMillis);
        // The container must be the loader's listener before loadAdRequest, because the loader
        // reports its results to it.
        adLoader.loader = container;
        if (adLoader.loader != null) {
            adLoader.loader.onAdRequested();
        } else {
            LocalLog.e("onADRequest adLifecycleListener is null");
        }
        adLoader.loadAdRequest();
    }

    @Override
    public final AbstractAdLoader createAd(Context context, String platform, AdConfig.DspConfig dspConfig) {
        AbstractAdLoader ad = null;
        if (DspType.ZYT_REWARD.toString().equals(platform)) {
            ad = new ZytRewardAd(context, dspConfig);
        }
        // Returns null for any other platform name.
        return ad;
    }
}
