/*
 * The AdSlot for native ads. createAd builds a wrapper through NativeFactory and gives it
 * nativeAdData, requestAd sends a dev request event, and fillAd connects the wrapper to a
 * NativeReportingListener and starts it. The inner listener passes load, click and close on to the
 * slot's listener with adUnitId and commits the counter after a load.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.ads.sdk.AdData;
import com.ads.sdk.NativeAd;
import com.ads.sdk.NativeAdListener;

import mobi.melvono.base.DspType;

/**
 * 加载{@link NativeAd}广告, 结果通过{@link NativeAdListener}回调
 */
public final class NativeProvider extends AdSlot<AdWrapper<AdData, NativeListener>, NativeAdListener> {
    /**
     * Handed to each wrapper created by createAd, so it must be set before the wrapper is created
     * to take effect.
     */
    public AdData nativeAdData;

    @Override
    public final AdWrapper<AdData, NativeListener> createAd(Context context, String dspName, AdConfig.DspConfig config) {
        AdWrapper<AdData, NativeListener> nativeAd =
                NativeFactory.createNative(context, dspName, config);
        // An unknown dspName gives null, which is returned without calling setAd.
        if (nativeAd != null){
            nativeAd.setAd(nativeAdData);
        }

        return nativeAd;
    }

    @Override
    public final void requestAd() {
        // The dev request names slotConfig as the unit, whereas the interstitial provider names
        // adUnitId.
        AdEventReporter.reportDevRequest("ares_dev_request", slotConfig, "native", requestId);
    }

    @Override
    public final void fillAd(AdWrapper<AdData, NativeListener> nativeAd, String dspName, final String placementId) {
        // Reports use slotConfig as the unit id, while calls to the slot listener below pass
        // adUnitId.
        final String unitId = slotConfig;
        DspType type = nativeAd.getDspType();

        NativeReportingListener reportingListener = new NativeReportingListener();
        // Inner listener. An error calls advance() and is not forwarded to listener.
        reportingListener.listener = new NativeListener() {
            @Override
            public void onAdLoaded(final NativeAd ad) {
                // The slot listener receives the ad before commitCounter runs.
                listener.onAdLoaded(adUnitId, ad);
                commitCounter();
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
                listener.onAdClicked(adUnitId);
            }

            @Override
            public void onError(String msg) {
                advance();
            }

            @Override
            public void onRequest() {
            }

            @Override
            public void onFinish(boolean success) {
                // Every finish is reported as a close, whatever the success flag.
                listener.onAdClosed(adUnitId);
            }
        };

        reportingListener.dspName = type.toString();
        reportingListener.platform = type.getPlatform();
        reportingListener.unitId = unitId;
        reportingListener.placementId = placementId;
        reportingListener.requestId = requestId;

        // The listener is set before start(), so the onRequest fired by start() is already
        // reported.
        nativeAd.setListener(reportingListener);
        nativeAd.start();
    }

}
