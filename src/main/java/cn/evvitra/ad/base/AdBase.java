/*
 * Holds the shared state of one ad channel and its public load entry points. Each loadX method
 * stores size, container and listener, returns early when AdParamsChecker rejects them, and
 * otherwise hands off to the matching getX method. The splash fields and targetClass drive
 * openTargetActivity, which leaves the splash for the chosen activity. sources and next record
 * which of the server's sources have been tried, and isLastRequest reads them.
 */
package cn.evvitra.ad.base;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.List;

import cn.evvitra.ad.game.callback.EvvitraGameViewBaseUtils;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * AdBase抽象类
 */
public abstract class AdBase implements EvvitraGameViewBaseUtils {

    private String logTag = AdBase.class.getName();

    public int adWidth, adHeight;
    public Activity activity;
    public String appId, posId;

    /**
     * 开屏参数，包括上级viewgroup，跳转类，是否跳转，监听器
     */
    public boolean loaded = false, splashActive = true, splashDismissed = false, splashTimedOut = false, autoFinish;
    /**
     * Set by loadBanner, loadSpot and loadSplash, and emptied by onDestroy.
     */
    public ViewGroup container;
    public SplashViewListener splashListener;
    public Class<?> targetClass;

    /**
     * The ads' server's sources for posId, tried in turn, and how many of them were tried.
     */
    protected List<MulAdData.DataBean> sources;
    protected int next;

    /**
     * True when there is no source list or every source has been tried: with three sources, next
     * values 0 to 2 give false and 3 gives true.
     */
    public boolean isLastRequest() {
        return sources == null || next >= sources.size();
    }

    /**
     * 原生广告
     */
    public void loadNative(int adWidth, int adHeight, EvvitraNativeAdCallBack nativeAdCallBack) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        // loaded is reset before validation, so a rejected call also leaves it false.
        this.loaded = false;
        if (AdParamsChecker.isInvalid(appId, activity, posId, nativeAdCallBack)) return;
        getNative(nativeAdCallBack);
    }

    /**
     * 加载Banner
     *
     * @param viewGroup          :广告位ViewGroup
     * @param bannerViewListener : Banner回调
     */
    public void loadBanner(ViewGroup viewGroup, int adWidth, int adHeight, BannerViewListener bannerViewListener) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.container = viewGroup;
        // The fields are stored before the check, so even a rejected call replaces the container
        // and size.
        if (AdParamsChecker.isInvalid(appId, activity, posId, container, bannerViewListener)) return;
        getBannerView(viewGroup, bannerViewListener);
    }

    /**
     * 加载插屏
     *
     * @param viewGroup        :广告位ViewGroup
     * @param spotViewListener : 插屏回调
     */
    public void loadSpot(ViewGroup viewGroup, int adWidth, int adHeight, SpotViewListener spotViewListener) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.container = viewGroup;
        if (AdParamsChecker.isInvalid(appId, activity, posId, container, spotViewListener)) return;
        getSpot(viewGroup, spotViewListener);
    }

    /**
     * 加载开屏
     *
     * @param viewGroup             :广告位容器
     * @param splashClass           : 开屏跳转的类
     * @param autoStartSplashClass  : 主动跳转
     * @param splashViewListener    : 开屏回调
     */
    public void loadSplash(ViewGroup viewGroup, int adWidth, int adHeight, final Class<?> splashClass, boolean autoStartSplashClass, SplashViewListener splashViewListener) {
        // Splash flags are reset on every call, even one that fails validation, so flags from an
        // earlier splash do not carry over.
        splashDismissed = false;
        splashTimedOut = false;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.container = viewGroup;
        this.splashActive = true;
        this.autoFinish = autoStartSplashClass;
        this.targetClass = splashClass;
        this.splashListener = splashViewListener;
        // The stored splashListener, not the parameter, is what gets checked and passed on.
        if (AdParamsChecker.isInvalid(appId, activity, posId, container, splashListener)) return;
        getSplash(viewGroup, splashListener);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Only removes the container's child views.
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * 页面跳转
     */
    public void openTargetActivity() {
        // Starts targetClass only when the automatic jump was requested in loadSplash; calling
        // finish afterwards takes the splash activity off the back stack.
        if (activity != null && targetClass != null && autoFinish) {
            Intent intent = new Intent(activity, targetClass);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
