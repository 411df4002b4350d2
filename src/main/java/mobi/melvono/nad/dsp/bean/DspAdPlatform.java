/*
 * Holds interstitials by id until their activity takes them, and fires tracker URLs. setAd and
 * getAd share a synchronized map, so an ad stored on one thread can be taken on the UI thread;
 * each stored ad is handed out once.
 */
package mobi.melvono.nad.dsp.bean;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mobi.melvono.dsp.InterstitialAd;
import mobi.melvono.dsp.utils.Logger;

/**
 * Hands interstitial ads to InterstitialActivity by id, and fires tracking URLs.
 */
public class DspAdPlatform {
    private static final Map<String, InterstitialAd> ads = new HashMap<>();

    public static synchronized void setAd(String id, InterstitialAd ad) {
        ads.put(id, ad);
    }

    /** The ad stored under id, taken out of the store; null when there is none. */
    public static synchronized InterstitialAd getAd(String id) {
        return ads.remove(id);
    }

    /** Requests url in the background; tag only names it in the log. */
    public static void tracking(final String tag, final String url) {
        // A null or empty URL is skipped, so callers can pass optional trackers directly.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Starts a new thread for each URL. getResponseCode sends the request; any failure is only
        // logged, and nothing is retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    Logger.i("tracking %s ==> %s %d", tag, url, conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    Logger.e("tracking %s ==> %s failed: %s", tag, url, e);
                }
            }
        }).start();
    }
}
