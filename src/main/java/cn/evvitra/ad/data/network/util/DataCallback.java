/*
 * The result of a news request, delivered as data on success, or as a code and message on failure.
 */
package cn.evvitra.ad.data.network.util;

/** The answer of a request to the news server, on the main thread. */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFailure(int errCode, String msg);
}
