/*
 * Static, process-wide identity: the ids and conversion data are set elsewhere, and attachSdkInfo
 * writes them into each report's map at the time it is called.
 */
package com.lorveno.mediation;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

/**
 * Ids for requests and sessions, and the app's identity that goes with every report.
 */
public final class SdkInfo {
    public static String appId;
    public static String gaId;
    public static String fbId;
    /** The install's attribution data (ZYTMediationSDK.setOnInstallConversionDataLoaded). */
    public static Map<String, String> conversionData;

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    public static String packageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Rounds to the nearest pixel, so 10 dp at density 2.75 gives 27.5, which rounds to 28.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Fills and returns the caller's own map. The fixed keys go in first and the conversion data
     * after, so a conversion key named "gaid" overwrites the earlier value. Unset ids are put as
     * null.
     */
    public static Map attachSdkInfo(Map data, Context context) {
        data.put("pkg", packageName(context));
        data.put("appid", appId);
        data.put("apptag", GlobalSettings.appTag);
        data.put("gaid", gaId);
        data.put("fbid", fbId);
        if (conversionData != null) {
            data.putAll(conversionData);
        }
        return data;
    }
}
