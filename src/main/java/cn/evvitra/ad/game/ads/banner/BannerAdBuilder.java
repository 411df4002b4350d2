/*
 * Fetches a banner for the configured app and tag id and shows it in the caller's container. load
 * stores the activity and ids and hands the container and size to AdBase's loadBanner;
 * getBannerView is this class's hook for that kind, and it requests the source list and keeps it
 * in the shared sources list and next cursor. getBannerAdData walks that list in order: a source
 * with an adapter is handed to it along with this builder, and a source without one is drawn here
 * as an image. setSize and setContainer must come before load.
 */
package cn.evvitra.ad.game.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import cn.evvitra.ad.base.AdBase;
import cn.evvitra.ad.channel.common.AdProvider;
import cn.evvitra.ad.game.ads.AdRequest;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/** The game's banner: the ads' server's sources for the tag id, tried in turn, the ad shown across its container. */
public class BannerAdBuilder extends AdBase {
    /**
     * Kept in a field because getBannerAdData can run again later, called back from an adapter,
     * and still has to report to the same listener.
     */
    private BannerViewListener listener;
    /**
     * Only the adapter for the source currently being tried is held, and a later source overwrites
     * it; destroy tears down just this one.
     */
    private AdProvider provider;

    public static BannerAdBuilder builder() {
        return new BannerAdBuilder();
    }

    /**
     * Read when load calls loadBanner and again when each adapter is given its width and height,
     * so a size set after load does not reach the request in progress.
     */
    public BannerAdBuilder setSize(int width, int height) {
        adWidth = width;
        adHeight = height;
        return this;
    }

    /**
     * If this is not set, or destroy has cleared it, getBannerAdData returns at its first check
     * and no source is ever tried.
     */
    public BannerAdBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public BannerAdBuilder load(Activity activity, GameAdJavaBean adBean, BannerViewListener listener) {
        this.activity = activity;
        appId = adBean.getAppid();
        posId = adBean.getTagid();
        loadBanner(container, adWidth, adHeight, listener);
        return this;
    }

    /** Empties the container; an answer still on its way is then dropped. */
    public void destroy() {
        onDestroy();
        if (provider != null) {
            provider.onDestroy();
        }
        // AdBase's onDestroy runs first and the adapter second. The container is cleared last, and
        // that is the check getBannerAdData makes before trying any source.
        container = null;
    }

    @Override
    public void getBannerView(ViewGroup viewGroup, final BannerViewListener listener) {
        this.listener = listener;
        // A failed request reports the server's code and message and tries no source. On success
        // the new list replaces the old one and the cursor returns to 0, so every fetch starts
        // from the first source.
        AdRequest.load(appId, posId, new AdRequest.Callback() {
            @Override
            public void onAds(List<MulAdData.DataBean> ads) {
                sources = ads;
                next = 0;
                getBannerAdData();
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onRequestFailed(posId, code, msg);
            }
        });
    }

    /**
     * Tries the next source: a channel's through its adapter, which comes back here when it
     * fails, or the server's own ad.
     */
    public void getBannerAdData() {
        if (container == null || isLastRequest()) {
            return;
        }
        // The cursor moves past this source before it is tried, so an adapter that fails and calls
        // back gets the following entry. With three sources, the first call takes index 0 and
        // leaves next at 1.
        MulAdData.DataBean ad = sources.get(next++);
        provider = AdRequest.provider(activity, ad);
        if (provider != null) {
            provider.bannerManager = this;
            provider.width = adWidth;
            provider.height = adHeight;
            provider.getBannerView(container, listener);
            return;
        }
        // Success is reported with the configured size before the image has loaded; whether it
        // actually displays is reported later, through the ShowListener.
        listener.onRequestSuccess(posId, adWidth, adHeight);
        // Clears the container first, so an earlier banner or an adapter's view does not stay
        // stacked under this one.
        container.removeAllViews();
        container.addView(AdRequest.image(activity, ad, new AdRequest.ShowListener() {
            @Override
            public void onShown() {
                listener.onShowSuccess(posId);
                // onShowSuccess is always reported, but exposure is reported only if the container
                // still exists and is visible on screen. isShown also requires every ancestor to
                // be visible and attached.
                if (container != null && container.isShown()) {
                    listener.onExposure(posId);
                }
            }

            @Override
            public void onShowFailed(String msg) {
                // Uses -1 as the code because an image failure carries no server code.
                listener.onShowFailed(posId, -1, msg);
            }

            @Override
            public void onClicked() {
                listener.onBannerClicked(posId);
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only banners are served here, so the other kinds' hooks do nothing.
     */
    @Override
    public void getSpot(ViewGroup viewGroup, SpotViewListener spotViewListener) {
    }

    @Override
    public void getSplash(ViewGroup viewGroup, SplashViewListener splashViewListener) {
    }

    @Override
    public void getNative(EvvitraNativeAdCallBack nativeAdCallBack) {
    }
}
