/*
 * A wrapping listener: each callback logs under a dspName-unitId-placementId tag, sends analytics
 * events tagged "interstitial", and then forwards to the inner listener. The fields are read on
 * every callback, so the provider fills them before the wrapper starts.
 */
package com.lorveno.mediation;

import com.ads.sdk.InterstitialAd;

public final class InterstitialReportingListener implements InterstitialListener {

    /**
     * Package-private fields that InterstitialProvider sets directly.
     */
    InterstitialListener listener;
    String unitId;
    String placementId;
    String dspName;
    String platform;
    String requestId;

    InterstitialReportingListener() {
    }

    @Override
    public void onRequest() {
        AdLogger.info("[%s-%s-%s] onADRequest", dspName, unitId, placementId);
        // The request event carries requestId, so the later load, error, impression and click
        // events can be matched to it.
        AdEventReporter.reportRequest(requestId, platform, "interstitial", unitId, placementId);
        // With no inner listener, the event is still logged and reported; only forwarding is
        // skipped.
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdLogger.info("[%s-%s-%s] onAdLoaded", dspName, unitId, placementId);
        // A load sends two events: a dev fill event and a loaded event.
        AdEventReporter.reportDevEvent("ares_dev_fill", unitId, "interstitial", requestId, platform);
        AdEventReporter.reportLoaded(requestId, platform, "interstitial", unitId, placementId);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onError(String msg) {
        AdLogger.info("[%s-%s-%s] onADError", dspName, unitId, placementId);
        // The error message goes into the report but not into the log line.
        AdEventReporter.reportError(requestId, platform, "interstitial", unitId, placementId, msg);
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @Override
    public void onFinish(boolean success) {
        AdLogger.info("[%s-%s-%s] onADFinish", dspName, unitId, placementId);
        // Only the finish event is reported; the success flag is passed only to the inner
        // listener.
        AdEventReporter.reportFinish(requestId, platform, "interstitial", unitId, placementId);
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    @Override
    public void onShow() {
        AdLogger.info("[%s-%s-%s] onADShow", dspName, unitId, placementId);
        AdEventReporter.reportDevEvent("ares_dev_impression", unitId, "interstitial", requestId, platform);
        // The three trailing arguments are null for interstitials.
        AdEventReporter.reportImpression(requestId, platform, "interstitial", unitId, placementId, null, null, null);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onClick() {
        AdLogger.info("[%s-%s-%s] onADClick", dspName, unitId, placementId);
        // As with impressions, a click sends a dev event and a full click event with null trailing
        // arguments.
        AdEventReporter.reportDevEvent("ares_dev_click", unitId, "interstitial", requestId, platform);
        AdEventReporter.reportClick(requestId, platform, "interstitial", unitId, placementId, null, null, null);
        if (listener != null) {
            listener.onClick();
        }
    }

}
