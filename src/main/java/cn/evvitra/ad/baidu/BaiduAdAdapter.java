/*
 * Adapts the Baidu ad SDK to the AdProvider contract for banner, splash and interstitial ads; the
 * split load and show methods, getNative, loadContent and getDraw have empty bodies. Each getX
 * method wires SDK callbacks to the caller's listener and to the tracking lists in dataBean.
 * Request tracking is sent just before the request, impression and response tracking when the ad
 * appears, and click tracking together with the shared nativeTouchHandler. On failure a callback
 * informs the listener only when its manager reports the last request, then always asks that
 * manager for the next source. Splash closing depends on resumed, splashPresented and
 * splashDismissed, which onPause, onResume and the splash callbacks keep in step.
 */
package cn.evvitra.ad.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.channel.common.AdProvider;
import cn.evvitra.ad.channel.common.TrackingReporter;
import cn.evvitra.ad.moudle.natives.NativeTouchHandler;
import cn.evvitra.ad.game.ads.splash.SplashAdManager;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

import org.json.JSONObject;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * 百度适配器
 */
public class BaiduAdAdapter extends AdProvider {

    private final String logTag = BaiduAdAdapter.class.getName();

    /**
     * Receives the raw touch events of the banner and splash containers and is passed to
     * TrackingReporter along with the click tracking.
     */
    private NativeTouchHandler nativeTouchHandler = new NativeTouchHandler();


    /**
     * appId and slotId are copied from dataBean only when it is non-null; with a null dataBean
     * every tracking report guarded below is skipped. adPrefix is empty, so ids passed to
     * listeners are the bare slot id, e.g. slot "123" gives "123".
     */
    public BaiduAdAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        AdSettings.a(true);
        this.dataBean = dataBean;
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
        }
        this.adPrefix = "";
    }

    /**
     * 百度Banner
     */
    private AdView bannerAdView;

    /**
     * 百度开屏
     */
    private SplashAd splashAd;

    /**
     * 百度插屏
     */
    private InterstitialAd spotAd;

    /**
     * 百度原生
     */
    private NativeResponse nativeResponse;

    private NativeListener nativeListener;

    /**
     * 百度Banner广告
     *
     * @param container          ：广告位
     * @param bannerViewListener ：监听器
     */
    @Override
    public void getBannerView(ViewGroup container, BannerViewListener bannerViewListener) {
        // Records every touch on the container for click tracking; returning false leaves the
        // event unconsumed, so the ad view inside still receives it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (nativeTouchHandler != null) {
                    nativeTouchHandler.handleTouch(event);
                }
                return false;
            }
        });
        // A fresh banner view for slotId is created on each call; only the latest one is kept in
        // bannerAdView, which is what onDestroy acts on.
        bannerAdView = new AdView(activity, slotId);
        AdView.a(activity, appId);
        bannerAdView.c = new AdViewListener() {
            /**
             * 广告已经展现
             *
             */
            @Override
            public void onAdShow(JSONObject json) {
                // Success is reported on show rather than on ready, so the size passed is the
                // view's laid-out width and height at that moment; onAdReady does nothing.
                if (bannerViewListener != null) {
                    bannerViewListener.onRequestSuccess(adPrefix + slotId, bannerAdView.getWidth(), bannerAdView.getHeight());
                }
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (bannerViewListener != null) {
                    bannerViewListener.onShowSuccess(adPrefix + slotId);
                }
            }

            /**
             * 广告被点击
             *
             */
            @Override
            public void onAdClick(JSONObject json) {
                // Unlike the impression and response reports, click tracking is sent with
                // nativeTouchHandler, which was fed the container's touches.
                TrackingReporter.report(nativeTouchHandler,dataBean.getClk_tracking());
                if (bannerViewListener != null) {
                    bannerViewListener.onBannerClicked(adPrefix + slotId);
                }
            }

            /**
             * 广告被关闭
             */
            @Override
            public void onAdClose(JSONObject json) {
                if (bannerViewListener != null) {
                    bannerViewListener.onBannerClose(adPrefix + slotId);
                }
            }

            /**
             * 广告请求失败
             * reason : 错误message
             */
            @Override
            public void onAdFailed(String reason) {
                // A failure reaches the listener only when the banner manager has no sources left;
                // otherwise it stays silent and the next source is tried.
                if (bannerManager.isLastRequest()) {
                    if (bannerViewListener != null) {
                        bannerViewListener.onRequestFailed(adPrefix + slotId, -1, reason);
                    }
                }
                // Clears the failed AdView before getBannerAdData runs, so the next source starts
                // with an empty container.
                container.removeAllViews();
                bannerManager.getBannerAdData();
            }

            /**
             * 广告准备好
             * adView: 百度广告view
             */
            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdSwitch() {

            }
        };
        // Request tracking goes out before the view is added to the container.
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // 展示广告
        container.addView(bannerAdView);
    }

    /**
     * 百度开屏广告
     *
     * @param container         ：广告容器
     * @param skipView          ：跳过按钮
     * @param splashClass       ：开屏类
     * @param startSplashClass  ：自动跳转开屏类
     * @param splashViewListener：监听器
     */
    @Override
    public void getSplash(final ViewGroup container, final TextView skipView, final Class<?> splashClass, boolean startSplashClass, final SplashViewListener splashViewListener) {
        // Same touch capture as for the banner, used for splash click tracking.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (nativeTouchHandler != null) {
                    nativeTouchHandler.handleTouch(event);
                }
                return false;
            }
        });
        SplashAdListener listener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                // The dismissal is recorded first; while the activity is paused, the close event
                // and the jump are left to onResume, which checks this flag together with
                // splashPresented. With a null listener this branch never starts the target
                // activity.
                splashDismissed = true;
                if (resumed && splashViewListener != null) {
                    splashViewListener.onSplashClosed(adPrefix + slotId);
                    startTargetActivity();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // On the last source the app moves on to the target activity before the failure is
                // reported; getSplashAdData is called whether or not this was the last source.
                if (SplashAdManager.getInstance().isLastRequest()) {
                    startTargetActivity();
                    if (splashViewListener != null) {
                        splashViewListener.onRequestFailed(adPrefix + slotId, -1, reason);
                    }
                }
                SplashAdManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdPresent() {
                // Set before anything is reported, so onResume can tell a splash that was shown
                // and dismissed from one that never appeared.
                splashPresented = true;
                // The caller's own skip button is hidden once the Baidu splash is up.
                if (skipView != null) {
                    skipView.setVisibility(View.GONE);
                }
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (splashViewListener != null) {
                    // Splash success carries -1 for both width and height, since no size is read
                    // here.
                    splashViewListener.onRequestSuccess(adPrefix + slotId, -1, -1);
                }
                if (splashViewListener != null) {
                    splashViewListener.onShowSuccess(adPrefix + slotId);
                }
            }

            @Override
            public void onAdClick() {
                if (dataBean != null) {
                    TrackingReporter.report(nativeTouchHandler,dataBean.getClk_tracking());
                }
                if (splashViewListener != null) {
                    splashViewListener.onSplashClicked(adPrefix + slotId);
                }
            }
        };
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        // The app id is set on the SDK's shared facade before the SplashAd is built; no separate
        // load call follows the constructor, and request tracking has already been sent.
        XAdSDKFoundationFacade.getInstance().getCommonUtils().setAppId(appId);
        com.baidu.mobads.production.g.a.a(17);
        splashAd = new SplashAd(activity, container, listener, slotId, true);
    }

    /**
     * 百度插屏广告
     *
     * @param spotViewListener ：监听器
     */
    @Override
    public void getSpot(final SpotViewListener spotViewListener) {
        // A new interstitial is built for slotId, and its listener is assigned before the app id
        // registration and the request tracking that follow.
        spotAd = new InterstitialAd(activity, slotId);
        spotAd.c = new InterstitialAdListener() {

            @Override
            public void onAdDismissed() {
                if (spotViewListener != null) {
                    spotViewListener.onSpotClosed(adPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // Same last-request rule as the banner: the listener hears of the failure only on
                // the final source, and the next source is always requested.
                if (spotManager.isLastRequest()) {
                    if (spotViewListener != null) {
                        spotViewListener.onRequestFailed(adPrefix + slotId, -1, reason);
                    }
                }
                spotManager.getSpotAdData();
            }

            @Override
            public void onAdPresent() {
                // Only impression tracking is sent here; for interstitials, response tracking is
                // sent in onAdReady instead.
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (spotViewListener != null) {
                    spotViewListener.onShowSuccess(adPrefix + slotId);
                }
            }

            @Override
            public void onAdReady() {
                // Branches on spotAd.b.u(). When true, it calls a(activity) on it with the host
                // activity, then reports response tracking and request success with -1 for every
                // size value. When false, the ad counts as a show failure with code 102 and an
                // empty message, reported only on the last source, and the next source is
                // requested.
                if (spotAd.b.u()) {
                    spotAd.b.a(activity);
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }
                    if (spotViewListener != null) {
                        spotViewListener.onRequestSuccess(adPrefix + slotId, -1, -1, -1);
                    }
                } else {
                    if (spotManager.isLastRequest()) {
                        if (spotViewListener != null) {
                            spotViewListener.onShowFailed(adPrefix + slotId, 102, "");
                        }
                    }
                    spotManager.getSpotAdData();
                }
            }

            @Override
            public void onAdClick(InterstitialAd iAdInterListener) {
                if (dataBean != null) {
                    TrackingReporter.report(nativeTouchHandler,dataBean.getClk_tracking());
                }
                if (spotViewListener != null) {
                    spotViewListener.onSpotClicked(adPrefix + slotId);
                }
            }
        };
        InterstitialAd.a(activity, appId);
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }
        spotAd.b.a();
    }

    /**
     * 继续
     */
    @Override
    public void onResume() {
        // Acts only on a change from paused to resumed, so repeated onResume calls do nothing. A
        // splash shown and dismissed while paused is closed here through the splashListener field,
        // not the listener passed to getSplash, and then the target activity is started.
        if (!resumed) {
            resumed = true;
            if (splashPresented && splashDismissed) {
                if (splashListener != null) {
                    splashListener.onSplashClosed(adPrefix+ slotId);
                }
                startTargetActivity();
            }
        }
    }


    /**
     * Empty: banners are loaded and shown together by getBannerView, just as splash and
     * interstitial go through getSplash and getSpot, so the split load and show methods below are
     * also empty.
     */
    @Override
    public void loadBannerView(BannerViewListener bannerViewListener) {

    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener bannerViewListener) {

    }

    @Override
    public void loadSplash(TextView skipView, Class<?> splashClass, boolean startSplashClass, SplashViewListener splashViewListener) {

    }

    @Override
    public void showSplash(ViewGroup container) {

    }

    @Override
    public void loadSpot(SpotViewListener spotViewListener) {
    }

    @Override
    public void showSpot(SpotViewListener spotViewListener) {
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        // Cleared so that a splash dismissal arriving while the app is away waits for onResume.
        resumed = false;
    }

    /**
     * 获取原生资源
     *
     * @param nativeListener
     */
    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener statusChangeListener) {

    }

    /**
     * 销毁了
     */
    @Override
    public void onDestroy() {
        // AdProvider's cleanup runs first, then each SDK object this adapter created is handled if
        // present. Clearing dataBean makes later callbacks that check it skip their tracking
        // reports.
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.b.p();
        }
        if (spotAd != null) {
            spotAd.b.p();
        }
        if (splashAd != null) {
            // a_4 can be null, so it is checked before p() is called on it.
            if (splashAd.a_4 != null) {
                splashAd.a_4.p();
            }
            splashAd.f = null;
        }
        if (nativeResponse != null) {
            nativeResponse = null;
        }
        if (dataBean != null) {
            dataBean = null;
        }
    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }

    @Override
    public void getDraw(DrawViewListener drawViewListener) {

    }
}
