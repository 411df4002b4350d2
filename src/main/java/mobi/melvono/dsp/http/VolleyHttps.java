/*
 * Sends the DSP's JSON posts and downloads video files through one started Volley request queue,
 * shared as a lazily built singleton. post sends the JSON string as a UTF-8 body and passes
 * Volley's success or error on to Callback. downloadFile writes the fetched bytes to the URL's
 * cache file from Androids before reporting them, so Androids.hasVideoCache is already true when
 * onResponse runs. Volley delivers both listeners on the main thread, so the file is written
 * there.
 */
package mobi.melvono.dsp.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import mobi.melvono.dsp.utils.Androids;

/**
 * The DSP client's HTTP: JSON posts and video downloads through one Volley queue. Results are
 * delivered on the main thread.
 */
public class VolleyHttps {
    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static VolleyHttps instance;
    private final RequestQueue queue;

    private VolleyHttps(Context context) {
        // Responses are cached on disk in the app cache's "volley" folder. The queue must be
        // started, or no request is ever sent.
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    /**
     * synchronized, so two threads making the first call cannot build two queues.
     */
    public static synchronized VolleyHttps getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHttps(context);
        }
        return instance;
    }

    public void post(String url, final String json, final Callback callback) {
        queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the error's text is passed on; Volley also routes non-2xx statuses here.
                callback.onFailure(error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body is the JSON string exactly as given, encoded in UTF-8 to match the
                // declared charset.
                return json.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * Downloads url into its video cache file (see Androids), then hands the bytes on.
     */
    public void downloadFile(final String url, final ResultCallback callback) {
        queue.add(new FileRequest(url, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                // try-with-resources closes the file on both paths. A failed write reports onError
                // and returns, so onResponse is never called unless the write succeeded.
                try (OutputStream out = new FileOutputStream(Androids.videoCacheFile(url))) {
                    out.write(bytes);
                } catch (IOException e) {
                    callback.onError(e.toString());
                    return;
                }
                // Receives the same bytes that were just written to disk.
                callback.onResponse(bytes);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.toString());
            }
        }));
    }

    /**
     * Outcome of downloadFile: the downloaded bytes, or an error message.
     */
    public interface ResultCallback {
        void onResponse(Object bytes);

        void onProgress(double total, double current);

        void onError(String msg);
    }
}
