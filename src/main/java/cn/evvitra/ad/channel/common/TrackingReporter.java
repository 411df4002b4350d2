/*
 * Fires an ad source's tracking URLs as separate asynchronous GET requests on the shared ad client
 * and does not wait for any answer. When a touch handler is given, each URL is first passed
 * through it so that a click's URLs carry the touch position. Failures are only logged.
 */
package cn.evvitra.ad.channel.common;

import java.io.IOException;
import java.util.List;

import cn.evvitra.ad.game.ads.AdRequest;
import cn.evvitra.ad.moudle.natives.NativeTouchHandler;
import cn.evvitra.ad.utils.LogUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Sends an ad source's tracking URLs; with a touch handler, a click's URLs carry where the touch went. */
public class TrackingReporter {
    public static void report(NativeTouchHandler touch, List<String> urls) {
        // A null list is a no-op, so callers can pass a source's tracking field without checking
        // it.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Each URL is its own call. One URL that fails does not stop the others, and the order
            // in which they arrive is not fixed.
            AdRequest.CLIENT.newCall(new Request.Builder().url(touch == null ? url : touch.fill(url)).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure is logged with its URL only; the URL is never retried.
                    LogUtil.log("TrackingReporter", "failed: " + call.request().url() + " " + e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is never read, but OkHttp needs the response closed so the
                    // connection goes back to the pool.
                    response.close();
                }
            });
        }
    }
}
