/*
 * Callbacks of a splash ad from request to close. Every event carries the ad space id; failures
 * also carry a code and a message.
 */
package show.vion.cn.vlion_ad_inter.splash;

/** Events of a splash ad. */
public interface SplashViewListener {
    void onRequestSuccess(String adspaceid, int errorcode, int adWidth);

    void onRequestFailed(String adspaceid, int errorCode, String errorMsg);

    void onShowSuccess(String adspaceid);

    void onShowFailed(String adspaceid, int errorCode, String errorMsg);

    void onSplashClicked(String adspaceid);

    void onSplashClosed(String adspaceid);
}
