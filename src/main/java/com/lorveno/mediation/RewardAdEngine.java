/*
 * Drives a reward ad directly for a slot. load checks SDK initialization and short-circuits when
 * an engine for the same ad unit already has a ready ad. Otherwise it registers itself in AdSdk
 * under the ad unit, loads a RewardAd and arms a timeout task. isReady and show look the engine up
 * by ad unit, so the registered engine, not necessarily this instance, is the one checked and
 * shown, and show unregisters it. SDK callbacks map to the show listener and to notifyLoaded.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.Timer;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;
import mobi.melvono.dsp.RewardAd;
import mobi.melvono.dsp.RewardAdListener;

/**
 * operate reward ad
 */

@LocalLogTag("ZytRewardAdEngine")
public final class RewardAdEngine extends AdRequestBase {

    RewardAd rewardAd;

    @Override
    public final boolean load(String slotId, final int index) {
        this.slotId = slotId;
        this.index = index;

        if (!AdSdk.getInstance().initialized) {
            //Not initialized yet
            LocalLog.d("OperateAdByEngine flow Vungle not init  slotId:" + slotId + " flow:" + index);
            AdEventReporter.reportError(requestId, DspType.ZYT_REWARD.getPlatform(), "reward", slotId, config.getAdUnit(), "Zyt not init");
            //Re-initialize
            AdSdk.getInstance().init();
            // Returns false without loading; init is only started, so this call never requests an
            // ad.
            return false;
        }

        // Besides checking, isReady records the ids in AdSdk; a ready engine for this ad unit ends
        // load with true and a loaded notice.
        boolean ready = isReady(slotId);
        //Already loaded: notify
        if (ready){
            notifyLoaded(config.getAdUnit());
            return true;
        }

        AdLogger.debug("start");

        AdEventReporter.reportRequest(requestId, DspType.ZYT_REWARD.getPlatform(),
                "reward", this.slotId, config.getAdUnit());

        // register
        AdSdk.getInstance().putEngine(config.getAdUnit(), this);

        // load ad
        rewardAd = new RewardAd(context);
        // The engine was registered before this SDK ad was created, and isReady and show reach
        // rewardAd only through that registration.
        rewardAd.setAdUnit(config.getAdUnit());
        rewardAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onFinish(boolean b) {
                // showListener must be non-null by the time the ad is shown, clicked or finished.
                showListener.onFinish(RewardAdEngine.this.slotId, b);
            }

            @Override
            public void onShow(View view) {
                showListener.onStart(RewardAdEngine.this.slotId);
            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onAdLoaded() {
                AdLogger.debug("...");
                // A successful load goes through notifyLoaded, which also sets ready.
                notifyLoaded(config.getAdUnit());
            }

            @Override
            public void onAdClicked() {
                showListener.onClick(RewardAdEngine.this.slotId);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onVideoReady() {

            }
        });
        AdLogger.debug("load");
        rewardAd.load();

        // start the load timeout
        RewardAdManager manager = AdSdk.getInstance();
        String dspName = DspType.ZYT_REWARD.name();
        String adUnit = config.getAdUnit();
        LocalLog.d("RewardAdManager startLoadAd class:" + dspName + "placementId:" + adUnit + "mTimeOut:" + config.getTimeout());
        // Each load replaces manager.timer. The task fires after the DSP's timeout for
        // this ad unit.
        manager.timer = new Timer();
        manager.timer.schedule(new RewardAdManager.LimitTimerTask(manager, adUnit), config.getTimeout());
        // Always false here: the result arrives later through notifyLoaded or through the timer
        // task.
        return false;
    }

    @Override
    public final boolean isReady(String slotId) {
        this.slotId = slotId;

        //Registration Advertising Position Status Monitoring
        AdSdk.getInstance().setIds(config.getAdUnit(), requestId, slotId);

        String adUnit = config.getAdUnit();

        // The cast expects the registered engine to be a RewardAdEngine; if none is registered,
        // the ad is not ready.
        RewardAdEngine controller = (RewardAdEngine) AdSdk.getInstance().findEngine(adUnit);
        if (null == controller) {
            return false;
        }

        return controller.rewardAd.isReady();
    }

    @Override
    public final void show(String slotId) {
        this.slotId = slotId;
        String adUnit = config.getAdUnit();

        RewardAdEngine controller = (RewardAdEngine) AdSdk.getInstance().findEngine(adUnit);
        // Expects a registered engine for the ad unit; it is removed after showing, so a second
        // show needs a new load.
        controller.rewardAd.show();

        // unregister
        AdSdk.getInstance().removeEngine(adUnit);
    }

    public RewardAdEngine(Context context, AdConfig.DspConfig config,
                          AdLoadListener loadListener, AdShowListener showListener) {
        super(context, config, loadListener, showListener);
    }

    /**
     * Marks the engine ready, then tells the load listener, if any, unless slotId is empty.
     * placementId is used only for tracking.
     */
    public final void notifyLoaded(String placementId) {
        // A loaded engine gets no timeout error (RewardAdManager.LimitTimerTask).
        ready = true;
        // An empty slotId, for example before load or isReady has set it, suppresses the callback
        // and the loaded report, but ready is still set.
        if (!TextUtils.isEmpty(slotId)) {
            if (null != loadListener) {
                loadListener.onLoad(slotId);

                AdEventReporter.reportLoaded(requestId, DspType.ZYT_REWARD.getPlatform(), "reward", slotId, placementId);
            }
        }

    }


}
