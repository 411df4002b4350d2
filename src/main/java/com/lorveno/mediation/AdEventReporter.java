/*
 * Turns each ad event into one info log line: the event name followed by its fields as JSON. The
 * request, fill, error, finish, impression and click helpers share one field layout built by flow.
 * The dev helpers use a smaller set of fields, keyed by unit, ad type and request. Nothing is
 * queued or sent anywhere else; every call logs at once.
 */
package com.lorveno.mediation;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the SDK's ad events: each is an event name with its fields, written to the log under
 * the tag "AdEventReporter".
 */
public final class AdEventReporter {
    static final String TAG = "AdEventReporter";

    public static void reportEvent(String event) {
        // An empty map logs as the event name followed by "{}".
        report(event, new HashMap<String, String>());
    }

    public static void report(String event, Map data) {
        Log.i(TAG, event + " " + new JSONObject(data));
    }

    /** A step of a slot's load (its request, a fill, an impression, a click). */
    public static void reportDevRequest(String event, String unitId, String adType, String requestId) {
        // Passes a null platform, which reportDevEvent leaves out of the fields.
        reportDevEvent(event, unitId, adType, requestId, null);
    }

    public static void reportDevEvent(String event, String unitId, String adType, String requestId, String platform) {
        Map<String, String> data = new HashMap<>();
        data.put("unit_id", unitId);
        data.put("ad_type", adType);
        data.put("request_id", requestId);
        if (platform != null) {
            data.put("platform", platform);
        }
        report(event, data);
    }

    /** The steps of one DSP's ad: its request, fill, error, end, impression and click. */
    public static void reportRequest(String requestId, String platform, String adType, String unitId, String placementId) {
        report("ares_request", flow(requestId, platform, adType, unitId, placementId));
    }

    public static void reportLoaded(String requestId, String platform, String adType, String unitId, String placementId) {
        report("ares_fill", flow(requestId, platform, adType, unitId, placementId));
    }

    public static void reportError(String requestId, String platform, String adType, String unitId, String placementId, String error) {
        Map<String, String> data = flow(requestId, platform, adType, unitId, placementId);
        // The error text is added after the shared fields, under the key "error".
        data.put("error", error);
        report("ares_error", data);
    }

    public static void reportFinish(String requestId, String platform, String adType, String unitId, String placementId) {
        report("ares_finish", flow(requestId, platform, adType, unitId, placementId));
    }

    /** ext: further fields, sent when not null. */
    public static void reportImpression(String requestId, String platform, String adType, String unitId, String placementId, String... ext) {
        report("ares_impression", flow(requestId, platform, adType, unitId, placementId, ext));
    }

    public static void reportClick(String requestId, String platform, String adType, String unitId, String placementId, String... ext) {
        report("ares_click", flow(requestId, platform, adType, unitId, placementId, ext));
    }

    /**
     * Extra values are numbered by their position, and a null leaves its number unused, so ext
     * ("a", null, "c") gives ext0="a" and ext2="c".
     */
    private static Map<String, String> flow(String requestId, String platform, String adType, String unitId, String placementId, String... ext) {
        Map<String, String> data = new HashMap<>();
        data.put("request_id", requestId);
        data.put("platform", platform);
        data.put("ad_type", adType);
        data.put("unit_id", unitId);
        data.put("placement_id", placementId);
        for (int i = 0; i < ext.length; i++) {
            if (ext[i] != null) {
                data.put("ext" + i, ext[i]);
            }
        }
        return data;
    }
}
