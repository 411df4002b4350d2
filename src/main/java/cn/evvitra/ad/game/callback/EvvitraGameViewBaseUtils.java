/*
 * The per-kind fetch-and-show hooks plus onDestroy. Each ad class above fills in only its own
 * kind's hook and leaves the other three empty.
 */
package cn.evvitra.ad.game.callback;

import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/** What a game ad (AdBase) does once its parameters are checked: fetch and show its kind of ad. */
public interface EvvitraGameViewBaseUtils {
    void getBannerView(ViewGroup viewGroup, BannerViewListener bannerViewListener);

    void getSpot(ViewGroup viewGroup, SpotViewListener spotViewListener);

    void getSplash(ViewGroup viewGroup, SplashViewListener splashViewListener);

    void getNative(EvvitraNativeAdCallBack nativeAdCallBack);

    void onDestroy();
}
