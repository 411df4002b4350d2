package library;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the HTTP library's client (the library cannot be had): a form POST of the map to the
 * URL on its own thread; the answer goes to the handler on the main thread.
 */
public class AsyncHttpClient {
    private final String url;

    public AsyncHttpClient(String url) {
        this.url = url;
    }

    public void post(Map<String, String> params, TextResponseHandler handler) {
        send(params, handler);
    }

    /** The same; each value is sent as its text. */
    public void postObject(Map<String, Object> params, TextResponseHandler handler) {
        send(params, handler);
    }

    private void send(final Map<String, ?> params, final TextResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                String failure = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, ?> param : params.entrySet()) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    if (code / 100 == 2) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream body = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                body.write(buffer, 0, n);
                            }
                            content = body.toString("UTF-8");
                        }
                    } else {
                        failure = "HTTP " + code;
                    }
                } catch (IOException e) {
                    failure = String.valueOf(e);
                }
                final String answer = content, why = failure;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (why == null) {
                            handler.onSuccess(answer);
                        } else {
                            handler.onFailure(why);
                        }
                    }
                });
            }
        }).start();
    }
}
