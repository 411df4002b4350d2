package com.lorveno.mediation;

import com.ads.sdk.InterstitialAd;

/**
 * Each event is logged and reported first, then forwarded to listener if one is set.
 */
public final class InterstitialReportingListener implements InterstitialListener {

    /**
     * Package-private fields that InterstitialProvider sets directly. sourceTag carries the
     * provider's requestId.
     */
    InterstitialListener listener;
    String unitId;
    String sessionId;
    String dspName;
    String platform;
    String sourceTag;

    InterstitialReportingListener() {
    }

    @Override
    public void onRequest() {
        AdLogger.info("[%s-%s-%s] onADRequest", dspName, unitId, sessionId);
        AdEventReporter.reportRequest(sourceTag, platform, "interstitial", unitId, sessionId);
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdLogger.info("[%s-%s-%s] onAdLoaded", dspName, unitId, sessionId);
        // A load is reported both as a dev fill and as a result.
        AdEventReporter.reportDevEvent("ares_dev_fill", unitId, "interstitial", sourceTag, platform);
        AdEventReporter.reportLoaded(sourceTag, platform, "interstitial", unitId, sessionId);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onError(String msg) {
        AdLogger.info("[%s-%s-%s] onADError", dspName, unitId, sessionId);
        // The message goes into the report but not into the log line above.
        AdEventReporter.reportError(sourceTag, platform, "interstitial", unitId, sessionId, msg);
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @Override
    public void onFinish(boolean success) {
        AdLogger.info("[%s-%s-%s] onADFinish", dspName, unitId, sessionId);
        AdEventReporter.reportFinish(sourceTag, platform, "interstitial", unitId, sessionId);
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    @Override
    public void onShow() {
        AdLogger.info("[%s-%s-%s] onADShow", dspName, unitId, sessionId);
        AdEventReporter.reportDevEvent("ares_dev_impression", unitId, "interstitial", sourceTag, platform);
        // The last three fields are null for interstitial impressions and clicks.
        AdEventReporter.reportImpression(sourceTag, platform, "interstitial", unitId, sessionId, null, null, null);
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onClick() {
        AdLogger.info("[%s-%s-%s] onADClick", dspName, unitId, sessionId);
        AdEventReporter.reportDevEvent("ares_dev_click", unitId, "interstitial", sourceTag, platform);
        AdEventReporter.reportClick(sourceTag, platform, "interstitial", unitId, sessionId, null, null, null);
        if (listener != null) {
            listener.onClick();
        }
    }

}
