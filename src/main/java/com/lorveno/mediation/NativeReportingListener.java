package com.lorveno.mediation;

import com.ads.sdk.NativeAd;

/**
 * A wrapping listener: each callback logs under a dspName-unitId-placementId tag, sends analytics
 * events tagged "native", and then forwards to the inner listener when one is set. The fields are
 * read on every callback, so the provider fills them before the wrapper starts.
 */
public final class NativeReportingListener implements NativeListener {

    /**
     * Package-private fields that NativeProvider sets directly.
     */
    NativeListener listener;
    String unitId;
    String placementId;
    String dspName;
    String platform;
    String requestId;

    NativeReportingListener() {
    }

    @Override
    public void onRequest() {
        AdLogger.info("[%s-%s-%s] onADRequest", dspName, unitId, placementId);
        // The request event carries requestId, so later events for the same load can be matched to
        // it.
        AdEventReporter.reportRequest(requestId, platform, "native", unitId, placementId);
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        AdLogger.info("[%s-%s-%s] onAdLoaded", dspName, unitId, placementId);
        // A load sends two events: a dev fill event and a loaded event.
        AdEventReporter.reportDevEvent("ares_dev_fill", unitId, "native", requestId, platform);
        AdEventReporter.reportLoaded(requestId, platform, "native", unitId, placementId);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onError(String msg) {
        // Unlike the interstitial form, the error message also appears in the log line.
        AdLogger.info("[%s-%s-%s] onADError(%s)", dspName, unitId, placementId, msg);
        AdEventReporter.reportError(requestId, platform, "native", unitId, placementId, msg);
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @Override
    public void onFinish(boolean success) {
        AdLogger.info("[%s-%s-%s] onADFinish", dspName, unitId, placementId);
        // Only the finish event is reported; the success flag is passed only to the inner
        // listener.
        AdEventReporter.reportFinish(requestId, platform, "native", unitId, placementId);
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    @Override
    public void onShow() {
        AdLogger.info("[%s-%s-%s] onADShow", dspName, unitId, placementId);
        AdEventReporter.reportDevEvent("ares_dev_impression", unitId, "native", requestId, platform);
        // The three trailing arguments are null for native ads.
        AdEventReporter.reportImpression(requestId, platform, "native", unitId, placementId, null, null, null);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onClick() {
        AdLogger.info("[%s-%s-%s] onADClick", dspName, unitId, placementId);
        AdEventReporter.reportDevEvent("ares_dev_click", unitId, "native", requestId, platform);
        // A click sends a dev event and a full click event with null trailing arguments.
        AdEventReporter.reportClick(requestId, platform, "native", unitId, placementId, null, null, null);
        if (listener != null) {
            listener.onClick();
        }
    }

}
