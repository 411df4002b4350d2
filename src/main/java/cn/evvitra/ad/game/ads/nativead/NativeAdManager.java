/*
 * A single shared instance that builds a native-ad view for a tag id from the server's own ad. It
 * never uses a channel's ad. load stores the activity and ids and calls AdBase's loadNative;
 * getNative is the hook that requests the sources and picks one. The result is a vertical layout
 * holding the ad image and the title below it, passed to the caller unattached. The image's show,
 * failure and click events go to the same callback, and reset clears state between uses.
 */
package cn.evvitra.ad.game.ads.nativead;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.evvitra.ad.base.AdBase;
import cn.evvitra.ad.game.ads.AdRequest;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/** The game's native ad: a view of the image and title of the server's own ad, handed to the caller to show. */
public class NativeAdManager extends AdBase {
    /**
     * State such as the activity, the ids and loaded is shared and persists from one load to the
     * next.
     */
    private static final NativeAdManager instance = new NativeAdManager();

    public static NativeAdManager getInstance() {
        return instance;
    }

    /**
     * Runs AdBase's onDestroy and then clears loaded, which getNative sets only once an own ad has
     * been found.
     */
    public void reset() {
        onDestroy();
        loaded = false;
    }

    /**
     * The size goes to loadNative, but the view built in getNative does not use it: the image
     * fills the width and wraps its height.
     */
    public NativeAdManager setSize(int width, int height) {
        adWidth = width;
        adHeight = height;
        return this;
    }

    public void load(Activity activity, GameAdJavaBean adBean, EvvitraNativeAdCallBack callBack) {
        this.activity = activity;
        appId = adBean.getAppid();
        posId = adBean.getTagid();
        loadNative(adWidth, adHeight, callBack);
    }

    @Override
    public void getNative(final EvvitraNativeAdCallBack callBack) {
        AdRequest.load(appId, posId, new AdRequest.Callback() {
            @Override
            public void onAds(List<MulAdData.DataBean> ads) {
                MulAdData.DataBean ad = null;
                // Keeps the first source whose sdk is null and skips every later one, because ad
                // is already set. For sources [sdk "baidu", own A, own B], the result is A.
                for (MulAdData.DataBean source : ads) {
                    ad = ad == null && source.getSdk() == null ? source : ad;
                }
                // An empty list, or one with only channel sources, is reported through the same
                // no-argument failure as a failed request.
                if (ad == null) {
                    callBack.onNativeRequestFailed();
                    return;
                }
                loaded = true;
                LinearLayout view = new LinearLayout(activity);
                view.setOrientation(LinearLayout.VERTICAL);
                view.addView(AdRequest.image(activity, ad, new AdRequest.ShowListener() {
                    @Override
                    public void onShown() {
                        callBack.onNativeShowSuccess();
                    }

                    @Override
                    public void onShowFailed(String msg) {
                        callBack.onNativeShowFailed();
                    }

                    @Override
                    public void onClicked() {
                        callBack.onNativeClicked();
                    }
                }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView title = new TextView(activity);
                title.setText(ad.getTitle());
                view.addView(title);
                // Reported only after the view is complete. The caller must attach it somewhere,
                // or the ad is never seen.
                callBack.onNativeRequestSuccess(view);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The server's code and message are dropped because the callback takes no
                // arguments.
                callBack.onNativeRequestFailed();
            }
        });
    }

    /**
     * Only native ads are served here, so the other kinds' hooks do nothing.
     */
    @Override
    public void getBannerView(ViewGroup viewGroup, BannerViewListener bannerViewListener) {
    }

    @Override
    public void getSpot(ViewGroup viewGroup, SpotViewListener spotViewListener) {
    }

    @Override
    public void getSplash(ViewGroup viewGroup, SplashViewListener splashViewListener) {
    }
}
