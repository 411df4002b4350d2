/*
 * Callbacks for one interstitial ad: shown or failed, clicked, closed, and an install.
 */
package cn.evvitra.ad.game.inter;

/** Interstitial events that a host-loaded interstitial (EvvitraSpotManager) reports. */
public interface EvvitraSpotAdCallBack {
    void onSpotShowSuccess();

    void onSpotShowFailed();

    void onSpotClicked();

    void onSpotClosed();

    void onSpotInstalled();
}
