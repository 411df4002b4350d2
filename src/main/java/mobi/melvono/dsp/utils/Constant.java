/*
 * Picks the base URL for SDK requests; setUrl stores an override that getUrl honours only in
 * production.
 */
package mobi.melvono.dsp.utils;

import android.text.TextUtils;

public class Constant {
    public static boolean PRODUCTION = true;

    private final static String URL = "http://dsp.example/dsp/sdk";
    private final static String DEBUG_URL = "http://203.0.113.10/dsp/sdk";

    public static String getUrl() {
        // A null or empty configUrl falls back to URL, and non-production always uses DEBUG_URL.
        return PRODUCTION ? (TextUtils.isEmpty(configUrl) ? URL : configUrl) : DEBUG_URL;
    }

    private static String configUrl = "";

    public static void setUrl(String configUrl) {
        Constant.configUrl = configUrl;
    }

}
