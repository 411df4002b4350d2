/*
 * Four banner events, none with arguments, so a receiver cannot tell which banner sent one.
 */
package cn.evvitra.ad.game.inter;

/** Banner events that a host-loaded banner (EvvitraBannerManager) reports. */
public interface EvvitraBannerAdCallBack {
    void onBannerShowSuccess();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerInstalled();
}
