/*
 * Downloads a URL through Volley and delivers the raw response body as bytes, undecoded. Volley
 * turns the network response into a success or an error, then deliverResponse hands successful
 * bytes to the listener set at construction.
 */
package mobi.melvono.dsp.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

public class FileRequest extends Request<byte[]> {
    /**
     * Static, so one lock is shared by every FileRequest, and only one response is parsed at a
     * time across all of them.
     */
    private static final Object sDecodeLock = new Object();
    private final Response.Listener<byte[]> mListener;

    public FileRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
    }

    public FileRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        synchronized (sDecodeLock) {
            try {
                if (response.data != null) {
                    // Null body bytes yield a ParseError for the error listener; otherwise the
                    // bytes pass through with a cache entry built from the response headers.
                    return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    return Response.error(new ParseError(response));
                }
            } catch (OutOfMemoryError e) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return Response.error(new ParseError(e));
            }
        }
    }
}
