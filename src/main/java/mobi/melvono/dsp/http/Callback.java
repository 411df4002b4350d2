/*
 * Result of an HTTP post: either the response body or a failure message built from the error.
 */
package mobi.melvono.dsp.http;

public interface Callback {
    void onFailure(String msg);

    void onResponse(String response);
}
