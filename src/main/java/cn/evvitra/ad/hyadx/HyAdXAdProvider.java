/*
 * Adapts the HyAdX open SDK's banner and splash ads to the AdProvider contract. Around each SDK
 * callback it sends the data bean's request, fill, impression or click tracking, then relays the
 * result to the caller's listener with the slot id prefixed "H_". Banner and splash each have two
 * paths. A get method loads and shows in one step by attaching the filled view on fill. A load
 * method only stores the filled view so that a matching show method can attach it later. The get
 * paths feed container touches to a shared NativeTouchHandler that click tracking receives, and
 * splash closing waits on the inherited resumed flag that onPause and onResume toggle.
 */
package cn.evvitra.ad.hyadx;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.channel.common.AdProvider;
import cn.evvitra.ad.channel.common.TrackingReporter;
import cn.evvitra.ad.moudle.natives.NativeTouchHandler;
import cn.evvitra.ad.game.ads.splash.SplashAdManager;
import cn.evvitra.ad.utils.LogUtil;

import com.dorlenex.hyadxopensdk.HyAdXOpenSdk;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class HyAdXAdProvider extends AdProvider {
    /**
     * Hold the current SDK ad objects; each get or load call replaces them, and fill callbacks
     * call show on whichever object the field holds at that moment.
     */
    private HyAdXOpenBannerAd bannerAd;
    private HyAdXOpenSplashAd splashAd;
    /**
     * Receives container touches registered by getBannerView and getSplash and is handed to
     * TrackingReporter with click tracking; the load paths register no touch listener, so it is
     * not fed there.
     */
    private NativeTouchHandler touchTracker = new NativeTouchHandler();
    private String tag = HyAdXAdProvider.class.getName();
    /**
     * Views delivered by loadSplash and loadBannerView fills; they stay null until a fill arrives,
     * and the show methods treat null as not loaded.
     */
    private View splashView;
    private View bannerView;

    /**
     * appId and slotId are copied from the data bean only when both arguments are non-null;
     * otherwise they keep whatever the inherited fields already hold.
     */
    public HyAdXAdProvider(Activity activity, MulAdData.DataBean dataBean) {
        super();
        this.activity = activity;
        this.dataBean = dataBean;
        if (dataBean != null && activity != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
        }
        // Prepended to the slot id in every listener callback, so slot 1001 is reported as
        // "H_1001".
        this.adPrefix = "H_";

        if (this.activity != null) {
            // Initialises the SDK singleton with the application context and appId on each
            // construction that has an activity; with a null activity init is skipped.
            HyAdXOpenSdk.getInstance().init(this.activity.getApplication(), this.appId);
        }
    }

    @Override
    public void getBannerView(ViewGroup adContainer, final BannerViewListener listener) {

        //注册点击监听处理器
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.handleTouch(event);
                }
                // Returning false leaves the touch unconsumed, so the ad view still receives it
                // and recording never swallows the click.
                return false;
            }
        });

        //获取Banner广告控件实例
        if (this.width <= 0 || this.height <= 0) {
            this.width = 600;
            this.height = 150;
        }
        LogUtil.log(this.tag, "hyAdXOpenBannerAd getBannerView: ");
        // Height keeps the stored aspect ratio in integer arithmetic: a 1080-wide container with
        // 600x150 gives 1080 * 150 / 600 = 270. A container not yet laid out reports width 0,
        // giving a 0x0 request.
        bannerAd = new HyAdXOpenBannerAd(this.activity, slotId, adContainer.getWidth(), adContainer.getWidth() * this.height / this.width, new HyAdXOpenBannerListener() {
            @Override
            public void onAdFill(int code, String msg, View view) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdFill: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                if (listener != null) {
                    listener.onRequestSuccess(adPrefix + slotId, -1, -1);
                }
                // Clearing first means only the newly filled view sits in the container before
                // show is called on the SDK ad.
                adContainer.removeAllViews();
                adContainer.addView(view);
                bannerAd.show();
            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdShow: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (listener != null) {
                    listener.onShowSuccess(adPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdClick: " + msg);
                if (dataBean != null) {
                    // Click tracking gets the touch handler, while request, fill and impression
                    // tracking pass null.
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (listener != null) {
                    listener.onBannerClicked(adPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdClose: " + msg);
                if (listener != null) {
                    listener.onBannerClose(adPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdFailed: " + msg);
                // The listener hears of failure only when the banner manager says this was the
                // last request; getBannerAdData is called after every failure regardless.
                if (bannerManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(adPrefix + slotId, code, msg);
                    }
                }
                bannerManager.getBannerAdData();
            }
        });

        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        //加载广告
        bannerAd.load();
    }

    @Override
    public void loadBannerView(final BannerViewListener listener) {

        //获取Banner广告控件实例
        if (this.width <= 0 || this.height <= 0) {
            this.width = 600;
            this.height = 150;
        }
        LogUtil.log(this.tag, "hyAdXOpenBannerAd getBannerView: ");

        bannerAd = new HyAdXOpenBannerAd(this.activity, slotId, this.width, this.height, new HyAdXOpenBannerListener() {
            @Override
            public void onAdFill(int code, String msg, View view) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdFill: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                // Kept for showBannerView; show is not called here, so nothing is displayed until
                // that method runs.
                bannerView = view;
                if (listener != null) {
                    listener.onRequestSuccess(adPrefix + slotId, -1, -1);
                }
            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdShow: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                if (listener != null) {
                    listener.onShowSuccess(adPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdClick: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (listener != null) {
                    listener.onBannerClicked(adPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdClose: " + msg);
                if (listener != null) {
                    listener.onBannerClose(adPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenBannerAd onAdFailed: " + msg);
                if (listener != null) {
                    listener.onRequestFailed(adPrefix + slotId, code, msg);
                }
            }
        });

        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        //加载广告
        bannerAd.load();
    }

    @Override
    public void showBannerView(ViewGroup adContainer, BannerViewListener listener) {
        Log.e(tag, "showBannerView:" + (adContainer != null) + (bannerView != null));
        if (adContainer != null && bannerView != null) {
            adContainer.removeAllViews();
            adContainer.addView(bannerView);
            bannerAd.show();
        } else {
            if (listener != null) {
                listener.onRequestFailed(adPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    @Override
    public void getSplash(ViewGroup adContainer, TextView skipView, Class<?> splashClass, boolean startSplashClass, SplashViewListener listener) {

        //注册点击监听处理器
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.handleTouch(event);
                }
                return false;
            }
        });

        //获取开屏广告实例
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

            splashAd = new HyAdXOpenSplashAd(activity, slotId, adContainer.getWidth(), adContainer.getHeight(), new HyAdXOpenSplashListener() {
                @Override
                public void onAdFill(int code, String msg, View view) {
                    LogUtil.log(tag, "hyAdXOpenSplashAd onAdFill: " + msg);
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }
                    if (listener != null) {
                        listener.onRequestSuccess(adPrefix + slotId, 0, 0);
                    }
                    // Clearing first means only the new splash view is in the container before
                    // show is called.
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    splashAd.show();
                }

                @Override
                public void onAdShow(int code, String msg) {
                    LogUtil.log(tag, "hyAdXOpenSplashAd onAdShow: " + msg);
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getImp_tracking());
                    }
                    // Records that the splash was shown; onResume needs this together with
                    // splashDismissed before it delivers a deferred close.
                    splashPresented = true;
                    if (listener != null) {
                        listener.onShowSuccess(adPrefix + slotId);
                    }
                }

                @Override
                public void onAdClick(int code, String msg) {
                    LogUtil.log(tag, "hyAdXOpenSplashAd onAdClick: " + msg);
                    if (dataBean != null) {
                        // Click tracking gets the touch handler recorded from this container's
                        // touches.
                        TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                    }
                    if (listener != null) {
                        listener.onSplashClicked(adPrefix + slotId);
                    }
                }

                @Override
                public void onAdSkip(int code, String msg) {
                    LogUtil.log(tag, "hyAdXOpenSplashAd onAdSkip: " + msg);
                    // The splash closes on skip only while the host is resumed. While the host is
                    // paused, resumed is false and the close is dropped here.
                    if (resumed) {
                        if (listener != null) {
                            listener.onSplashClosed(adPrefix + slotId);
                            startTargetActivity();
                        }
                    }
                }

                @Override
                public void onAdTimeOver(int code, String msg) {
                    // The flag is set before the resumed check. This lets onResume finish a close
                    // that timed out while the host was paused.
                    splashDismissed = true;
                    LogUtil.log(tag, "hyAdXOpenSplashAd onAdTimeOver:resumed " + resumed);
                    if (resumed) {
                        if (listener != null) {
                            listener.onSplashClosed(adPrefix + slotId);
                            startTargetActivity();
                        }
                    }
                    LogUtil.log(tag, "hyAdXOpenSplashAd onAdTimeOver: " + msg);
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    LogUtil.log(tag, "hyAdXOpenSplashAd onAdFailed: " + msg);
                    // Only the last request in SplashAdManager's sequence starts the target
                    // activity and reports failure; getSplashAdData is called after every failure,
                    // so earlier failures leave moving on to the manager.
                    if (SplashAdManager.getInstance().isLastRequest()) {
                        startTargetActivity();
                        if (listener != null) {
                            listener.onRequestFailed(adPrefix + slotId, code, msg);
                        }
                    }
                    SplashAdManager.getInstance().getSplashAdData();
                }
            });

        //加载广告
        splashAd.load();
    }

    @Override
    public void loadSplash(TextView skipView, Class<?> splashClass, boolean startSplashClass, SplashViewListener listener) {
        if (dataBean != null) {
            TrackingReporter.report(null, dataBean.getReq_tracking());
        }

        splashAd = new HyAdXOpenSplashAd(activity, slotId, width, height, new HyAdXOpenSplashListener() {
            @Override
            public void onAdFill(int code, String msg, View view) {
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdFill: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getResp_tracking());
                }
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdFill: " + (view != null));
                // Stored even when null, which the log line above records and showSplash treats as
                // not loaded.
                splashView = view;
                if (listener != null) {
                    listener.onRequestSuccess(adPrefix + slotId, 0, 0);
                }
            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdShow: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(null, dataBean.getImp_tracking());
                }
                splashPresented = true;
                if (listener != null) {
                    listener.onShowSuccess(adPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdClick: " + msg);
                if (dataBean != null) {
                    TrackingReporter.report(touchTracker, dataBean.getClk_tracking());
                }
                if (listener != null) {
                    listener.onSplashClicked(adPrefix + slotId);
                }
            }

            @Override
            public void onAdSkip(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdSkip: " + msg);
                // As in getSplash, a skip while paused sets no flag, so onResume does not replay
                // it.
                if (resumed) {
                    if (listener != null) {
                        listener.onSplashClosed(adPrefix + slotId);
                        startTargetActivity();
                    }
                }
            }

            @Override
            public void onAdTimeOver(int code, String msg) {
                // Set before the resumed check so that onResume can finish a close that timed out
                // during a pause.
                splashDismissed = true;
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdTimeOver:resumed " + resumed);
                if (resumed) {
                    if (listener != null) {
                        listener.onSplashClosed(adPrefix + slotId);
                        startTargetActivity();
                    }
                }
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdTimeOver: " + msg);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.log(tag, "hyAdXOpenSplashAd onAdFailed: " + msg);
                // Unlike getSplash, any failure here starts the target activity at once and
                // reports to the listener, without consulting SplashAdManager.
                startTargetActivity();
                if (listener != null) {
                    listener.onRequestFailed(adPrefix + slotId, code, msg);
                }
            }
        });

        //加载广告
        splashAd.load();
    }

    @Override
    public void showSplash(ViewGroup viewGroup) {
        Log.e(tag, "showBannerView:" + (viewGroup != null) + (splashView != null) + (splashAd != null));
        if (viewGroup != null && splashView != null && splashAd != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(splashView);
            splashAd.show();
        } else {
            if (splashListener != null) {
                splashListener.onRequestFailed(adPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * Native, draw and spot requests are not handled by this provider: these methods return
     * without calling any listener.
     */
    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {

    }

    @Override
    public void getDraw(DrawViewListener drawViewListener) {

    }

    @Override
    public void getSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void onResume() {
        LogUtil.log(tag, "hyAdXOpenSplashAd onResume:resumed " + resumed);
        if (!resumed) {
            resumed = true;
            if (splashPresented && splashDismissed) {
                if (splashListener != null) {
                    splashListener.onSplashClosed(adPrefix + slotId);
                }
                startTargetActivity();
            }
        }
    }

    @Override
    public void onPause() {
        LogUtil.log(tag, "hyAdXOpenSplashAd onPause:resumed " + resumed);
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd = null;
        }
        if (splashAd != null) {
            splashAd = null;
        }
    }

    /**
     * Spot loading and showing, like content loading below, are empty and never call their
     * listeners.
     */
    @Override
    public void loadSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void showSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }
}
