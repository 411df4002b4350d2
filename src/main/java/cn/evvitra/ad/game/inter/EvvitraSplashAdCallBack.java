/*
 * Callbacks for one splash ad, from a successful request that hands over the view to place,
 * through show, click, close, activity jump and install.
 */
package cn.evvitra.ad.game.inter;

/** Splash events that a host-loaded splash (EvvitraSplashManager) reports; the view holds the splash. */
public interface EvvitraSplashAdCallBack {
    void onSplashRequestSuccess(android.view.View view);

    void onSplashRequestFailed();

    void onSplashShowSuccess();

    void onSplashClicked();

    void onSplashClosed();

    void onSplashToActivity();

    void onSplashInstalled();
}
