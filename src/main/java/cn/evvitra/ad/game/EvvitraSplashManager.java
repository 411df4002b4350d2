/*
 * Loads the game's splash for the host when auto load is off. A full-size FrameLayout is created
 * for each load, and the shared SplashAdManager is reset, set to close on its own and pointed at
 * that frame. The frame reaches the host through onSplashRequestSuccess, and the host is expected
 * to put it on screen. Both the end of the splash and a failed show finish with
 * onSplashToActivity, so the host moves on in either case.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.splash.SplashAdManager;
import cn.evvitra.ad.game.inter.EvvitraSplashAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

/**
 * The game screen's splash when auto load is off: the splash is drawn into a view of its own, which
 * onSplashRequestSuccess hands to the host; its close is reported as onSplashClosed, then
 * onSplashToActivity.
 */
public class EvvitraSplashManager {
    private static final EvvitraSplashManager instance = new EvvitraSplashManager();
    private boolean autoLoad = true;
    private EvvitraSplashAdCallBack callBack;

    public static EvvitraSplashManager init() {
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setExposureCallBack(EvvitraSplashAdCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Forwards the host's resume to the splash manager, which may need it to end the splash after
     * a click.
     */
    public void onResume() {
        SplashAdManager.getInstance().onResume();
    }

    public void LoadAd(Activity activity, String tagId) {
        GameAdJavaBean adBean = new GameAdJavaBean();
        adBean.setTagid(tagId);
        adBean.setAppid(ADManager.getInstance().getAppId());
        // A new frame for every load; it is not kept between calls.
        final FrameLayout splashView = new FrameLayout(activity);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The reset comes first, so that autoClose, the container and the listener all apply to a
        // clean manager.
        SplashAdManager.getInstance().reset();
        SplashAdManager.getInstance().setAutoClose(true);
        SplashAdManager.getInstance().setContainer(splashView);
        SplashAdManager.getInstance().load(activity, adBean, new SplashViewListener() {
            @Override
            public void onRequestSuccess(String adspaceid, int errorcode, int adWidth) {
                // Only this call hands the frame to the host. Until the host attaches it, the
                // splash has nowhere to draw.
                callBack.onSplashRequestSuccess(splashView);
            }

            @Override
            public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                callBack.onSplashRequestFailed();
            }

            @Override
            public void onShowSuccess(String adspaceid) {
                callBack.onSplashShowSuccess();
            }

            @Override
            public void onShowFailed(String adspaceid, int errorCode, String errorMsg) {
                // A failed show is reported as a failed request, followed by onSplashToActivity,
                // so the host leaves the splash just as it does after a close.
                callBack.onSplashRequestFailed();
                callBack.onSplashToActivity();
            }

            @Override
            public void onSplashClicked(String adspaceid) {
                callBack.onSplashClicked();
            }

            @Override
            public void onSplashClosed(String adspaceid) {
                callBack.onSplashClosed();
                callBack.onSplashToActivity();
            }
        });
    }
}
