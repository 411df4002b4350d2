/*
 * Small shared helpers: reading optional JSON strings, checking for a connected network, and
 * fetching a URL's body as text, which VASTSource uses for a VAST given by URL.
 */
package com.valdetor.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    /**
     * The string under key, or "" when it is absent or JSON null (optString alone gives "null").
     */
    public static String optStringHelper(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    public static boolean isNetEnable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network the answer is false; a network that is
        // still connecting also counts as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The body of a GET that answers 200, as UTF-8 text.
     */
    public static String httpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 seconds, so a stalled server fails the call with an IOException
        // instead of blocking without end.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200, including 204 or a redirect that was not followed,
            // becomes an IOException, so callers treat it as a failed read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } finally {
            // disconnect runs on both the success and the failure path, once the body is read or
            // the status is rejected.
            connection.disconnect();
        }
    }
}
