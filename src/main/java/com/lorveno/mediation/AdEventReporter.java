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
        report(event, new HashMap<String, String>());
    }

    public static void report(String event, Map data) {
        Log.i(TAG, event + " " + new JSONObject(data));
    }
}
