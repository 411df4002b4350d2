/*
 * Display lifecycle of one ad unit: start, finish with whether it completed, error, and click.
 */
package mobi.melvono.base;

public interface AdShowListener {
    void onStart(String adUnitId);

    void onFinish(String adUnitId, boolean isCompletion);

    void onError(String adUnitId, String error);

    void onClick(String adUnitId);
}
