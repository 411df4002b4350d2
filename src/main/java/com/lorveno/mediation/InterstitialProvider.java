/*
 * The AdSlot for interstitials. createAd builds a wrapper through InterstitialFactory, requestAd
 * sends a dev request event, and fillAd connects the wrapper to a reporting listener and starts
 * it. The inner listener passes load, click and close on to the slot's listener with adUnitId and
 * commits the counter after a load.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.ads.sdk.AdData;
import com.ads.sdk.InterstitialAd;
import com.ads.sdk.InterstitialAdListener;

import mobi.melvono.base.DspType;

/**
 * 加载{@link InterstitialAd}广告, 结果通过{@link InterstitialAdListener}回调
 */
public final class InterstitialProvider extends AdSlot<AdWrapper<AdData, InterstitialListener>, InterstitialAdListener> {
    /**
     * Returns null when dspName has no registered creator.
     */
    @Override
    public final AdWrapper<AdData, InterstitialListener> createAd(Context context, String dspName, AdConfig.DspConfig config) {
        return InterstitialFactory.createInterstitial(context, dspName, config);
    }

    @Override
    public final void requestAd() {
        AdEventReporter.reportDevRequest("ares_dev_request", adUnitId, "interstitial", requestId);
    }

    @Override
    public final void fillAd(AdWrapper<AdData, InterstitialListener> interstitialAd, String dspName, final String placementId) {
        // The type supplies the dspName and platform labels used in every report for this wrapper.
        DspType type = interstitialAd.getDspType();

        InterstitialReportingListener reportingListener = new InterstitialReportingListener();
        // Inner listener. An error calls advance() and is not forwarded to listener.
        reportingListener.listener = new InterstitialListener() {
            @Override
            public void onAdLoaded(final InterstitialAd ad) {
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
        reportingListener.unitId = adUnitId;
        reportingListener.placementId = placementId;
        reportingListener.requestId = requestId;

        // The listener is set before start(), so the onRequest fired by start() is already
        // reported.
        interstitialAd.setListener(reportingListener);
        interstitialAd.start();
    }

}
