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
public final class RewardAdAdapter extends AdSlot {


    /**
     * Only reports the request event; the ad is created by createAd and loaded in fillAd.
     */
    @Override
    public final void requestAd() {
        AdEventReporter.reportDevRequest("ares_dev_request", slotConfig, "reward", requestId);
    }

    /**
     * The ad must be the AbstractAdLoader returned by createAd, or the cast throws
     * ClassCastException. The load callback is wrapped in a TimeoutAdLoadListener before the load
     * starts.
     */
    @Override
    public final void fillAd(final Object ad, final String name, final String placementId) {
        AbstractAdLoader adLoader = (AbstractAdLoader) ad;
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onAdLoaded(LoadedAd loadedAd) {
                // The slot listener must be a RewardLoadListener. The counter is committed on
                // every load, even when no listener is set.
                if (listener != null) {
                    RewardLoadListener loadListener = (RewardLoadListener) listener;
                    DspType loadedType = adLoader.getDspType();
                    ReadyAdWrapper wrapper = new ReadyAdWrapper();
                    wrapper.ad = loadedAd;
                    wrapper.slotId = slotConfig;
                    wrapper.placementId = placementId;
                    wrapper.dspType = loadedType;
                    wrapper.requestId = requestId;
                    loadListener.onLoaded(adUnitId, wrapper);
                }
                commitCounter();
            }

            @Override
            public void onAdRequested() {
            }

            @Override
            public void onAdError(String errorMsg) {

                AdLogger.error(String.format("[platform-%s-%s] adsdk error, Reason：%s", name, adUnitId, errorMsg));
                advance();
            }
        };
        String slotId = slotConfig;
        int timeout = this.timeout;
        DspType dspType = adLoader.getDspType();
        TimeoutAdLoadListener container = new TimeoutAdLoadListener();
        container.listener = callback;
        container.dspName = dspType.toString();
        container.platform = dspType.getPlatform();
        container.slotId = slotId;
        container.placementId = placementId;
        container.requestId = requestId;
        container.timeoutMillis = timeout;
        // 256 is the timeout message handled by the container
        Message msg = container.timeoutHandler.obtainMessage(256);
        container.timeoutHandler.sendMessageDelayed(msg, container.timeoutMillis);
        adLoader.loader = container;
        if (adLoader.loader != null) {
            adLoader.loader.onAdRequested();
        } else {
            LocalLog.e("onADRequest adLifecycleListener is null");
        }
        adLoader.loadAdRequest();
    }

    /**
     * Returns null for any platform other than ZYT_REWARD.
     */
    @Override
    public final Object createAd(Context context, String platform, AdConfig.DspConfig dspConfig) {
        Object ad = null;
        if (DspType.ZYT_REWARD.toString().equals(platform)) {
            ad = new ZytRewardAd(context, dspConfig);
        }
        return ad;
    }
}
