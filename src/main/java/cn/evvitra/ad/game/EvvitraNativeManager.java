/*
 * Loads the mission dialog's native ad for the host when auto load is off. The shared
 * NativeAdManager is reset and then loaded at a fixed size, with the host's callback passed
 * straight through.
 */
package cn.evvitra.ad.game;

import android.app.Activity;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.nativead.NativeAdManager;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

/** The mission dialog's native ad when auto load is off: its events go to the callback set before LoadAd. */
public class EvvitraNativeManager {
    private static final EvvitraNativeManager instance = new EvvitraNativeManager();
    private boolean autoLoad = true;
    private EvvitraNativeAdCallBack callBack;

    public static EvvitraNativeManager init() {
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setExposureCallBack(EvvitraNativeAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void LoadAd(Activity activity, String tagId) {
        GameAdJavaBean adBean = new GameAdJavaBean();
        adBean.setTagid(tagId);
        adBean.setAppid(ADManager.getInstance().getAppId());
        // Clearing the shared manager first keeps a previous ad from being reused.
        NativeAdManager.getInstance().reset();
        // The size is fixed at 640 by 320. The callback is passed through as it is, so it should
        // be set before this call.
        NativeAdManager.getInstance().setSize(640, 320).load(activity, adBean, callBack);
    }
}
