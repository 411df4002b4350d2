/*
 * Load outcome callbacks for one ad unit: success, or an error message.
 */
package mobi.melvono.base;

public interface AdLoadListener {
    void onLoad(String adUnitId);

    void onError(String adUnitId, String error);
}
