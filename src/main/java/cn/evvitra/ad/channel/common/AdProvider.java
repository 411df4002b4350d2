/*
 * The base of each ad channel's adapter. The game's ad managers fill in the public fields, such as
 * the activity, the source, ids, size and the manager to fall back to, and then call the get, load
 * and show methods of the ad type they need. The adapter answers through the listeners it is
 * given. Splash state and the resume flag live here so that a channel can decide when the splash
 * may end, and startTargetActivity hands control back to the splash manager.
 */
package cn.evvitra.ad.channel.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.game.ads.banner.BannerAdBuilder;
import cn.evvitra.ad.game.ads.splash.SplashAdManager;
import cn.evvitra.ad.game.ads.spot.SpotAdBuilder;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * An ad channel's adapter for one source (dataBean) of the ads' server's answer. The game's banner
 * and interstitial managers set themselves as bannerManager and spotManager (the splash's is
 * SplashAdManager), so that a source that fails moves the request on to the next one. adPrefix
 * marks the channel in the ad space ids it reports.
 */
public abstract class AdProvider {
    public Activity activity;
    public MulAdData.DataBean dataBean;
    /**
     * appId and slotId are the channel's own ids for this source; adPrefix is prepended to the ad
     * space ids reported to listeners.
     */
    public String appId, slotId, adPrefix = "";
    /**
     * The size the game asked for, in the units the game's managers pass.
     */
    public int width, height;
    public BannerAdBuilder bannerManager;
    public SpotAdBuilder spotManager;
    /** The host is resumed; the splash was presented; it was dismissed or its time is over. */
    public boolean resumed = true, splashPresented, splashDismissed;
    public SplashViewListener splashListener;

    /**
     * getBannerView is given its container and listener together. loadBannerView has no container,
     * and showBannerView supplies it later, so a channel can load first and show afterwards.
     */
    public abstract void getBannerView(ViewGroup container, BannerViewListener bannerViewListener);

    public abstract void loadBannerView(BannerViewListener bannerViewListener);

    public abstract void showBannerView(ViewGroup container, BannerViewListener bannerViewListener);

    /**
     * splashClass and startSplashClass describe the screen that follows the splash. skipView is
     * the host's skip button, which the channel may drive.
     */
    public abstract void getSplash(ViewGroup container, TextView skipView, Class<?> splashClass, boolean startSplashClass, SplashViewListener splashViewListener);

    public abstract void loadSplash(TextView skipView, Class<?> splashClass, boolean startSplashClass, SplashViewListener splashViewListener);

    public abstract void showSplash(ViewGroup container);

    public abstract void getSpot(SpotViewListener spotViewListener);

    public abstract void loadSpot(SpotViewListener spotViewListener);

    public abstract void showSpot(SpotViewListener spotViewListener);

    public abstract void getNative(NativeListener nativeListener, NativeAdStatusChangeListener statusChangeListener);

    public abstract void loadContent(ContentViewListener contentViewListener);

    public abstract void getDraw(DrawViewListener drawViewListener);

    public abstract void onResume();

    public abstract void onPause();

    /**
     * Drops the splash listener, so that the adapter no longer holds it after the host is gone;
     * subclasses that override this should call super.
     */
    public void onDestroy() {
        splashListener = null;
    }

    /** The splash is over: the splash manager goes on to the host's next screen when it was given one. */
    public void startTargetActivity() {
        // Goes through the SplashAdManager singleton, so which screen opens is decided there, not
        // by the adapter.
        SplashAdManager.getInstance().openTargetActivity();
    }
}
