/*
 * Hosts a web game page in either the platform WebView or the com.tencent.smtt WebView and bridges
 * the page's ad requests to native ad code. ADManager picks the WebView once in onCreate, and
 * everything after that branches on useXWebView. The page calls methods on the object registered
 * as "EvvitraAndroid". Each call posts to the UI thread, parses a JSON ad bean with Gson, may
 * overwrite its ids according to appMode, and then loads through a builder or singleton manager
 * (loadBanner, loadSpot, loadVideo, loadNative, loadSplash) or through an Evvitra*Manager when
 * that manager's isAutoLoad is false. Both paths report back to the page through dispatchJsEvent,
 * and the mission result the bridge stores decides which dialog a native ad callback opens.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.banner.BannerAdBuilder;
import cn.evvitra.ad.game.ads.nativead.NativeAdManager;
import cn.evvitra.ad.game.ads.splash.SplashAdManager;
import cn.evvitra.ad.game.ads.spot.SpotAdBuilder;
import cn.evvitra.ad.game.ads.video.VideoAdManager;
import cn.evvitra.ad.game.inter.EvvitraBannerAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraClickCallback;
import cn.evvitra.ad.game.inter.EvvitraGamePlayTimeCallback;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraRewardVideoAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraSplashAdCallBack;
import cn.evvitra.ad.game.inter.EvvitraSpotAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import com.google.gson.Gson;
import cn.evvitra.ad.utils.LogUtil;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * 游戏中心页面
 */
public class EvvitraGameActivity extends Activity implements EvvitraBannerAdCallBack, EvvitraNativeAdCallBack, EvvitraRewardVideoAdCallBack, EvvitraSplashAdCallBack, EvvitraSpotAdCallBack {
    //系统webview
    private EvvitraGameWebView webView;
    //第三方webview
    private WebView xWebView;
    //ROOT layout
    private RelativeLayout rootLayout;
    //广告父布局
    private LinearLayout bannerTopLayout, bannerBottomLayout, bannerCoverLayout, retryLayout, splashLayout, functionLayout;
    //首页url 当前url
    private String homeUrl = "", currentUrl = "http://203.0.113.10:8848/demo/gameSdk/demo.html";
    //当前页面是否加载出错
    private boolean pageError = false;
    //是否初始化
    private boolean initialized = false;
    /**
     * Decides which of the two WebViews is live; onCreate overwrites this default from ADManager.
     * Configuration, loading, JS dispatch, back navigation and teardown all branch on it, so only
     * the chosen view is set up and the other is only hidden by the layout.
     */
    private boolean useXWebView = true;
    //使用模式
    private int appMode = 1;
    //活动任务 结果页面信息
    private String missionData;
    //任务结果弹窗
    private MissionDialog missionDialog;
    //闭环view
    private View clickView;
    //点击跳转事件
    private EvvitraClickCallback clickCallback;
    //闭环事件view
    private EvvitraSlideView slideView;
    private ImageView refreshButton,closeButton;
    //playTimeCallback
    private EvvitraGamePlayTimeCallback playTimeCallback;
    /**
     * Wall-clock start of the session, taken at the end of onCreate; onDestroy subtracts it from
     * the current time to report play time in whole seconds.
     */
    private long startTime;
    //gameId
    private String gameId;
    //当前页面状态
    private MissionState missionState = MissionState.Error;
    /**
     * Keeps the last builder banner so loadBanner can destroy it before building the next one; at
     * most one builder banner is kept alive through this field.
     */
    private BannerAdBuilder bannerAd;
    /**
     * Reassigned on every loadSpot call; it holds the most recent interstitial builder.
     */
    private SpotAdBuilder spotAd;


    /**
     * 活动任务结果枚举
     */
    public enum MissionState {
        //任务完成
        Accomplished,
        //任务失败
        AccomplishedFailed,
        //未做任务
        Error
    }

    /**
     * The order matters here: views are bound first, then one WebView is configured and starts
     * loading, and only after that are the click view, the click callback and the play-time
     * callback read from ADManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //内容页
        setContentView(R.layout.activity_evvitra_game);

        //ROOT layout
        rootLayout = findViewById(R.id.evvitra_parent);
        //系统webview
        webView = findViewById(R.id.evvitra_wb);
        //第三方webview
        xWebView = findViewById(R.id.evvitra_xwb);
        //布局
        bannerTopLayout = findViewById(R.id.evvitra_banner_top);
        bannerBottomLayout = findViewById(R.id.evvitra_banner_bottom);
        bannerCoverLayout = findViewById(R.id.evvitra_banner_cover);
        retryLayout = findViewById(R.id.evvitra_retry);
        splashLayout = findViewById(R.id.evvitra_splash_view);
        //function
        functionLayout = findViewById(R.id.evvitra_ll_function);
        //闭环view
        slideView = findViewById(R.id.vsv_show);

        refreshButton = findViewById(R.id.evvitra_iv_refresh);
        closeButton = findViewById(R.id.evvitra_iv_closed);

        //初始化数据
        currentUrl = getIntent().getStringExtra("urlString");
        // currentUrl now comes from the "urlString" extra; the initial value above applies only
        // until this line runs.
        LogUtil.log("EvvitraGameActivity","gameUrl:"+currentUrl);
        // homeUrl keeps the first URL so that back navigation can return to it and onPageFinished
        // can tell when the home page is showing again.
        homeUrl = currentUrl;

        //使用第三方webview
        useXWebView = ADManager.getInstance().isXWebview();
        // The WebViewClient and ChromeClient types must match the WebView class, so each branch
        // installs its own pair, and both register the bridge under the same JS name.
        if (useXWebView){
            xWebView.setVisibility(View.VISIBLE);
            configureWebView(xWebView);
            // XWebViewClient loads every navigation itself and records it in currentUrl.
            xWebView.setWebViewClient(new XWebViewClient());
            xWebView.setWebChromeClient(new XWebChromeClient());
            //js接口
            xWebView.addJavascriptInterface(new EvvitraJavaScriptinterface(this), "EvvitraAndroid");
            //加载HTML
            xWebView.loadUrl(currentUrl);
        }else {
            // The platform view gets the same settings, a matching client pair and the same
            // "EvvitraAndroid" bridge name, so pages work with either WebView.
            webView.setVisibility(View.VISIBLE);
            //webview配置
            configureNativeWebView(webView);
            //webViewClient
            webView.setWebViewClient(new NativeWebViewClient());
            //chromeClient
            webView.setWebChromeClient(new NativeWebChromeClient());
            //js接口
            webView.addJavascriptInterface(new EvvitraJavaScriptinterface(this), "EvvitraAndroid");
            //加载HTML
            webView.loadUrl(currentUrl);
        }

        //是否已经初始化
        initialized = true;

        //初始化 获取闭环view
        clickView = ADManager.getInstance().getClickView();
        //初始化  获取设置点击回调
        clickCallback = ADManager.getInstance().getEvvitraClickCallback();
        // The timer starts after loadUrl has been issued, so play time counts from the start of
        // the page load.
        startTime = System.currentTimeMillis();
        playTimeCallback = ADManager.getInstance().getEvvitraGamePlayTimeCallback();
        // Passed unchanged to the play-time callback in onDestroy; it is null when the intent has
        // no "gameId" extra.
        gameId = getIntent().getStringExtra("gameId");

        LogUtil.log("EvvitraGameActivity","null == evvitraClickCallback="+"clickView="+(clickView == null));
        //闭环view
        if (clickView!=null){
            // The closed-loop view is added hidden inside slideView; a splash request sets it
            // INVISIBLE again.
            clickView.setVisibility(View.INVISIBLE);
            slideView.addView(clickView);
        }

        LogUtil.log("EvvitraGameActivity","null == evvitraClickCallback="+(null == clickCallback));
        // Refresh reloads currentUrl, not homeUrl. currentUrl follows navigations and load errors,
        // so after a failed load the refresh button retries the page that failed.
        if (useXWebView){
            //刷新监听
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (xWebView != null) {
                        xWebView.loadUrl(currentUrl);
                    }
                }
            });
        }else {
            //用户回调点击
            if (null != clickCallback) {
                // Only the platform WebView path wires the click callback into slideView and
                // EvvitraGameWebView; the x5 path never binds it, and onGameStart is fired only
                // from NativeWebViewClient.
                slideView.setEvvitraClickCallback(clickCallback);
                webView.bindClickCallback(clickCallback, slideView);
            }
            //刷新监听
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView != null) {
                        webView.loadUrl(currentUrl);
                    }
                }
            });
        }

        // Close only finishes the activity; reporting play time and destroying the WebView happen
        // in onDestroy.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Settings for the platform WebView. JavaScript must be on, because the bridge and every
     * dispatched event depend on it; DOM storage and databases are enabled for the game pages.
     */
    private void configureNativeWebView(android.webkit.WebView webView) {
        WebSettings webSettings = webView.getSettings();
        LogUtil.log("getUserAgentString", "webSettings.getUserAgentString():"+webSettings.getUserAgentString());
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        // setWebContentsDebuggingEnabled exists only from API 19, hence the KITKAT guard; it is a
        // static call on the platform WebView class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);//Web端调试
        }
        webSettings.setAllowFileAccess(true); //支持文件读取
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        //支持图片加载
        webSettings.setBlockNetworkImage(false);
    }

    /**
     * Mirrors configureNativeWebView using the com.tencent.smtt settings object; keep both in step
     * so a page behaves the same under either WebView.
     */
    private void configureWebView(WebView webView) {
        com.tencent.smtt.sdk.WebSettings webSettings = webView.getSettings();
        LogUtil.log("getUserAgentString", "XwebSettings.getUserAgentString():"+ webSettings.getUserAgentString());
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        // This still calls the static method on the platform WebView class, not on the
        // com.tencent.smtt one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);//Web端调试
        }
        webSettings.setAllowFileAccess(true); //支持文件读取
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        //支持图片加载
        webSettings.setBlockNetworkImage(false);
    }

    /**
     * json转实体
     */
    public GameAdJavaBean parseGameAd(String evvitraAdJson) {
        // On a parse exception (malformed JSON or a type mismatch) an empty bean is returned, so
        // the bridge can go on calling setters and getTagid on it.
        GameAdJavaBean gameAdJavaBean;
        //转换实体
        try {
            gameAdJavaBean = new Gson().fromJson(evvitraAdJson, GameAdJavaBean.class);
        } catch (Exception e) {
            LogUtil.log("EvvitraGameActivity", "fomatGameAd Exception:" + e.toString());
            gameAdJavaBean = new GameAdJavaBean();
        }
        return gameAdJavaBean;
    }

    /**
     * bannner广告
     *
     * @param adBean 广告参数
     */
    private void loadBanner(GameAdJavaBean adBean, ViewGroup bannerViewGroup) {
        // Loads a builder banner into the container the bridge chose. Every SDK outcome is
        // forwarded to the page as a JS event.
        LogUtil.log("EvvitraGameActivity", "getBanner:");
        // When ADManager reports isTestLoadFailed, the tag id is cleared before the request; the
        // other load methods follow the same rule.
        if (ADManager.getInstance().isTestLoadFailed()) {
            adBean.setTagid("");
        }
        // Destroys the previous banner before replacing the field, so repeated bridge calls do not
        // keep several builder banners alive.
        if(bannerAd != null){
            bannerAd.destroy();
        }
        // The requested size is fixed at 600 by 150 whatever the container; the container was
        // already emptied by the bridge.
        bannerAd = BannerAdBuilder.builder()
                .setSize(600, 150)
                .setContainer(bannerViewGroup)
                .load(this, adBean,new BannerViewListener() {
                    @Override
                    public void onRequestSuccess(String adspaceid, int adWidth, int adHeight) {
                        LogUtil.log("EvvitraGameActivity","BanneronRequestSuccess: adId:"+adspaceid+","+adWidth+","+adHeight);
                        dispatchJsEvent("onBannerRequestSuccess()");
                    }

                    @Override
                    public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                        // A request failure is reported as onBannerShowFailed, the same event as a
                        // show failure, so the page gets a single failure event for either stage.
                        LogUtil.log("EvvitraGameActivity","BanneronRequestFailed: adId:"+adspaceid+","+errorCode+" : "+errorMsg);
                        dispatchJsEvent("onBannerShowFailed()");
                    }

                    @Override
                    public void onShowSuccess(String adspaceid) {
                        LogUtil.log("EvvitraGameActivity","BanneronShowSuccess: adId:"+adspaceid);
                        dispatchJsEvent("onBannerShowSuccess()");
                    }

                    @Override
                    public void onShowFailed(String adspaceid, int errorCode, String errorMsg) {
                        LogUtil.log("EvvitraGameActivity","BanneronShowFailed: adId:"+adspaceid+","+errorCode+","+errorMsg);
                        dispatchJsEvent("onBannerShowFailed()");
                    }

                    @Override
                    public void onBannerClicked(String adspaceid) {
                        LogUtil.log("EvvitraGameActivity","BanneronBannerClicked: adId:"+adspaceid);
                        dispatchJsEvent("onBannerClicked()");
                    }

                    @Override
                    public void onExposure(String adspaceid) {
                        LogUtil.log("EvvitraGameActivity","BanneronExposure: adId:"+adspaceid);
                        dispatchJsEvent("onBannerExposure()");
                    }

                    @Override
                    public void onBannerClose(String adspaceid) {
                        LogUtil.log("EvvitraGameActivity","BanneronBannerClose: adId:"+adspaceid);
                        dispatchJsEvent("onBannerClose()");
                    }
                });

    }

    /**
     * 插屏广告
     *
     * @param adBean 广告参数
     */
    private void loadSpot(GameAdJavaBean adBean) {
        // Loads an interstitial over the whole rootLayout at a fixed 600 by 600 request size. The
        // event names mirror the Spot callbacks of the manager path.
        LogUtil.log("EvvitraGameActivity", "getSpot:");

        if (ADManager.getInstance().isTestLoadFailed()) {
            adBean.setTagid("");
        }
        spotAd = SpotAdBuilder.builder()
                .setContainer(rootLayout)
                .setSize(600, 600)
                .load(this, adBean, new SpotViewListener() {
                    @Override
                    public void onRequestSuccess(String adspaceid, int errorcode, int adWidth, int adHeight) {
                        LogUtil.log("EvvitraGameActivity","SpotonRequestSuccess: adId:"+adspaceid+","+errorcode+","+adWidth);
                        dispatchJsEvent("onSpotRequestSuccess()");
                    }

                    @Override
                    public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                        // As with banners, a request failure reaches the page as onSpotShowFailed.
                        LogUtil.log("EvvitraGameActivity","SpotonRequestFailed: adId:"+adspaceid+","+errorCode+","+errorMsg);
                        dispatchJsEvent("onSpotShowFailed()");
                    }

                    @Override
                    public void onShowSuccess(String adspaceid) {
                        LogUtil.log("EvvitraGameActivity","SpotonShowSuccess: adId:"+adspaceid);
                        dispatchJsEvent("onSpotShowSuccess()");
                    }

                    @Override
                    public void onShowFailed(String adspaceid, int errorCode, String errorMsg) {
                        LogUtil.log("EvvitraGameActivity","SpotonShowFailed: adId:"+adspaceid+","+errorCode+","+errorMsg);
                        dispatchJsEvent("onSpotShowFailed()");
                    }

                    @Override
                    public void onSpotClicked(String adspaceid) {
                        LogUtil.log("EvvitraGameActivity","SpotonSpotClicked: adId:"+adspaceid);
                        dispatchJsEvent("onSpotClicked()");
                    }

                    @Override
                    public void onSpotClosed(String adspaceid) {
                        LogUtil.log("EvvitraGameActivity","SpotonSpotClosed: adId:"+adspaceid);
                        dispatchJsEvent("onSpotClosed()");
                    }
                });

    }

    /**
     * 视频广告
     *
     * @param adBean 广告参数
     */
    private void loadVideo(GameAdJavaBean adBean) {
        // Only requests and caches a rewarded video; showVideo plays it later.
        LogUtil.log("EvvitraGameActivity", "getVideo:");

        if (ADManager.getInstance().isTestLoadFailed()) {
            adBean.setTagid("");
        }
        // VideoAdManager is a shared singleton, so reset clears any earlier load before the size
        // is set and the new load starts. showVideo later reads isReady on this same instance.
        VideoAdManager.getInstance().reset();
        VideoAdManager.getInstance().setSize(1080, 1920);
        VideoAdManager.getInstance().load(this, adBean, new VideoViewListener() {
            /**
             * 视频广告加载成功
             */
            @Override
            public void onLoadVideo(String adspaceid) {
                // onLoadVideo tells the page a video is cached, after which it may call
                // evvitraRewardVideoShow.
                LogUtil.log("EvvitraGameActivity", "onLoadVideo：adId=" + adspaceid + "+++" + VideoAdManager.getInstance().isReady());
                dispatchJsEvent("onLoadVideo()");
            }

            /**
             * 视频广告播放开始
             */
            @Override
            public void onVideoPlayStart(String adspaceid) {
                dispatchJsEvent("onVideoPlayStart()");
                LogUtil.log("EvvitraGameActivity", "onVideoPlayStart：adId=" + adspaceid);
            }

            @Override
            public void onVideoPlayFailed(String adspaceid, int errorCode, String errorMsg) {
                // On a play failure the open dialog is dismissed and the page receives
                // onRewardVerify and then onVideoClosed, the same pair as a rewarded and closed
                // video.
                dismissMissionDialog();
                dispatchJsEvent("onRewardVerify()");
                dispatchJsEvent("onVideoClosed()");
                LogUtil.log("EvvitraGameActivity", "onVideoPlayFailed:adId=" + adspaceid + "code=" + errorCode + "msg=" + errorMsg);
            }

            @Override
            public void onVideoClosed(String adspaceid) {
                // Closing, finishing, reward and request failure all dismiss the mission dialog
                // first, so the dialog does not stay over the page after the video flow ends.
                dismissMissionDialog();
                dispatchJsEvent("onVideoClosed()");
                LogUtil.log("EvvitraGameActivity", "onVideoClosed:adId=" + adspaceid);
            }

            @Override
            public void onVideoClicked(String adspaceid) {
                dispatchJsEvent("onVideoClicked()");
                LogUtil.log("EvvitraGameActivity", "onVideoClicked:adId=" + adspaceid);
            }

            /**
             * 视频广告视频播放完成
             */
            @Override
            public void onVideoFinish(String adspaceid) {
                // onVideoFinish and onRewardVerify arrive as separate SDK callbacks, and the page
                // gets an event for each.
                dismissMissionDialog();
                dispatchJsEvent("onVideoFinish()");
                LogUtil.log("EvvitraGameActivity", "onVideoFinish：adId=" + adspaceid);
            }

            /**
             * 视频广告奖励发放
             */
            @Override
            public void onRewardVerify(String adspaceid) {
                dismissMissionDialog();
                dispatchJsEvent("onRewardVerify()");
                LogUtil.log("EvvitraGameActivity", "onRewardVerify：adId=" + adspaceid);
            }

            /**
             * 视频广告展示/加载失败
             */
            @Override
            public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                // A request failure is sent as onRequestFailed, with no video prefix, matching
                // onRewardVideoRequestFailed on the manager path.
                dismissMissionDialog();
                dispatchJsEvent("onRequestFailed()");
                LogUtil.log("EvvitraGameActivity", "onVideoRequestFailed：adId=" + adspaceid + "code=" + errorCode + "errorMsg=" + errorMsg);
            }
        });
    }

    /**
     * 展示本地缓存视频广告
     *
     * @param adBean 广告参数
     */
    private void showVideo(GameAdJavaBean adBean) {
        // Plays only a video already cached by loadVideo. If none is ready, nothing happens and no
        // event is sent, so the page should wait for onLoadVideo.
        LogUtil.log("EvvitraGameActivity", "getVideoShow:" + VideoAdManager.getInstance().isReady());
        if (VideoAdManager.getInstance().isReady()) {
            VideoAdManager.getInstance().show();
        }
    }

    /**
     * 原生广告
     *
     * @param adBean 广告参数
     */
    private void loadNative(GameAdJavaBean adBean) {
        // Loads a native ad for the mission dialog at a fixed 640 by 320 request size. The
        // callbacks decide whether to open the accomplished or the failed dialog from
        // missionState.
        LogUtil.log("EvvitraGameActivity", "getNativeShow:");
        if (ADManager.getInstance().isTestLoadFailed()) {
            adBean.setTagid("");
        }
        NativeAdManager.getInstance().reset();
        // NativeAdManager is a singleton that is reset before each load, just like the video
        // manager.
        NativeAdManager.getInstance().setSize(640, 320).load(this, adBean, new EvvitraNativeAdCallBack() {
            //广告请求成功
            @Override
            public void onNativeRequestSuccess(View view) {
                // On success the ad view is handed to the dialog matching missionState; in the
                // Error state the view is not shown anywhere.
                LogUtil.log("EvvitraGameActivity", "onNativeRequestSuccess: ");
                dispatchJsEvent("onNativeRequestSuccess()");
                if (missionState == MissionState.Accomplished) {
                    showMissionAccomplished(view);
                } else if (missionState == MissionState.AccomplishedFailed) {
                    showMissionFailed(view);
                }
            }

            //广告请求失败
            @Override
            public void onNativeRequestFailed() {
                // When no ad is available the dialog for the current state still opens, only with
                // a null view.
                LogUtil.log("EvvitraGameActivity", "onNativeRequestFailed: ");
                dispatchJsEvent("onNativeRequestFailed()");
                if (missionState == MissionState.Accomplished) {
                    showMissionAccomplished(null);
                } else if (missionState == MissionState.AccomplishedFailed) {
                    showMissionFailed(null);
                }
            }

            //广告展示成功
            @Override
            public void onNativeShowSuccess() {
                LogUtil.log("EvvitraGameActivity", "onNativeShowSuccess:");
                dispatchJsEvent("onNativeShowSuccess()");
            }

            //广告展示失败
            @Override
            public void onNativeShowFailed() {
                // A show failure after a successful request opens the dialog again without the ad;
                // showMissionAccomplished and showMissionFailed dismiss any dialog already
                // showing, so only one is visible.
                LogUtil.log("EvvitraGameActivity", "onNativeShowFailed:");
                dispatchJsEvent("onNativeShowFailed()");
                if (missionState == MissionState.Accomplished) {
                    showMissionAccomplished(null);
                } else if (missionState == MissionState.AccomplishedFailed) {
                    showMissionFailed(null);
                }
            }

            //广告点击
            @Override
            public void onNativeClicked() {
                LogUtil.log("EvvitraGameActivity", "onNativeClicked:");
                dispatchJsEvent("onNativeClicked()");
            }

            //广告关闭
            @Override
            public void onNativeClosed() {
                LogUtil.log("EvvitraGameActivity", "onNativeClosed:");
                dispatchJsEvent("onNativeClosed()");
            }

            @Override
            public void onNativeInstalled() {
                LogUtil.log("EvvitraGameActivity", "onNativeInstalled:");
                dispatchJsEvent("onNativeInstalled()");
            }
        });
    }

    /**
     * 开屏广告
     *
     * @param adBean 广告参数
     */
    private void loadSplash(GameAdJavaBean adBean) {
        // Shows a splash ad inside splashLayout with auto-close turned off, so this activity hides
        // the layout itself through closeSplash.
        LogUtil.log("EvvitraGameActivity", "getSplashShow:");

        if (ADManager.getInstance().isTestLoadFailed()) {
            adBean.setTagid("");
        }
        // SplashAdManager is a singleton and is reset before each load.
        SplashAdManager.getInstance().reset();
        // The container is emptied and made visible before the load so the SDK can render into it;
        // closeSplash later checks this visibility.
        if(splashLayout != null) {
            splashLayout.removeAllViews();
            splashLayout.setVisibility(View.VISIBLE);
        }
        // With auto-close off, the close and failure callbacks below are the only paths here that
        // hide splashLayout.
        SplashAdManager.getInstance().setAutoClose(false);
        SplashAdManager.getInstance().setContainer(splashLayout);
        SplashAdManager.getInstance().load(this, adBean, new SplashViewListener() {
            //显示第三方广告成功
            @Override
            public void onShowSuccess(String adspaceid) {
                LogUtil.log("EvvitraGameActivity", "onSplashShowSuccess:");
                dispatchJsEvent("onSplashShowSuccess()");
            }

            //显示第三方广告失败
            @Override
            public void onShowFailed(String adspaceid, int errorCode, String errorMsg) {
                // A show failure is sent to the page as onSplashRequestFailed, and closeSplash
                // then also sends onSplashToActivity.
                LogUtil.log("EvvitraGameActivity", "onShowFailed:s="+adspaceid + "+++i="+errorCode + "+++s1="+errorMsg);
                dispatchJsEvent("onSplashRequestFailed()");
                closeSplash();
            }

            @Override
            public void onSplashClicked(String adspaceid) {
                LogUtil.log("EvvitraGameActivity", "onSplashClicked:");
                dispatchJsEvent("onSplashClicked()");

            }

            @Override
            public void onSplashClosed(String adspaceid) {
                LogUtil.log("EvvitraGameActivity", "onSplashClosed:");
                // The visibility check ensures that a close arriving after closeSplash has hidden
                // the layout sends no second onSplashClosed or onSplashToActivity.
                if(splashLayout != null && splashLayout.getVisibility() == View.VISIBLE) {
                    dispatchJsEvent("onSplashClosed()");
                    closeSplash();
                }
            }

            @Override
            public void onRequestSuccess(String adspaceid, int errorcode, int adWidth) {
                LogUtil.log("EvvitraGameActivity", "onSplashRequestSuccess:");
                dispatchJsEvent("onSplashRequestSuccess()");
            }

            @Override
            public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                LogUtil.log("EvvitraGameActivity", "onSplashRequestFailed:s="+adspaceid + "+++i="+errorCode + "+++s1="+errorMsg);
                // A request failure gets the same two-event sequence as a show failure:
                // onSplashRequestFailed, then onSplashToActivity.
                dispatchJsEvent("onSplashRequestFailed()");
                closeSplash();
            }
        });

    }

    /**
     * 关闭开屏
     */
    private void closeSplash(){
        // Safe to call more than once: only the first call while the layout is VISIBLE dispatches
        // onSplashToActivity and hides it, and later calls do nothing.
        if(splashLayout != null && splashLayout.getVisibility() == View.VISIBLE){
            LogUtil.log("EvvitraGameActivity", "onSplashToActivity:");
            dispatchJsEvent("onSplashToActivity()");
            splashLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 调用JS事件
     */
    public void dispatchJsEvent(final String functionName) {
        //dispatchEvent方法
        if (rootLayout != null) {
            // Calls a function on the page's EVVITRA_JSSDK_EVENT object. functionName must be a
            // full call expression: "onBannerClicked()" becomes
            // "javascript:EVVITRA_JSSDK_EVENT.onBannerClicked()". The work is posted through
            // rootLayout so the WebView is touched on the UI thread even when an SDK callback or a
            // bridge thread triggers it. After onDestroy sets rootLayout to null, events are
            // dropped.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (useXWebView){
                        //执行JS
                        if (xWebView != null) {
                            // evaluateJavascript exists from API 19. Older devices get the same
                            // script as a javascript: URL through loadUrl, and no return value is
                            // read on either path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                xWebView.evaluateJavascript("javascript:EVVITRA_JSSDK_EVENT." + functionName, new ValueCallback() {
                                    @Override
                                    public void onReceiveValue(Object value) {
                                        // The returned value is cast to String and passed to an
                                        // empty handler, so results of dispatched events are
                                        // ignored.
                                        onValue((String) value);
                                    }

                                    public void onValue(String value) {
                                    }
                                });
                            } else {
                                xWebView.loadUrl("javascript:EVVITRA_JSSDK_EVENT." + functionName);
                            }
                        }
                    }else {
                        //执行JS
                        if (webView != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // This branch uses the platform ValueCallback type; the x5 branch
                                // above needs the com.tencent.smtt one, so the two cannot share a
                                // callback class.
                                webView.evaluateJavascript("javascript:EVVITRA_JSSDK_EVENT." + functionName, new android.webkit.ValueCallback() {
                                    @Override
                                    public void onReceiveValue(Object value) {
                                        onValue((String) value);
                                    }

                                    public void onValue(String value) {
                                    }
                                });
                            } else {
                                webView.loadUrl("javascript:EVVITRA_JSSDK_EVENT." + functionName);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * @param nativeView 广告view
     *                   活动任务完成展示弹窗
     */
    public void showMissionAccomplished(View nativeView) {
        // A new dialog is built on every call after any showing one is dismissed. The primary
        // action sends evvitraDoubleReward and leaves the dialog open, for example while a
        // rewarded video plays; the secondary and back actions send their event and then dismiss.
        if (missionDialog != null && missionDialog.isShowing()) {
            missionDialog.dismiss();
        }

        missionDialog = new MissionDialog(this, R.style.EvvitraCustomDialog);
        missionDialog.initView();
        //两倍奖励
        missionDialog.setPrimaryListener(new MissionDialog.MissionAction() {
            @Override
            public void onAction() {
                dispatchJsEvent("evvitraDoubleReward()");
            }
        });
        //通过 继续
        missionDialog.setSecondaryListener(new MissionDialog.MissionAction() {
            @Override
            public void onAction() {
                dispatchJsEvent("evvitraNextPass()");
                missionDialog.dismiss();
            }
        });
        //返回首页 关闭弹窗
        missionDialog.setBackListener(new MissionDialog.MissionBackListener() {
            @Override
            public void onBack() {
                dispatchJsEvent("evvitraBackHome()");
                missionDialog.dismiss();
            }
        });
        // The window fills the screen width and takes the full display height in pixels. The decor
        // is transparent with 50 px of side padding, so the content sits inset from the edges.
        Window window = missionDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //背景透明度
        lp.alpha = 1f;
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.getDecorView().setPadding(50, 0, 50, 0);
        showMissionDialog(nativeView);
    }

    /**
     * @param nativeView 广告view
     *                   活动任务失败展示弹窗
     */
    public void showMissionFailed(View nativeView) {
        // Same construction as showMissionAccomplished, but the primary action sends
        // evvitraResurrection and the secondary sends evvitraReplay.
        if (missionDialog != null && missionDialog.isShowing()) {
            missionDialog.dismiss();
        }

        missionDialog = new MissionDialog(this, R.style.EvvitraCustomDialog);
        missionDialog.initView();
        //复活
        missionDialog.setPrimaryListener(new MissionDialog.MissionAction() {
            @Override
            public void onAction() {
                dispatchJsEvent("evvitraResurrection()");
            }
        });
        //重新开始
        missionDialog.setSecondaryListener(new MissionDialog.MissionAction() {
            @Override
            public void onAction() {
                dispatchJsEvent("evvitraReplay()");
                missionDialog.dismiss();
            }
        });
        //返回首页 关闭弹窗
        missionDialog.setBackListener(new MissionDialog.MissionBackListener() {
            @Override
            public void onBack() {
                dispatchJsEvent("evvitraBackHome()");
                missionDialog.dismiss();
            }
        });
        Window window = missionDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //背景透明度
        lp.alpha = 1f;
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getResources().getDisplayMetrics().heightPixels;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.getDecorView().setPadding(50, 0, 50, 0);
        showMissionDialog(nativeView);
    }

    /**
     * @param nativeView 广告view  显示活动任务弹窗
     */
    private void showMissionDialog(View nativeView) {
        // Hides the retry layout that the bridge made visible while the ad was loading, then shows
        // the dialog with the mission text the page passed in. A null nativeView means the dialog
        // opens without an ad.
        if (retryLayout != null) {
            retryLayout.setVisibility(View.GONE);
        }
        if (missionDialog != null) {
            missionDialog.showMission(nativeView, missionData);
        }
    }

    /**
     * 回收
     */
    @Override
    protected void onDestroy() {
        //用户操作时长回调
        if (playTimeCallback != null) {
            // Play time is truncated to whole seconds before the int cast; for example 125,400 ms
            // gives 125.
            long endTime = System.currentTimeMillis();
            long gamePlayTime = (endTime - startTime) / 1000;
            playTimeCallback.gamePlayTimeCallback(gameId, (int) gamePlayTime);
        }
        //remove
        if (rootLayout != null) {
            // Nulling rootLayout turns every later dispatchJsEvent and bridge call into a no-op,
            // since each of them checks it before posting.
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        if (slideView != null) {
            slideView.removeAllViews();
            slideView = null;
        }
        // The dialog is dismissed before the activity window goes away.
        dismissMissionDialog();
        if (clickView != null) {
            clickView = null;
        }
        // Teardown order for the live WebView: detach it from its parent, stop loading, turn off
        // JS, clear history and cache, load a blank page, then destroy. The field is nulled only
        // if destroy does not throw.
        if (useXWebView){
            if (xWebView != null) {
                //隐藏
                xWebView.setVisibility(View.GONE);
                //移除
                ViewGroup viewGroup = ((ViewGroup) xWebView.getParent());
                if (viewGroup != null) {
                    viewGroup.removeView(xWebView);
                }
                //停止网络加载
                xWebView.stopLoading();
                //不支持js
                xWebView.getSettings().setJavaScriptEnabled(false);
                //清空所有历史记录
                xWebView.clearHistory();
                //清空缓存
                xWebView.clearCache(true);
                // The empty document is loaded first. On API 18 and above about:blank follows;
                // below that, clearView is used instead.
                xWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    xWebView.loadUrl("about:blank");
                }else {
                    xWebView.clearView();
                }
                xWebView.freeMemory();
                xWebView.removeAllViews();
                try {
                    xWebView.destroy();
                    xWebView = null;
                }catch (Throwable tr){
                    //销毁失败时忽略
                }
            }
        }else {
            // Same teardown sequence for the platform WebView.
            if (webView != null) {
                //隐藏
                webView.setVisibility(View.GONE);
                //移除
                ViewGroup viewGroup = ((ViewGroup) webView.getParent());
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                //停止网络加载
                webView.stopLoading();
                //不支持js
                webView.getSettings().setJavaScriptEnabled(false);
                //清空所有历史记录
                webView.clearHistory();
                //清空缓存
                webView.clearCache(true);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    webView.loadUrl("about:blank");
                }else {
                    webView.clearView();
                }
                webView.freeMemory();
                webView.removeAllViews();
                try {
                    webView.destroy();
                    webView = null;
                }catch (Throwable tr){
                    //销毁失败时忽略
                }
            }
        }
        super.onDestroy();
    }

    /**
     * 加载banner回调
     */
    @Override
    public void onBannerShowSuccess() {
        // Manager-path callbacks use the same JS event names as the builder listeners, so the page
        // cannot tell which path loaded an ad.
        LogUtil.log("EvvitraGameActivity", "onBannerShowSuccess: adId:");
        dispatchJsEvent("onBannerShowSuccess()");
    }

    @Override
    public void onBannerInstalled() {
    }

    @Override
    public void onBannerShowFailed() {
        LogUtil.log("EvvitraGameActivity", "onBannerShowFailed: adId:");
        dispatchJsEvent("onBannerShowFailed()");

    }

    @Override
    public void onBannerClicked() {
        LogUtil.log("EvvitraGameActivity", "onBannerClicked: ");
        dispatchJsEvent("onBannerClicked()");
    }

    @Override
    public void onRewardVideoLoadVideo() {
        LogUtil.log("EvvitraGameActivity", "onLoadVideo：adId=");
        dispatchJsEvent("onLoadVideo()");
    }

    @Override
    public void onRewardVideoRequestFailed() {
        LogUtil.log("EvvitraGameActivity", "RequestFailed：adId=");
        dispatchJsEvent("onRequestFailed()");
    }

    /**
     * Unlike the builder path, the start of playback here dismisses the dialog and drops the
     * reference; a later reward or close then finds no dialog to dismiss.
     */
    @Override
    public void onRewardVideoPlayStart() {
        if (missionDialog != null && missionDialog.isShowing()) {
            missionDialog.dismiss();
            missionDialog = null;
        }
        dispatchJsEvent("onVideoPlayStart()");
        LogUtil.log("EvvitraGameActivity", "onVideoPlayStart：adId=");
    }

    @Override
    public void onRewardVideoInstalled() {
    }

    /**
     * Same as the builder path: a play failure sends onRewardVerify and then onVideoClosed.
     */
    @Override
    public void onRewardVideoPlayFailed() {
        dismissMissionDialog();
        dispatchJsEvent("onRewardVerify()");
        dispatchJsEvent("onVideoClosed()");
        LogUtil.log("EvvitraGameActivity", "onVideoPlayFailed:adId=");
    }

    @Override
    public void onRewardVideoClosed() {
        dismissMissionDialog();
        dispatchJsEvent("onVideoClosed()");
        LogUtil.log("EvvitraGameActivity", "onVideoClosed:adId=");
    }

    @Override
    public void onRewardVideoClicked() {
        dispatchJsEvent("onVideoClicked()");
        LogUtil.log("EvvitraGameActivity", "onVideoClicked:adId=");
    }

    @Override
    public void onRewardVideoFinish() {
        dismissMissionDialog();
        dispatchJsEvent("onVideoFinish()");
        LogUtil.log("EvvitraGameActivity", "onVideoFinish：adId=");
    }

    @Override
    public void onRewardVideoVerify() {
        dismissMissionDialog();
        dispatchJsEvent("onRewardVerify()");
        LogUtil.log("EvvitraGameActivity", "onRewardVerify：adId=");
    }

    @Override
    public void onSpotShowSuccess() {
        LogUtil.log("EvvitraGameActivity", "onShowSuccess: adId:");
        dispatchJsEvent("onSpotShowSuccess()");
    }

    @Override
    public void onSpotInstalled() {

    }

    @Override
    public void onSpotShowFailed() {
        LogUtil.log("EvvitraGameActivity", "onShowFailed: adId:");
        dispatchJsEvent("onSpotShowFailed()");
    }

    @Override
    public void onSpotClicked() {
        LogUtil.log("EvvitraGameActivity", "onSpotClicked: adId:");
        dispatchJsEvent("onSpotClicked()");
    }

    @Override
    public void onSpotClosed() {
        LogUtil.log("EvvitraGameActivity", "onSpotClosed: adId:");
        dispatchJsEvent("onSpotClosed()");
    }

    /**
     * 原生广告
     */
    @Override
    public void onNativeRequestFailed() {
        // Manager-path native callbacks follow the same missionState rules as the listener in
        // loadNative.
        LogUtil.log("EvvitraGameActivity", "onNativeRequestFailed: ");
        dispatchJsEvent("onNativeRequestFailed()");

        if (missionState == MissionState.Accomplished) {
            showMissionAccomplished(null);
        } else if (missionState == MissionState.AccomplishedFailed) {
            showMissionFailed(null);
        }
    }

    @Override
    public void onNativeRequestSuccess(View view) {
        LogUtil.log("EvvitraGameActivity", "onNativeRequestSuccess: ");
        dispatchJsEvent("onNativeRequestSuccess()");
        // A null view passed in here is handed on unchanged, and the dialog then shows without an
        // ad.
        if (missionState == MissionState.Accomplished) {
            showMissionAccomplished(view);
        } else if (missionState == MissionState.AccomplishedFailed) {
            showMissionFailed(view);
        }
    }

    @Override
    public void onNativeShowSuccess() {
        LogUtil.log("EvvitraGameActivity", "onNativeShowSuccess:");
        dispatchJsEvent("onNativeShowSuccess()");
    }

    @Override
    public void onNativeShowFailed() {
        LogUtil.log("EvvitraGameActivity", "onNativeShowFailed:");
        dispatchJsEvent("onNativeShowFailed()");
        // A show failure reopens the dialog for the current state without the ad.
        if (missionState == MissionState.Accomplished) {
            showMissionAccomplished(null);
        } else if (missionState == MissionState.AccomplishedFailed) {
            showMissionFailed(null);
        }
    }

    @Override
    public void onNativeClicked() {
        LogUtil.log("EvvitraGameActivity", "onNativeClicked:");
        dispatchJsEvent("onNativeClicked()");
    }

    @Override
    public void onNativeClosed() {
        LogUtil.log("EvvitraGameActivity", "onNativeClosed:");
        dispatchJsEvent("onNativeClosed()");
    }

    @Override
    public void onNativeInstalled() {
        LogUtil.log("EvvitraGameActivity", "onNativeInstalled:");
        dispatchJsEvent("onNativeInstalled()");
    }

    @Override
    public void onSplashRequestSuccess(View view) {
        LogUtil.log("EvvitraGameActivity", "onSplashRequestSuccess:");
        dispatchJsEvent("onSplashRequestSuccess()");
        if(splashLayout != null && view != null){
            splashLayout.setVisibility(View.VISIBLE);
            splashLayout.removeAllViews();
            splashLayout.addView(view);
        }
    }

    @Override
    public void onSplashRequestFailed() {
        LogUtil.log("EvvitraGameActivity", "onSplashRequestFailed:");
        dispatchJsEvent("onSplashRequestFailed()");
    }

    @Override
    public void onSplashShowSuccess() {
        LogUtil.log("EvvitraGameActivity", "onSplashShowSuccess:");
        dispatchJsEvent("onSplashShowSuccess()");
    }

    @Override
    public void onSplashToActivity() {
        LogUtil.log("EvvitraGameActivity", "onSplashToActivity:");
        dispatchJsEvent("onSplashToActivity()");
        if(splashLayout != null){
            splashLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSplashClicked() {
        LogUtil.log("EvvitraGameActivity", "onSplashClicked:");
        dispatchJsEvent("onSplashClicked()");

    }

    @Override
    public void onSplashClosed() {
        // Only notifies the page; on this path the layout stays visible until onSplashToActivity.
        LogUtil.log("EvvitraGameActivity", "onSplashClosed:");
        dispatchJsEvent("onSplashClosed()");
    }

    @Override
    public void onSplashInstalled() {
        LogUtil.log("EvvitraGameActivity", "onSplashInstalled:");
        dispatchJsEvent("onSplashInstalled()");

    }

    /**
     * webview 返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the first history entry or reloads home rather than stepping back one page.
        // Returning false here skips super, so the activity does not finish; without history,
        // super handles the key, which normally finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {//是否按到了退回按钮
            if (useXWebView){
                if (xWebView.canGoBack()) {
                    goBackXWebView();
                    return false;
                }
            }else {
                if (webView.canGoBack()) {
                    goBackWebView();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The splash resume goes to whichever path isAutoLoad selects, the same choice
        // evvitraGamePlaySplashShow makes.
        if (EvvitraSplashManager.init().isAutoLoad()){
            SplashAdManager.getInstance().onResume();
        }else {
            EvvitraSplashManager.init().onResume();
        }
    }

    /**
     * webview回退
     */
    private void goBackWebView() {
        //反向到第一页
        WebBackForwardList backForwardList = webView.copyBackForwardList();
        // With a non-empty history, say at current index 3, goBackOrForward(-3) lands on index 0,
        // the first page. At index 0, or if the jump is not possible, homeUrl is reloaded instead.
        LogUtil.log("EvvitraGameActivity", "backForwardList: " + (backForwardList != null) + "+++" + (backForwardList.getSize() != 0));
        if (backForwardList.getSize() != 0) {
            int currentIndex = backForwardList.getCurrentIndex();
            if (currentIndex > 0) {
                if (webView != null && webView.canGoBackOrForward(-currentIndex)) {
                    webView.goBackOrForward(-currentIndex);
                } else {
                    //无法回退时重新加载首页
                    if (webView != null) {
                        webView.loadUrl(homeUrl);
                    }
                }
            } else {
                //重新加载首页
                if (webView != null) {
                    webView.loadUrl(homeUrl);
                }
            }
            // currentUrl is reset to homeUrl so that refresh and onPageFinished treat the page as
            // home, and the banner containers are emptied because their ads belonged to the game
            // page.
            currentUrl = homeUrl;
            LogUtil.log("EvvitraGameActivity", "gobackFirstUrl: " + currentUrl);
            if(bannerCoverLayout != null){
                bannerCoverLayout.removeAllViews();
            }
            if(bannerBottomLayout != null){
                bannerBottomLayout.removeAllViews();
            }
            if(bannerTopLayout != null){
                bannerTopLayout.removeAllViews();
            }

        } else {
            //无历史记录时重新加载首页
            if (webView != null) {
                // An empty history only reloads home; banners are then cleared by onPageFinished
                // once currentUrl matches homeUrl.
                webView.loadUrl(homeUrl);
            }
        }
    }

    /**
     * Same jump-to-first-entry logic as goBackWebView, using the com.tencent.smtt history types.
     */
    private void goBackXWebView() {
        //反向到第一页
        com.tencent.smtt.sdk.WebBackForwardList backForwardList = xWebView.copyBackForwardList();
        LogUtil.log("EvvitraGameActivity", "backForwardList: " + (backForwardList != null) + "+++" + (backForwardList.getSize() != 0));
        if (backForwardList.getSize() != 0) {
            int currentIndex = backForwardList.getCurrentIndex();
            if (currentIndex > 0) {
                if (xWebView != null && xWebView.canGoBackOrForward(-currentIndex)) {
                    xWebView.goBackOrForward(-currentIndex);
                } else {
                    //无法回退时重新加载首页
                    if (xWebView != null) {
                        xWebView.loadUrl(homeUrl);
                    }
                }
            } else {
                //重新加载首页
                if (xWebView != null) {
                    xWebView.loadUrl(homeUrl);
                }
            }
            currentUrl = homeUrl;
            LogUtil.log("EvvitraGameActivity", "gobackFirstUrl: " + currentUrl);
            if(bannerCoverLayout != null){
                bannerCoverLayout.removeAllViews();
            }
            if(bannerBottomLayout != null){
                bannerBottomLayout.removeAllViews();
            }
            if(bannerTopLayout != null){
                bannerTopLayout.removeAllViews();
            }

        } else {
            //无历史记录时重新加载首页
            if (xWebView != null) {
                xWebView.loadUrl(homeUrl);
            }
        }
    }

    /**
     * 展示方法布局
     */
    public void showFunctionLayout() {
        // Every bridge call runs this, so the function layout becomes visible on the first ad
        // request and stays visible.
        if (functionLayout != null && functionLayout.getVisibility() == View.GONE) {
            functionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭任务完成弹窗
     */
    public void dismissMissionDialog() {
        // Keeps the reference, so a later isShowing check on the same dialog still works.
        if (missionDialog != null && missionDialog.isShowing()) {
            missionDialog.dismiss();
        }
    }


    /**
     * Navigation client for the x5 view; it tracks currentUrl and pageError and clears banners
     * when the home page finishes.
     */
    class XWebViewClient extends WebViewClient {

        private XWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loads every URL itself and returns true so the WebView does not load it a second
            // time; currentUrl then drives refresh and the home-page check.
            webView.loadUrl(url);
            //首页
            currentUrl = url;
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // pageError is cleared at each page start and set by onReceivedError, so it describes
            // the latest load.
            pageError = false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // When currentUrl equals homeUrl the banner containers are emptied, so banners shown
            // on a game page do not remain on the home page.
            super.onPageFinished(webView, url);
            //首页
            if (homeUrl.equals(currentUrl)) {
                //防止重复布局广告
                if (bannerCoverLayout != null) {
                    bannerCoverLayout.removeAllViews();
                }
                if (bannerBottomLayout != null) {
                    bannerBottomLayout.removeAllViews();
                }
                if (bannerTopLayout != null) {
                    bannerTopLayout.removeAllViews();
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Recording failingUrl in currentUrl makes the refresh button retry the failed page.
            pageError = true;
            LogUtil.log("EvvitraGameActivity", "onReceivedError failingUrl："+failingUrl);
            currentUrl = failingUrl;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The handler is cancelled after super, so pages with certificate errors do not
            // continue loading.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            //证书错误时不继续加载
            sslErrorHandler.cancel();
        }
    }

    /**
     * Passes progress through to super and adds no behaviour of its own.
     */
    public class XWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }
    }

    /**
     * webViewClient
     */
    class NativeWebViewClient extends android.webkit.WebViewClient {

        private NativeWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
            // Records the URL and returns the default result, so the platform WebView itself
            // decides whether to load it; navigation stays inside this view.
            LogUtil.log("EvvitraGameActivity", "shouldOverrideUrlLoading" + url);
            currentUrl = url;
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            pageError = false;
        }

        @Override
        public void onPageFinished(android.webkit.WebView webView, String url) {
            // Same home-page banner clearing as the x5 client.
            super.onPageFinished(webView, url);
            //首页
            if (homeUrl.equals(currentUrl)) {
                //防止重复布局广告
                if (bannerCoverLayout != null) {
                    bannerCoverLayout.removeAllViews();
                }
                if (bannerBottomLayout != null) {
                    bannerBottomLayout.removeAllViews();
                }
                if (bannerTopLayout != null) {
                    bannerTopLayout.removeAllViews();
                }

            }
            // For any non-empty URL outside the three game-list prefixes, the click callback's
            // onGameStart fires and the WebView is marked as played. This happens on every such
            // finished page, including reloads, and only when a click callback exists.
            if (!TextUtils.isEmpty(url)) {
                //活动页
                if (!useXWebView){
                    if (!url.startsWith("http://cdn.gamelist.example/gamelist.html?") && !url.startsWith("http://api.gamecenter.example/game") && !url.startsWith("http://cdn.gamelist.example/gamelist")) {
                        //回调
                        if (null != clickCallback) {
                            clickCallback.onGameStart();
                            EvvitraGameActivity.this.webView.setPlayed(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        @Override
        public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // As in the x5 client, the failed URL becomes currentUrl so refresh retries it.
            pageError = true;
            LogUtil.log("EvvitraGameActivity", "onReceivedError failingUrl："+failingUrl);
            currentUrl = failingUrl;
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView webView, android.webkit.SslErrorHandler sslErrorHandler, android.net.http.SslError sslError) {
            // Logs and cancels without calling super, so no certificate error lets the load
            // continue.
            LogUtil.log("EvvitraGameActivity", "onReceivedSslError" + sslError);
            //证书错误时不继续加载
            sslErrorHandler.cancel();
        }
    }


    public class EvvitraJavaScriptinterface {//在Java中封装一个供JS使用的Java对象

        Context context;

        public EvvitraJavaScriptinterface(Context context) {

        }

        /**
         * @param adBeanJson 实体json串
         * @param cover      是否悬浮
         * @param top        是否保存在屏幕顶端
         *                   banner展示
         */
        @JavascriptInterface
        public void evvitraBannerShow(final String adBeanJson, final boolean cover, final boolean top) {

            // cover puts the banner in the overlay layout, pinned to the top or bottom of the
            // RelativeLayout; without cover, the in-flow top or bottom LinearLayout is used. The
            // chosen container is emptied first, so each call replaces the previous banner there.
            LogUtil.log("EvvitraGameActivity", "evvitraBannerShow:" + adBeanJson + "isCover=" + cover + "isTop=" + top);
            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //展示调试
                        showFunctionLayout();
                        ViewGroup bannerViewGroup = null;
                        if (cover) {//悬浮
                            // The overlay layout's params are replaced on each call, so only the
                            // latest top or bottom choice applies.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            if (top) {
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                if (bannerCoverLayout != null) {
                                    bannerCoverLayout.removeAllViews();
                                    bannerCoverLayout.setLayoutParams(layoutParams);
                                }
                                bannerViewGroup = bannerCoverLayout;
                            } else {
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                if (bannerCoverLayout != null) {
                                    bannerCoverLayout.removeAllViews();
                                    bannerCoverLayout.setLayoutParams(layoutParams);
                                }
                                bannerViewGroup = bannerCoverLayout;
                            }
                        } else {//放置到当前页面顶部或者底部
                            if (top) {
                                if (bannerTopLayout != null) {
                                    bannerTopLayout.removeAllViews();
                                    bannerViewGroup = bannerTopLayout;
                                }
                            } else {
                                if (bannerBottomLayout != null) {
                                    bannerBottomLayout.removeAllViews();
                                    bannerViewGroup = bannerBottomLayout;
                                }
                            }

                            //重置LinearLayout Layout Params  SDK 有时候会重置
                            if (bannerViewGroup != null) {
                                // The in-flow container's params are set back to full width and
                                // wrap-content height before loading.
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                bannerViewGroup.setLayoutParams(linearParams);
                            }
                        }

                        // A missing container ends the call with no load and no event.
                        if (bannerViewGroup == null) {
                            return;
                        }

                        bannerViewGroup.removeAllViews();
                        LogUtil.log("EvvitraGameActivity", "bannerViewGroup高度：" + bannerTopLayout.getHeight() + "宽度：" + bannerTopLayout.getWidth());

                        GameAdJavaBean gameAdJavaBean = parseGameAd(adBeanJson);
                        // For appMode 2 or 3 the ids from the page are overwritten; any other
                        // value keeps what the page sent. The same pattern repeats in every bridge
                        // method.
                        if (appMode == 2) {
                            gameAdJavaBean.setTagid("YOUR_BANNER_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (appMode == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }

                        // isAutoLoad selects the builder path; otherwise the manager loads with
                        // only the tag id, and this activity receives its events through the
                        // EvvitraBannerAdCallBack methods.
                        if (EvvitraBannerManager.init().isAutoLoad()){
                            loadBanner(gameAdJavaBean, bannerViewGroup);
                        }else {
                            EvvitraBannerManager.init().LoadAd(EvvitraGameActivity.this,bannerViewGroup,gameAdJavaBean.getTagid());
                            EvvitraBannerManager.init().setExposureCallBack(EvvitraGameActivity.this);
                        }
                    }
                });
            }
        }

        /**
         * @param adBeanJson 实体json串
         *                   插屏
         */
        @JavascriptInterface
        public void evvitraSpotShow(final String adBeanJson) {
            // Interstitial request; it always uses rootLayout as the container on both paths.
            LogUtil.log("EvvitraGameActivity", "evvitraSpotShow:" + adBeanJson);
            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //展示调试
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = parseGameAd(adBeanJson);
                        if (appMode == 2) {
                            gameAdJavaBean.setTagid("YOUR_SPOT_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (appMode == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // The manager path receives only the tag id and the container; the other
                        // bean fields are used only by loadSpot.
                        if (EvvitraSpotManager.init().isAutoLoad()){
                            loadSpot(gameAdJavaBean);
                        }else {
                            EvvitraSpotManager.init().LoadAd(EvvitraGameActivity.this,rootLayout,gameAdJavaBean.getTagid());
                            EvvitraSpotManager.init().setExposureCallBack(EvvitraGameActivity.this);
                        }
                    }
                });
            }
        }

        /**
         * @param adBeanJson 实体json串
         *                   视频激励
         */
        @JavascriptInterface
        public void evvitraRewardVideoLoading(final String adBeanJson) {
            // Only caches a video; the page calls evvitraRewardVideoShow afterwards.
            LogUtil.log("EvvitraGameActivity", "evvitraRewardVideoLoading:" + adBeanJson);
            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //展示调试
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = parseGameAd(adBeanJson);
                        if (appMode == 2) {
                            gameAdJavaBean.setTagid("YOUR_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (appMode == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // On the manager path the exposure callback is registered before LoadAd,
                        // so events that arrive during the load reach this activity.
                        if (EvvitraRewardVideoManager.init().isAutoLoad()){
                            loadVideo(gameAdJavaBean);
                        }else {
                            EvvitraRewardVideoManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraRewardVideoManager.init().LoadAd(EvvitraGameActivity.this,gameAdJavaBean.getTagid());
                        }
                    }
                });
            }
        }

        /**
         * @param adBeanJson 实体json串
         *                   视频激励
         */
        @JavascriptInterface
        public void evvitraRewardVideoShow(final String adBeanJson) {
            // On the builder path the bean is parsed but not used for showing; showVideo plays
            // only what evvitraRewardVideoLoading cached.
            LogUtil.log("EvvitraGameActivity", "evvitraRewardVideoShow:" + adBeanJson);
            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //展示调试
                        showFunctionLayout();
                        GameAdJavaBean gameAdJavaBean = parseGameAd(adBeanJson);
                        if (appMode == 2) {
                            gameAdJavaBean.setTagid("YOUR_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (appMode == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_VIDEO_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // The manager path shows by tag id, which appMode may have overwritten
                        // above.
                        if (EvvitraRewardVideoManager.init().isAutoLoad()){
                            showVideo(gameAdJavaBean);
                        }else {
                            EvvitraRewardVideoManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraRewardVideoManager.init().showAd(EvvitraGameActivity.this,gameAdJavaBean.getTagid());
                        }
                    }
                });
            }
        }

        /**
         * @param adBeanJson 广告参数json串
         * @param missionStr 任务结果实体
         *                   重新请求广告数据  展示活动任务完成彈窗
         */
        @JavascriptInterface
        public void evvitraMissionAccomplishedShow(final String adBeanJson, String missionStr) {
            // missionData and missionState are set on the bridge thread before posting, so they
            // are in place before any native ad callback reads them. missionStr is passed to the
            // dialog unchanged and may be null.
            LogUtil.log("EvvitraGameActivity", "evvitraMissionAccomplishedShow:" + adBeanJson + "+++" + missionStr);
            missionData = "";
            missionData = missionStr;
            missionState = MissionState.Accomplished;
            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //展示调试
                        showFunctionLayout();
                        // The retry layout stays visible until showMissionDialog hides it when the
                        // dialog opens.
                        retryLayout.setVisibility(View.VISIBLE);
                        // With no ad JSON the page still gets onNativeRequestFailed and the dialog
                        // opens without an ad.
                        if (TextUtils.isEmpty(adBeanJson)) {
                            dispatchJsEvent("onNativeRequestFailed()");
                            showMissionAccomplished(null);
                            return;
                        }
                        GameAdJavaBean gameAdJavaBean = parseGameAd(adBeanJson);
                        if (appMode == 2) {
                            gameAdJavaBean.setTagid("YOUR_NATIVE_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (appMode == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_NATIVE_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // Either path ends in the native callbacks, which open the accomplished
                        // dialog because missionState was just set.
                        if (EvvitraNativeManager.init().isAutoLoad()){
                            loadNative(gameAdJavaBean);
                        }else {
                            EvvitraNativeManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraNativeManager.init().LoadAd(EvvitraGameActivity.this,gameAdJavaBean.getTagid());
                        }
                    }
                });
            }
        }

        /**
         * @param adBeanJson 广告参数json串
         * @param missionStr 任务结果实体
         *                   重新请求广告数据  展示活动任务失败彈窗
         */
        @JavascriptInterface
        public void evvitraMissionFailedShow(final String adBeanJson, String missionStr) {
            // Same flow as evvitraMissionAccomplishedShow, with the failed state and the failed
            // dialog.
            LogUtil.log("EvvitraGameActivity", "evvitraMissionFailedShow:" + adBeanJson + "+++" + missionStr);
            missionData = "";
            missionData = missionStr;
            missionState = MissionState.AccomplishedFailed;

            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //展示调试
                        showFunctionLayout();
                        retryLayout.setVisibility(View.VISIBLE);
                        // Empty ad JSON: the failure event is sent and the failed dialog opens
                        // without an ad.
                        if (TextUtils.isEmpty(adBeanJson)) {
                            dispatchJsEvent("onNativeRequestFailed()");
                            showMissionFailed(null);
                            return;
                        }
                        GameAdJavaBean gameAdJavaBean = parseGameAd(adBeanJson);
                        if (appMode == 2) {
                            gameAdJavaBean.setTagid("YOUR_NATIVE_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (appMode == 3) {
                            gameAdJavaBean.setTagid("YOUR_TEST_NATIVE_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_TEST_APP_ID");
                            gameAdJavaBean.setVsdk("18");
                        }
                        // As in the accomplished case, the native callbacks open the dialog for
                        // the state set above.
                        if (EvvitraNativeManager.init().isAutoLoad()){
                            loadNative(gameAdJavaBean);
                        }else {
                            EvvitraNativeManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraNativeManager.init().LoadAd(EvvitraGameActivity.this,gameAdJavaBean.getTagid());
                        }

                    }
                });
            }
        }

        /**
         * @param adBeanJson 广告参数json串
         *                   开屏广告
         */
        @JavascriptInterface
        public void evvitraGamePlaySplashShow(final String adBeanJson) {
            // Splash request from the page; empty JSON returns without loading anything and
            // without sending an event.
            LogUtil.log("EvvitraGameActivity", "evvitraGamePlaySplashShow:" + adBeanJson);
            if (rootLayout != null) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //展示调试
                        showFunctionLayout();
                        if (TextUtils.isEmpty(adBeanJson)) {
                            return;
                        }
                        // The closed-loop view is hidden again before the splash loads.
                        if (clickView != null) {
                            clickView.setVisibility(View.INVISIBLE);
                        }
                        GameAdJavaBean gameAdJavaBean = parseGameAd(adBeanJson);
                        if (appMode == 2) {
                            gameAdJavaBean.setTagid("YOUR_SPLASH_TAG_ID");
                            gameAdJavaBean.setAppid("YOUR_APP_ID");
                            gameAdJavaBean.setVsdk("17");
                        } else if (appMode == 3) {
                            gameAdJavaBean.setTagid("");
                            gameAdJavaBean.setAppid("");
                            gameAdJavaBean.setVsdk("18");
                        }

                        // isAutoLoad selects loadSplash; otherwise the manager loads by tag id and
                        // reports through the EvvitraSplashAdCallBack methods, including
                        // onSplashRequestSuccess, which places the view.
                        if (EvvitraSplashManager.init().isAutoLoad()){
                            LogUtil.log("EvvitraGameActivity", "isAutoLoad:"+EvvitraSplashManager.init().isAutoLoad());
                            loadSplash(gameAdJavaBean);
                        }else {
                            String tagId = gameAdJavaBean.getTagid();
                            LogUtil.log("EvvitraGameActivity", "LoadAd:"+tagId);
                            EvvitraSplashManager.init().setExposureCallBack(EvvitraGameActivity.this);
                            EvvitraSplashManager.init().LoadAd(EvvitraGameActivity.this,tagId);
                        }

                    }
                });
            }
        }

        /**
         * @return 广告SDK版本
         * 获取广告SDK版本号
         */
        @JavascriptInterface
        public String evvitraSdkVersion() {
            // Returns a constant string synchronously to the page's JS call; the logged text and
            // the returned string differ only by the "1_" prefix.
            LogUtil.log("EvvitraGameActivity", "getVersionName:8.4");
            return "1_8.4";
        }
    }

    /**
     * Overrides progress with an empty body that does not call super.
     */
    public class NativeWebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
        }
    }

}
