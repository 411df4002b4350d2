/*
 * Shows an interstitial for a tag id. load calls AdBase's loadSpot, and the getSpot hook requests
 * the sources and starts getSpotAdData. Sources are tried in order, through the shared sources
 * list and next cursor. A channel source goes to its adapter, which is given this builder, and an
 * own ad becomes a full-size overlay added on top of the container. The overlay holds the image,
 * centered at the configured size, and a close button. It is removed on close or on a show
 * failure.
 */
package cn.evvitra.ad.game.ads.spot;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

/** The game's interstitial: the sources for the tag id tried in turn, the ad over the whole container until it is closed. */
public class SpotAdBuilder extends AdBase {
    /**
     * Kept for the adapter's fall-back call into getSpotAdData, which has no listener argument.
     */
    private SpotViewListener listener;

    public static SpotAdBuilder builder() {
        return new SpotAdBuilder();
    }

    /**
     * The own ad's image is laid out at exactly this width and height, centered in the overlay.
     */
    public SpotAdBuilder setSize(int width, int height) {
        adWidth = width;
        adHeight = height;
        return this;
    }

    /**
     * Must be set before load. Unlike the banner, getSpotAdData does not check it for null.
     */
    public SpotAdBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public SpotAdBuilder load(Activity activity, GameAdJavaBean adBean, SpotViewListener listener) {
        this.activity = activity;
        appId = adBean.getAppid();
        posId = adBean.getTagid();
        loadSpot(container, adWidth, adHeight, listener);
        return this;
    }

    @Override
    public void getSpot(ViewGroup viewGroup, final SpotViewListener listener) {
        this.listener = listener;
        // On success the cursor resets, so each fetch starts from the first source; on failure no
        // source is tried.
        AdRequest.load(appId, posId, new AdRequest.Callback() {
            @Override
            public void onAds(List<MulAdData.DataBean> ads) {
                sources = ads;
                next = 0;
                getSpotAdData();
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onRequestFailed(posId, code, msg);
            }
        });
    }

    /** Tries the next source: a channel's through its adapter, which comes back here when it fails, or the server's own ad. */
    public void getSpotAdData() {
        // Only isLastRequest ends the chain; nothing here marks the interstitial as dismissed.
        if (isLastRequest()) {
            return;
        }
        // Advancing first means an adapter that fails and calls back gets the next entry, not this
        // one again.
        MulAdData.DataBean ad = sources.get(next++);
        // The adapter is local and not stored, so this class has no way to tear it down later.
        AdProvider provider = AdRequest.provider(activity, ad);
        if (provider != null) {
            provider.spotManager = this;
            provider.getSpot(listener);
            return;
        }
        // Captured so that close and a show failure remove the overlay from the group it was added
        // to, even if setContainer is called again.
        final ViewGroup viewGroup = container;
        // Success is reported before the image has loaded; a display failure is reported later,
        // through onShowFailed.
        listener.onRequestSuccess(posId, 0, adWidth, adHeight);
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        // A clickable overlay takes every tap itself, so nothing beneath it reacts while the ad is
        // up.
        overlay.setClickable(true);
        overlay.addView(AdRequest.image(activity, ad, new AdRequest.ShowListener() {
            @Override
            public void onShown() {
                listener.onShowSuccess(posId);
            }

            @Override
            public void onShowFailed(String msg) {
                // Removes the overlay before reporting, so the user is not left with an empty
                // dimmed layer.
                viewGroup.removeView(overlay);
                listener.onShowFailed(posId, -1, msg);
            }

            @Override
            public void onClicked() {
                listener.onSpotClicked(posId);
            }
        }), new FrameLayout.LayoutParams(adWidth, adHeight, Gravity.CENTER));
        overlay.addView(AdRequest.button(activity, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed first, and only then is the listener told the ad closed.
                viewGroup.removeView(overlay);
                listener.onSpotClosed(posId);
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Added above the existing children without clearing them, so a second own ad shown while
        // one is open stacks on top.
        viewGroup.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void getBannerView(ViewGroup viewGroup, BannerViewListener bannerViewListener) {
    }

    @Override
    public void getSplash(ViewGroup viewGroup, SplashViewListener splashViewListener) {
    }

    @Override
    public void getNative(EvvitraNativeAdCallBack nativeAdCallBack) {
    }
}
