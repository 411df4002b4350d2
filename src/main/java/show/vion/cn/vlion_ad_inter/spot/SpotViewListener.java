/*
 * Callbacks of one interstitial from request to close. A successful request also gives the ad's
 * width and height; failures give a code and a message.
 */
package show.vion.cn.vlion_ad_inter.spot;

/** Events of an interstitial (spot) ad. */
public interface SpotViewListener {
    void onRequestSuccess(String adspaceid, int errorcode, int adWidth, int adHeight);

    void onRequestFailed(String adspaceid, int errorCode, String errorMsg);

    void onShowSuccess(String adspaceid);

    void onShowFailed(String adspaceid, int errorCode, String errorMsg);

    void onSpotClicked(String adspaceid);

    void onSpotClosed(String adspaceid);
}
