/*
 * Loads the game's interstitial for the host when auto load is off. Each LoadAd builds a new
 * SpotAdBuilder for the container at 600 by 600, and its events are narrowed onto the host's
 * callbacks. setExposureCallBack must come before LoadAd because the listener uses the callback
 * without checks.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.spot.SpotAdBuilder;
import cn.evvitra.ad.game.inter.EvvitraSpotAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/** The game screen's interstitial when auto load is off: its events as EvvitraSpotAdCallBack. */
public class EvvitraSpotManager {
    private static final EvvitraSpotManager instance = new EvvitraSpotManager();
    private boolean autoLoad = true;
    private EvvitraSpotAdCallBack callBack;

    public static EvvitraSpotManager init() {
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setExposureCallBack(EvvitraSpotAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void LoadAd(Activity activity, ViewGroup container, String tagId) {
        GameAdJavaBean adBean = new GameAdJavaBean();
        adBean.setTagid(tagId);
        adBean.setAppid(ADManager.getInstance().getAppId());
        // The builder is not kept, so this class has no handle on the interstitial once it is
        // loaded.
        SpotAdBuilder.builder().setContainer(container).setSize(600, 600).load(activity, adBean, new SpotViewListener() {
            @Override
            public void onRequestSuccess(String adspaceid, int errorcode, int adWidth, int adHeight) {
            }

            @Override
            public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                // A failed request and a failed show both end up as onSpotShowFailed.
                callBack.onSpotShowFailed();
            }

            @Override
            public void onShowSuccess(String adspaceid) {
                callBack.onSpotShowSuccess();
            }

            @Override
            public void onShowFailed(String adspaceid, int errorCode, String errorMsg) {
                callBack.onSpotShowFailed();
            }

            @Override
            public void onSpotClicked(String adspaceid) {
                callBack.onSpotClicked();
            }

            @Override
            public void onSpotClosed(String adspaceid) {
                callBack.onSpotClosed();
            }
        });
    }
}
