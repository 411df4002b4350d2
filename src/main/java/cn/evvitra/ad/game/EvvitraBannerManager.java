/*
 * Lets the host load the game's banner itself when auto load is turned off. A single instance
 * keeps the last banner, and each LoadAd destroys that banner before building a new one. The
 * builder's listener events are narrowed to the host's three callbacks, so setExposureCallBack has
 * to be called before LoadAd.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.banner.BannerAdBuilder;
import cn.evvitra.ad.game.inter.EvvitraBannerAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

/**
 * The game screen's banner when the host does not leave it to the bridge (auto load off): the
 * banner for the tag id and the host's app id, its events as EvvitraBannerAdCallBack.
 */
public class EvvitraBannerManager {
    private static final EvvitraBannerManager instance = new EvvitraBannerManager();
    /**
     * True by default, which leaves banners to the game page until the host turns it off.
     */
    private boolean autoLoad = true;
    private EvvitraBannerAdCallBack callBack;
    private BannerAdBuilder banner;

    public static EvvitraBannerManager init() {
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setExposureCallBack(EvvitraBannerAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void LoadAd(Activity activity, ViewGroup container, String tagId) {
        // Only one banner is live at a time; the old one is destroyed before its replacement
        // loads.
        if (banner != null) {
            banner.destroy();
        }
        GameAdJavaBean adBean = new GameAdJavaBean();
        adBean.setTagid(tagId);
        adBean.setAppid(ADManager.getInstance().getAppId());
        // The app id comes from ADManager, so init must have run first.
        banner = BannerAdBuilder.builder().setContainer(container).load(activity, adBean, new BannerViewListener() {
            @Override
            public void onRequestSuccess(String adspaceid, int adWidth, int adHeight) {
            }

            @Override
            public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                // A failed request and a failed show both end up as onBannerShowFailed. callBack
                // is used without a null check.
                callBack.onBannerShowFailed();
            }

            @Override
            public void onShowSuccess(String adspaceid) {
                callBack.onBannerShowSuccess();
            }

            @Override
            public void onShowFailed(String adspaceid, int errorCode, String errorMsg) {
                callBack.onBannerShowFailed();
            }

            @Override
            public void onBannerClicked(String adspaceid) {
                callBack.onBannerClicked();
            }

            @Override
            public void onExposure(String adspaceid) {
            }

            @Override
            public void onBannerClose(String adspaceid) {
            }
        });
    }
}
