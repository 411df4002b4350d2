package com.lorveno.mediation;

import com.ads.sdk.NativeAd;

/**
 * Each event is logged and reported first, then forwarded to listener if one is set.
 */
public final class NativeReportingListener implements NativeListener {

    /**
     * Package-private fields that NativeProvider sets directly. sourceTag carries the provider's
     * requestId.
     */
    NativeListener listener;
    String unitId;
    String sessionId;
    String dspName;
    String platform;
    String sourceTag;

    NativeReportingListener() {
    }

    @Override
    public void onRequest() {
        AdLogger.info("[%s-%s-%s] onADRequest", dspName, unitId, sessionId);
        AdEventReporter.reportRequest(sourceTag, platform, "native", unitId, sessionId);
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        AdLogger.info("[%s-%s-%s] onAdLoaded", dspName, unitId, sessionId);
        // A load is reported both as a dev fill and as a result.
        AdEventReporter.reportDevEvent("ares_dev_fill", unitId, "native", sourceTag, platform);
        AdEventReporter.reportLoaded(sourceTag, platform, "native", unitId, sessionId);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onError(String msg) {
        // This log line, unlike the others, includes the error message.
        AdLogger.info("[%s-%s-%s] onADError(%s)", dspName, unitId, sessionId, msg);
        AdEventReporter.reportError(sourceTag, platform, "native", unitId, sessionId, msg);
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @Override
    public void onFinish(boolean success) {
        AdLogger.info("[%s-%s-%s] onADFinish", dspName, unitId, sessionId);
        AdEventReporter.reportFinish(sourceTag, platform, "native", unitId, sessionId);
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    @Override
    public void onShow() {
        AdLogger.info("[%s-%s-%s] onADShow", dspName, unitId, sessionId);
        AdEventReporter.reportDevEvent("ares_dev_impression", unitId, "native", sourceTag, platform);
        // The last three fields are null for native impressions and clicks.
        AdEventReporter.reportImpression(sourceTag, platform, "native", unitId, sessionId, null, null, null);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onClick() {
        AdLogger.info("[%s-%s-%s] onADClick", dspName, unitId, sessionId);
        AdEventReporter.reportDevEvent("ares_dev_click", unitId, "native", sourceTag, platform);
        AdEventReporter.reportClick(sourceTag, platform, "native", unitId, sessionId, null, null, null);
        if (listener != null) {
            listener.onClick();
        }
    }

}
