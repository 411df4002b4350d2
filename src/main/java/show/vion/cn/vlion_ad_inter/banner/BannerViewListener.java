/*
 * Callbacks over one banner's life: the request result with the ad's size, the show result, click,
 * exposure and close; failures carry a code and a message.
 */
package show.vion.cn.vlion_ad_inter.banner;

/** Events of a banner ad; adspaceid names the ad space that produced them. */
public interface BannerViewListener {
    void onRequestSuccess(String adspaceid, int adWidth, int adHeight);

    void onRequestFailed(String adspaceid, int errorCode, String errorMsg);

    void onShowSuccess(String adspaceid);

    void onShowFailed(String adspaceid, int errorCode, String errorMsg);

    void onBannerClicked(String adspaceid);

    void onExposure(String adspaceid);

    void onBannerClose(String adspaceid);
}
