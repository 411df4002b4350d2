package mobi.melvono.dsp.http;

import com.network.BaseRequest;
import com.network.ErrorWrapper;
import com.network.HeaderParser;
import com.network.LogUtil;
import com.network.ParsedResponse;
import com.network.RawResponse;

public class FileRequest extends BaseRequest<byte[]> {
    private static final Object sDecodeLock = new Object();
    private final ParsedResponse.Listener<byte[]> mListener;

    public FileRequest(String url, ParsedResponse.Listener<byte[]> listener, ParsedResponse.ErrorListener errorListener) {
        super(0, url, errorListener);
        mListener = listener;
    }

    public FileRequest(int method, String url, ParsedResponse.Listener<byte[]> listener, ParsedResponse.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    public ParsedResponse<byte[]> parseNetworkResponse(RawResponse response) {
        // One static lock serializes parsing across every FileRequest, so only one response body
        // is handled at a time.
        synchronized (sDecodeLock) {
            try {
                byte[] bitmap = response.data;

                // A null body becomes an error that wraps the raw response. Any non-null body,
                // even an empty one, counts as success.
                if (bitmap != null) {
                    return ParsedResponse.success(response.data, HeaderParser.parseCacheHeaders(response));
                } else {
                    return ParsedResponse.error(new ErrorWrapper(response));
                }
            } catch (OutOfMemoryError e) {
                // This path logs the body size and then returns the OOM as an error instead of
                // letting it propagate.
                LogUtil.error("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                return ParsedResponse.error(new ErrorWrapper(e));
            }
        }
    }
}
