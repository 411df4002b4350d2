/*
 * Callbacks of a native ad: onRequestSuccess names the network and hands over its ad object, and
 * the other callbacks report by ad id.
 */
package show.vion.cn.vlion_ad_inter.vlionnative;

/** Events of a native ad request; onRequestSuccess hands over the loaded ad. */
public interface NativeListener {
    void onRequestSuccess(String networkType, Object data);

    void onShowSuccess(String adId);

    void onShowFailed(String adId, int errCode, String msg);

    void onClick(String adId);

    void onExposure(String adId);

    void onRequestFailed(String adId, int errCode, String msg);
}
