/*
 * Sits between a loader and its load callback and adds reporting and a timeout. A message with
 * code 256 on a main-looper handler marks the attempt timed out and, if neither a load nor an
 * error has come, reports a timeout error. A load or error that arrives before then cancels the
 * pending message and is reported and forwarded; after the timeout it only sets its flag. The
 * caller sets the fields and posts the message before the request starts.
 */
package com.lorveno.mediation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ads.api.LoadedAd;

/**
 * Wraps a load callback and reports a timeout error when no result arrives in time.
 */
public final class TimeoutAdLoadListener implements AdLoadCallback {

    AdLoadCallback listener;

    String slotId;
    String placementId;
    String dspName;
    String platform;
    String requestId;
    long timeoutMillis;

    boolean timedOut;
    boolean loaded;
    boolean failed;

    Handler timeoutHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 256) {
                        timedOut = true;
                        // If a result came first there is nothing to report, and timedOut makes
                        // every later callback be ignored as well.
                        if (!loaded && !failed) {
                            notifyError("timeout error");
                        }
                    }
                }
            };

    TimeoutAdLoadListener() {
    }

    @Override
    public void onAdRequested() {
        AdLogger.info("[%s-%s-%s] onADRequest", dspName, slotId, placementId);
        AdEventReporter.reportRequest(requestId, platform, "reward", slotId, placementId);
        if (listener != null) {
            listener.onAdRequested();
        }
    }

    @Override
    public void onAdLoaded(LoadedAd ad) {
        loaded = true;
        if (!timedOut) {
            // Removes all pending messages on this handler, including the 256 timeout, so no late
            // timeout follows.
            timeoutHandler.removeCallbacksAndMessages(null);
            AdLogger.info("[%s-%s-%s] onADLoaded", dspName, slotId, placementId);
            AdEventReporter.reportDevEvent("ares_dev_fill", slotId, "reward", requestId, platform);
            AdEventReporter.reportLoaded(requestId, platform, "reward", slotId, placementId);
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }
    }

    @Override
    public void onAdError(String reason) {
        failed = true;
        if (!timedOut) {
            timeoutHandler.removeCallbacksAndMessages(null);
            notifyError(reason);
        }
    }

    /**
     * Shared by the timeout path and the SDK error path, so both log, report and forward in the
     * same way.
     */
    final void notifyError(String reason) {
        AdLogger.info("[%s-%s-%s] onADError(%s)", dspName, slotId, placementId, reason);
        AdEventReporter.reportError(requestId, platform, "reward", slotId, placementId, reason);
        if (listener != null) {
            listener.onAdError(reason);
        }
    }
}
