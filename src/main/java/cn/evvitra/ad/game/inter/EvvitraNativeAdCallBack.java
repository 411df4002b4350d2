/*
 * Only request success carries data: the built ad view, which is not yet attached anywhere. Every
 * other event has no arguments.
 */
package cn.evvitra.ad.game.inter;

/** Native ad events; onNativeRequestSuccess hands over the ad's view for the host to show. */
public interface EvvitraNativeAdCallBack {
    void onNativeRequestSuccess(android.view.View view);

    void onNativeRequestFailed();

    void onNativeShowSuccess();

    void onNativeShowFailed();

    void onNativeClicked();

    void onNativeClosed();

    void onNativeInstalled();
}
