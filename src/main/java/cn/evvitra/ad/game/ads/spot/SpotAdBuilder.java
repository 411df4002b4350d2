package cn.evvitra.ad.game.ads.spot;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.evvitra.ad.base.AdBase;
import cn.evvitra.ad.game.ads.AdRequest;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/** The game's interstitial: the ad for the tag id over the whole container, until it is closed. */
public class SpotAdBuilder extends AdBase {

    public static SpotAdBuilder builder() {
        return new SpotAdBuilder();
    }

    public SpotAdBuilder setSize(int width, int height) {
        adWidth = width;
        adHeight = height;
        return this;
    }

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
    public void getSpot(final ViewGroup viewGroup, final SpotViewListener listener) {
        AdRequest.load(appId, posId, new AdRequest.Callback() {
            @Override
            public void onAd(MulAdData.DataBean ad) {
                listener.onRequestSuccess(posId, 0, adWidth, adHeight);
                final FrameLayout overlay = new FrameLayout(activity);
                overlay.setBackgroundColor(0x99000000);
                overlay.setClickable(true);
                overlay.addView(AdRequest.image(activity, ad, new AdRequest.ShowListener() {
                    @Override
                    public void onShown() {
                        listener.onShowSuccess(posId);
                    }

                    @Override
                    public void onShowFailed(String msg) {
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
                        viewGroup.removeView(overlay);
                        listener.onSpotClosed(posId);
                    }
                }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                viewGroup.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onRequestFailed(posId, code, msg);
            }
        });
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
