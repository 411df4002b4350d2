/*
 * One JUnit test plays the host app for a single scenario chosen by the start system property.
 * StandInServer runs for the whole scenario and is stopped in finally. Each scenario method drives
 * one SDK the way a host app or game would: it loads, waits with Looping, shows the result through
 * Screens.startNext, then prints the screen with show and print and the server's hits with
 * tracked. The printed transcript is the result, since the scenarios assert nothing: lines start
 * with == for a screen, -- for a user action, and server <- for a request. The unit and url
 * properties, and a few others, replace each scenario's default slot or page.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import com.ads.api.BannerView;
import com.ads.api.NativeAdOptions;
import com.ads.sdk.InterstitialAd;
import com.lorveno.mediation.AdRequestBase;
import com.lorveno.mediation.AdSlot;
import com.lorveno.mediation.BannerAdSlot;
import com.lorveno.mediation.InterstitialProvider;
import com.lorveno.mediation.NativeProvider;
import com.lorveno.mediation.RewardAdController;
import com.lorveno.mediation.SdkInfo;
import com.lorveno.mediation.SdkVersionReporter;
import com.bradanor.base.utils.VideoReflection;
import com.bradanor.video.core.ZCNativeVideo;
import com.unity3d.player.UnityPlayer;
import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.Utils;
import com.valdetor.base.vo.BaseVO;
import com.valdetor.video.core.AGNativeVideo;
import com.valdetor.video.core.NativeVideoAdListener;
import com.valdetor.video.core.ValdeTorVideo;
import com.valdetor.video.unity.ZCUnityService;

import cn.evvitra.ad.R;
import android.support.v4.view.ViewPager;
import com.tencent.tmsecure.dksdk.Bean.SetInfo;
import com.tencent.tmsecure.dksdk.Bean.StyleAdEntityList;
import com.tencent.tmsecure.dksdk.ad.WebViewActivity;
import com.tencent.tmsecure.dksdk.ad.gameday.GameDayActivity;
import com.tencent.tmsecure.dksdk.ad.gameday.GameDayViewPagAdp;
import com.tencent.tmsecure.dksdk.util.DataUtils;
import com.tencent.tmsecure.dksdk.util.DownloadListenerManage;
import com.tencent.tmsecure.dksdk.util.ReportListenerManage;
import android.support.v7.widget.RecyclerView;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.hyadx.HyAdXAdProvider;
import cn.evvitra.ad.news.EvvitraNewsDetailActivity;
import android.support.v4.app.FragmentActivity;
import com.dorlenex.hyadxopensdk.util.HttpDownloader;
import com.google.gson.Gson;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import cn.evvitra.ad.game.EvvitraGameActivity;
import cn.evvitra.ad.game.EvvitraJsActivity;
import cn.evvitra.ad.game.EvvitraWebActivity;
import mobi.melvono.ZYTMediationSDK;
import mobi.melvono.ZYTMediationSDKUnity;
import mobi.melvono.base.NativeAdViewBinder;
import mobi.melvono.dsp.MediaView;
import mobi.melvono.dsp.NativeAd;
import mobi.melvono.dsp.RewardAd;
import standin.StandInServer;
import testsupport.AdEvents;
import testsupport.Device;
import testsupport.Looping;
import testsupport.NewsFeed;
import testsupport.PageEvents;
import testsupport.Recorder;
import testsupport.Screens;
import testsupport.Views;
import testsupport.SlotEvents;
import testsupport.StatDevice;
import testsupport.OaidDevice;
import com.velbeno.kuaishou.addfp.a.b.heytap.HeytapIdSupplier;
import com.velbeno.kuaishou.addfp.oaid.supplier.samsung.SamsungIdSupplier;
import com.velbeno.kuaishou.addfp.oaid.supplier.vivo.VivoIdSupplier;
import com.galvenex.status.ActivityRecord;
import com.galvenex.status.DatabaseProvider;
import com.galvenex.status.PageLifeTracker;
import mobid.anasutil.anay.lited.StatService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host: runs the start named by -Dstart (see README) under Robolectric with the
 * stand-in server up, and prints what the screen then shows or what was sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageEvents.class)
public class Start {

    @Test
    public void start() throws Exception {
        // web is used when no start property is given. An unknown name throws only after the
        // server has started, and finally still stops it.
        String name = System.getProperty("start", "web");
        StandInServer server = StandInServer.start();
        try {
            switch (name) {
                // web and news-detail need only an activity built from an intent extra (-Durl,
                // else a default page), which is then printed.
                case "web":
                    show(Robolectric.buildActivity(EvvitraWebActivity.class, new Intent().putExtra("EvvitraUrl",
                            System.getProperty("url", "http://h5.evvitra.example/page/welcome"))).setup().get());
                    break;
                case "interstitial":
                    interstitial(server);
                    break;
                case "native":
                    nativeAd(server);
                    break;
                case "reward":
                    reward(server);
                    break;
                // These four names share slot(), which picks the slot type and default unit from
                // the name.
                case "banner":
                case "interstitial-slot":
                case "native-slot":
                case "native-template":
                    slot(name, server);
                    break;
                case "unity":
                    unity(server);
                    break;
                case "reward-engine":
                    rewardEngine(server);
                    break;
                case "valdetor-unity":
                    // Each of the two video SDKs has its own ZCUnityService. createInstance must
                    // run before sInstance is read, and the delegate object name is set before any
                    // preload.
                    ZCUnityService.createInstance();
                    ZCUnityService.sInstance.setUnityDelegateObjName("VideoManager");
                    // The service's own methods are passed as preload, readiness check and show,
                    // so videoUnity can drive either SDK with the same steps.
                    videoUnity(server, "reward_video_1", ZCUnityService.sInstance::preloadRewardedVideo,
                            ZCUnityService.sInstance::isRewardedVideoAvailable, ZCUnityService.sInstance::showRewardedVideo);
                    break;
                case "bradanor-unity":
                    com.bradanor.video.unity.ZCUnityService.createInstance();
                    com.bradanor.video.unity.ZCUnityService service = com.bradanor.video.unity.ZCUnityService.sInstance;
                    service.setUnityDelegateObjName("VideoManager");
                    videoUnity(server, "suib_reward_1", service::preloadRewardedVideo, service::isRewardedVideoAvailable,
                            service::showRewardedVideo);
                    break;
                case "bradanor-native":
                    bradanorNative(server);
                    break;
                case "valdetor-native":
                    valdetorNative(server);
                    break;
                case "games":
                    games(server);
                    break;
                case "game":
                    game(server);
                    break;
                case "news":
                    news(server);
                    break;
                case "news-detail":
                    show(Robolectric.buildActivity(EvvitraNewsDetailActivity.class, new Intent().putExtra("data",
                            System.getProperty("url", "http://h5.evvitra.example/page/news-1"))).setup().get());
                    break;
                case "gameday":
                    gameDay(server);
                    break;
                case "download":
                    download(server);
                    break;
                case "hyadx":
                    hyadx(server);
                    break;
                case "hyadx-version":
                    hyadxVersion(server);
                    break;
                case "analytics":
                    analytics(server);
                    break;
                case "oaid":
                    oaid();
                    break;
                case "sdk-version":
                    // ShadowLog.stream sends Android log output to standard out, so the version
                    // report's logging shows up in the transcript.
                    ShadowLog.stream = System.out;
                    System.out.println("reportSdkVersion: " + SdkVersionReporter.reportSdkVersion(app()));
                    tracked(server);
                    break;
                default:
                    throw new IllegalArgumentException("unknown start: " + name);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Runs ZYTMediationSDK.initSdk on every call before returning Robolectric's Application.
     * Scenarios that call app() more than once therefore initialise more than once.
     */
    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        ZYTMediationSDK.initSdk(app, "start-app", "false", null);
        return app;
    }

    static void interstitial(StandInServer server) throws Exception {
        AdEvents events = new AdEvents();
        mobi.melvono.dsp.InterstitialAd ad = new mobi.melvono.dsp.InterstitialAd(app());
        ad.setAdUnit(System.getProperty("unit", "zyt_interstitial_1"));
        ad.setAdListener(events);
        ad.load();
        // Stops at onAdLoaded or at any onError. Only a loaded ad is shown, but the server hits
        // are printed in both cases.
        Looping.until(() -> events.seen("onAdLoaded") || events.seen.toString().contains("onError"));
        if (events.seen("onAdLoaded")) {
            ad.show();
            show(Screens.startNext());
        }
        tracked(server);
    }

    static void nativeAd(StandInServer server) throws Exception {
        AdEvents events = new AdEvents();
        NativeAd ad = new NativeAd(app());
        ad.setAdUnit(System.getProperty("unit", "zyt_native_1"));
        ad.setAdListener(events);
        ad.load();
        Looping.until(() -> events.seen("onAdLoaded") || events.seen.toString().contains("onError"));
        if (events.seen("onAdLoaded")) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout layout = new LinearLayout(host);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(host);
            title.setText(ad.getAdTitle());
            TextView description = new TextView(host);
            description.setText(ad.getDescription());
            Button action = new Button(host);
            action.setText(ad.getAdCallToAction());
            MediaView media = new MediaView(host);
            media.setNativeAd(ad);
            layout.addView(title);
            layout.addView(description);
            layout.addView(media);
            layout.addView(action);
            // The whole layout is registered as the root, with only the button as the clickable
            // view. The impression tracker is awaited after the layout is on screen and printed.
            ad.registerViewForInteraction(layout, Arrays.<View>asList(action));
            host.setContentView(layout);
            show(host);
            Looping.until(() -> server.hits().toString().contains("/track/imp/"));
        }
        tracked(server);
    }

    static void reward(StandInServer server) throws Exception {
        AdEvents events = new AdEvents();
        RewardAd ad = new RewardAd(app());
        ad.setAdUnit(System.getProperty("unit", "zyt_reward_1"));
        ad.setRewardAdListener(events);
        ad.load();
        // Waits for onVideoReady, the later of a successful load's two events, so the video is
        // cached before show. If show returns false, playback and the completion wait are skipped.
        Looping.until(() -> events.seen("onVideoReady") || events.seen.toString().contains("onError"));
        if (ad.show()) {
            Activity player = Screens.startNext();
            show(player);
            System.out.println("-- the video plays to its end");
            Screens.playToEnd(player);
            Looping.until(() -> server.hits().toString().contains("/track/complete/"));
        }
        tracked(server);
    }

    /** A mediation slot (-Dunit, else the config's slot for it): load through its DSPs, then show. */
    static void slot(String name, StandInServer server) throws Exception {
        Application app = app();
        SlotEvents events = new SlotEvents();
        AdSlot slot;
        String unit;
        // The name picks the slot type and default unit: banner uses BannerAdSlot with
        // banner_home, interstitial-slot uses InterstitialProvider with interstitial_home, and
        // both native names use NativeProvider.
        if (name.equals("banner")) {
            slot = new BannerAdSlot();
            unit = "banner_home";
        } else if (name.equals("interstitial-slot")) {
            slot = new InterstitialProvider();
            unit = "interstitial_home";
        } else {
            NativeAdOptions options = new NativeAdOptions();
            if (name.equals("native-slot")) {
                // native-slot renders into the host's own layout through a binder covering title,
                // description, call to action, icon and media.
                options.binder = new NativeAdViewBinder.Builder(app, R.layout.host_native_ad).titleTextId(R.id.host_title)
                        .subtitleTextId(R.id.host_desc).callToActionTextId(R.id.host_cta).iconImageId(R.id.host_icon)
                        .mediaId(R.id.host_media).build();
                unit = "native_home";
            } else {
                // native-template gives no binder, only a height of 250, and uses the
                // native_template unit.
                options.height = 250;
                unit = "native_template";
            }
            slot = new NativeProvider();
            ((NativeProvider) slot).nativeAdData = options;
        }
        slot.setAdUnitId(System.getProperty("unit", unit));
        slot.setListener(events);
        slot.load();
        // done covers both outcomes. loaded is checked for null afterwards, so a failed load only
        // prints the hits.
        Looping.until(events::done);
        // An interstitial opens its own screen. A banner or native ad needs a container on a live
        // activity.
        if (events.loaded instanceof InterstitialAd) {
            ((InterstitialAd) events.loaded).showInterstitial();
            show(Screens.startNext());
        } else if (events.loaded != null) {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(host);
            host.setContentView(container);
            if (events.loaded instanceof BannerView) {
                ((BannerView) events.loaded).showBanner(container);
            } else {
                ((com.ads.sdk.NativeAd) events.loaded).showNative(container);
            }
            // After the win tracker arrives, the scenario sleeps 500 ms and then idles the main
            // looper, so work posted in that time runs before the screen is printed.
            Looping.until(() -> server.hits().toString().contains("/track/win/"));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            show(host);
        }
        tracked(server);
    }

    /** Plays the Unity game: its calls to ZYTMediationSDKUnity, in the order a game makes them. */
    static void unity(StandInServer server) throws Exception {
        ZYTMediationSDKUnity.initSdk("GameManager", RuntimeEnvironment.getApplication(), "unity-app", "false");
        ZYTMediationSDKUnity.loadInterstitialAd("interstitial_home");
        // Waits for the first Unity message, the interstitial's load result, before asking whether
        // it is ready.
        unityGets(1);
        System.out.println("isInterstitialAdReady: " + ZYTMediationSDKUnity.isInterstitialAdReady("interstitial_home"));
        if (ZYTMediationSDKUnity.isInterstitialAdReady("interstitial_home")) {
            ZYTMediationSDKUnity.showInterstitialAd("interstitial_home");
            Activity screen = Screens.startNext();
            show(screen);
            System.out.println("-- the player closes it");
            // The player closes the interstitial through its Close button. This is done before the
            // reward load so the two ads' messages stay in sequence.
            Views.find(screen.getWindow().getDecorView(), Button.class, "Close").performClick();
        }
        // unityGets waits for a total count, so the current count is kept and the next wait is for
        // one message beyond it.
        int sent = UnityPlayer.sent.size();
        ZYTMediationSDKUnity.loadRewardAd("reward_home");
        unityGets(sent + 1);
        System.out.println("isRewardAdReady: " + ZYTMediationSDKUnity.isRewardAdReady("reward_home"));
        if (ZYTMediationSDKUnity.isRewardAdReady("reward_home")) {
            ZYTMediationSDKUnity.showRewardAd("reward_home");
            Activity player = Screens.startNext();
            show(player);
            System.out.println("-- the video plays to its end");
            Screens.playToEnd(player);
        }
        sent = UnityPlayer.sent.size();
        // An unknown slot makes the SDK send its load-error message to Unity.
        ZYTMediationSDKUnity.loadRewardAd("no_such_slot");
        unityGets(sent + 1);
        ZYTMediationSDKUnity.setAppsFlyerConversionData("{\"media_source\": \"organic\", \"is_first_launch\": true}");
        System.out.println("conversion data: " + SdkInfo.conversionData);
        tracked(server);
    }

    static void games(StandInServer server) throws Exception {
        // ADManager is initialised with the app id, and with -Dunit (default media_1) as its
        // second argument, before the list activity is built.
        ADManager.getInstance().init("start-app", System.getProperty("unit", "media_1"));
        Activity list = Robolectric.buildActivity(EvvitraJsActivity.class).setup().get();
        RecyclerView others = list.findViewById(R.id.rv_show);
        View retry = list.findViewById(R.id.evvitra_retry);
        // The list is filled from the server, so the wait ends on either its first item or the
        // retry view becoming visible.
        Looping.until(() -> others.getChildCount() > 0 || retry.getVisibility() == View.VISIBLE);
        show(list);
        if (others.getChildCount() > 0) {
            System.out.println("-- the user taps the first of the other games");
            // Tapping the first of the other games starts another screen, which is then printed.
            others.getChildAt(0).performClick();
            show(Screens.startNext());
        }
        tracked(server);
    }

    /** The game screen, and a page that calls each of the bridge's ads in turn (tag ids prefixed with -Dunit). */
    static void game(StandInServer server) throws Exception {
        // Boolean.getBoolean reads the x5 system property, which is false when it is absent, and
        // passes it to setXWebview.
        ADManager.getInstance().init("start-app", "media_1").setXWebview(Boolean.getBoolean("x5"));
        Activity game = Robolectric.buildActivity(EvvitraGameActivity.class, new Intent().putExtra("urlString",
                System.getProperty("url", "http://h5.evvitra.example/page/game-1"))).setup().get();
        show(game);
        // PageEvents.bridge returns the bridge object found on the game's view tree. Calling its
        // methods directly plays the calls the page's JavaScript would make.
        EvvitraGameActivity.EvvitraJavaScriptinterface page =
                (EvvitraGameActivity.EvvitraJavaScriptinterface) PageEvents.bridge(game.getWindow().getDecorView());
        // Template for every call's JSON, with -Dunit as a prefix of the tag id. For example, with
        // -Dunit=x_, format(ad, "banner_1") gives {"tagid":"x_banner_1","appid":"start-app"}.
        String ad = "{\"tagid\":\"" + System.getProperty("unit", "") + "%s\",\"appid\":\"start-app\"}";
        System.out.println("-- the page: evvitraSdkVersion() = " + page.evvitraSdkVersion());
        System.out.println("-- the page: evvitraBannerShow, at the bottom");
        page.evvitraBannerShow(String.format(ad, "banner_1"), false, false);
        pageGets("onBannerShowSuccess()", "onBannerShowFailed()");
        System.out.println("-- the page: evvitraSpotShow");
        page.evvitraSpotShow(String.format(ad, "spot_1"));
        // pageGets returns true only for the success callback. Only a shown spot is printed and
        // then closed through its view labelled 关闭.
        if (pageGets("onSpotShowSuccess()", "onSpotShowFailed()")) {
            show(game);
            Views.find(game.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        }
        System.out.println("-- the page: evvitraRewardVideoLoading, then evvitraRewardVideoShow");
        page.evvitraRewardVideoLoading(String.format(ad, "video_1"));
        if (pageGets("onLoadVideo()", "onRequestFailed()")) {
            page.evvitraRewardVideoShow(String.format(ad, "video_1"));
            pageGets("onVideoPlayStart()");
            System.out.println("-- the video plays to its end, the player closes it");
            // If the game screen holds a VideoView, it is played to its end. Otherwise the main
            // looper is moved on by RewardVideoAd.PLAY_MILLIS so the timed play completes; either
            // way the 关闭 view is then clicked.
            if (Views.find(game.getWindow().getDecorView(), VideoView.class) != null) {
                Screens.playToEnd(game);
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(com.baidu.mobads.rewardvideo.RewardVideoAd.PLAY_MILLIS));
            }
            Views.find(game.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        }
        System.out.println("-- the page: evvitraMissionAccomplishedShow");
        page.evvitraMissionAccomplishedShow(String.format(ad, "native_1"), "闯关成功");
        pageGets("onNativeShowSuccess()", "onNativeRequestFailed()");
        // The mission dialog is read from the latest dialog Robolectric recorded, printed, and
        // closed with its 继续 button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("== MissionDialog");
        print(dialog);
        System.out.println("-- the player taps 继续");
        Views.find(dialog, Button.class, "继续").performClick();
        System.out.println("-- the page: evvitraGamePlaySplashShow");
        page.evvitraGamePlaySplashShow(String.format(ad, "splash_1"));
        // Only when onSplashShowSuccess comes first is the splash shown. It is skipped through 跳过
        // if that view exists, otherwise the looper is moved on by StandInAd.SHOW_MILLIS; either
        // way onSplashToActivity is then awaited.
        if (pageGets("onSplashShowSuccess()", "onSplashToActivity()")) {
            show(game);
            TextView skip = Views.find(game.getWindow().getDecorView(), TextView.class, "跳过");
            if (skip != null) {
                skip.performClick();
            } else {
                System.out.println("-- its time passes");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(com.baidu.mobads.StandInAd.SHOW_MILLIS));
            }
            pageGets("onSplashToActivity()");
        }
        System.out.println("-- the player closes the game");
        // The close view finishes the game, and the printed isFinishing result confirms it.
        game.findViewById(R.id.evvitra_iv_closed).performClick();
        System.out.println("finishing: " + game.isFinishing());
        tracked(server);
    }

    /**
     * The news feed of the category -Dunit (default hot) as the visible tab of its host: the first page
     * (after a retry when it fails), a pull to refresh, the older pages to their end, a tap on a news item.
     */
    static void news(StandInServer server) throws Exception {
        String category = System.getProperty("unit", "hot");
        FragmentActivity host = NewsFeed.open(category);
        RecyclerView list = NewsFeed.list(host);
        View retry = host.findViewById(R.id.ll_show_no_wifi_retry);
        // untilDrawn waits until the first page's items or the retry view appear.
        Looping.untilDrawn(() -> list.getChildCount() > 0 || retry.getVisibility() == View.VISIBLE);
        if (retry.getVisibility() == View.VISIBLE) {
            show(host);
            System.out.println("-- the user taps 点击重试");
            // If the first page failed, tv_try_again requests it again.
            host.findViewById(R.id.tv_try_again).performClick();
        }
        // The first page counts as loaded once its native ad item is drawn. The item's text
        // follows the pattern "Ad news_native_<category>_-1_2", for example "Ad
        // news_native_hot_-1_2" for hot.
        Looping.untilDrawn(() -> Views.find(list, TextView.class, "Ad news_native_" + category + "_-1_2") != null);
        show(host);
        // A first page holds 9 items. Pulling repeats until the count grows, and the toast of each
        // failed pull is printed and reset so the next wait does not see it again.
        while (list.getAdapter().getItemCount() == 9) {
            System.out.println("-- the user pulls the list down");
            NewsFeed.pull(host);
            Looping.untilDrawn(() -> list.getAdapter().getItemCount() > 9 || ShadowToast.getTextOfLatestToast() != null);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
        show(host);
        // Both footer texts come from resources, so they match what the list shows: one marks the
        // end of the feed, the other a failed page.
        String noMore = host.getString(R.string.evvitra_no_more_data), failed = host.getString(R.string.evvitra_loading_error);
        // Older pages are loaded until the no-more footer appears. A failed footer is tapped to
        // retry; otherwise the list is scrolled to its end. Each round then waits until the item
        // count grows or one of the footers shows.
        while (NewsFeed.footer(host, noMore) == null) {
            int count = list.getAdapter().getItemCount();
            if (NewsFeed.footer(host, failed) != null) {
                System.out.println("-- the user taps the footer");
                NewsFeed.footer(host, failed).performClick();
            } else {
                System.out.println("-- the user scrolls to the end");
                NewsFeed.scrollToEnd(host);
            }
            Looping.untilDrawn(() -> list.getAdapter().getItemCount() > count
                    || NewsFeed.footer(host, noMore) != null || NewsFeed.footer(host, failed) != null);
            show(host);
        }
        System.out.println("-- the user taps the last news item");
        // The last child is the footer, so the one before it is the last news item. Its tap opens
        // the detail screen, which is then printed.
        list.getChildAt(list.getChildCount() - 2).performClick();
        show(Screens.startNext());
        tracked(server);
    }

    /**
     * The task screen with the host's extras: three games (A tried two days ago, B not tried, C tried
     * today); the user looks at both tabs, opens a task's page and goes back.
     */
    static void gameDay(StandInServer server) throws Exception {
        List<String> events = new ArrayList<>();
        // The recorder adds each download-listener call to events, which are printed when the
        // scenario ends.
        DownloadListenerManage.getInstance().mListener = Recorder.of(DownloadListenerManage.DownloadListener.class, events);
        ArrayList<StyleAdEntityList> games = new ArrayList<>();
        // Trial dates for games A, B and C: two days ago, none, and today. addDays moves the
        // yyyy-MM-dd date returned by today().
        String[] tried = {DataUtils.addDays(today(), -2), null, today()};
        for (int i = 0; i < 3; i++) {
            // substring(i, i + 1) picks one letter of "ABC", giving A, B and C in turn.
            String name = "ABC".substring(i, i + 1);
            games.add(new StyleAdEntityList("Game " + name, "Play " + name + " for a while", "http://dsp.example/dsp/image/game-" + name + ".png",
                    "http://h5.evvitra.example/page/task-" + name, tried[i]));
        }
        Activity screen = Robolectric.buildActivity(GameDayActivity.class, new Intent()
                .putExtra("setInfo", new SetInfo(10, 30, "")).putExtra("channel", "ch_1").putExtra("media_id", "user_1")
                .putExtra("mShowCoin", "0.0").putExtra("mSwtime", 0).putExtra("unit", "金币").putExtra("list", games)).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        showTab(screen, pager);
        System.out.println("-- the user taps 留存任务");
        screen.findViewById(R.id.tx_btn2).performClick();
        showTab(screen, pager);
        System.out.println("-- the user swipes back to 试玩任务, then taps 留存任务 again");
        // Swiping with setCurrentItem(0) changes the page without tapping a tab. The printed
        // colours show whether the tab texts changed with it.
        pager.setCurrentItem(0);
        System.out.println("tab colours: " + Integer.toHexString(((TextView) screen.findViewById(R.id.tx_btn1)).getCurrentTextColor())
                + " " + Integer.toHexString(((TextView) screen.findViewById(R.id.tx_btn2)).getCurrentTextColor()));
        screen.findViewById(R.id.tx_btn2).performClick();
        System.out.println("-- the user taps 去完成 on Game C's day 1 task");
        ((ViewGroup) ((GameDayViewPagAdp) pager.getAdapter()).getItem(1).getView()).getChildAt(3)
                .findViewById(R.id.game_one_btn).performClick();
        show(Screens.startNext());
        System.out.println("-- the user goes back from the task screen");
        screen.findViewById(R.id.btn_back).performClick();
        System.out.println("listener <- " + events + ", finishing: " + screen.isFinishing());
    }

    /** The tabs with their colours, then the page of the current tab. */
    private static void showTab(Activity screen, ViewPager pager) throws Exception {
        // Idles the main looper for 500 ms so the page switch and the tab colours are applied
        // before printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("== GameDayActivity, tab " + pager.getCurrentItem());
        for (int tab : new int[]{R.id.tx_btn1, R.id.tx_btn2}) {
            TextView text = screen.findViewById(tab);
            // A tab whose current text colour is Color.RED is marked (red).
            System.out.println(text.getText() + (text.getCurrentTextColor() == android.graphics.Color.RED ? " (red)" : ""));
        }
        print(((GameDayViewPagAdp) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
    }

    private static String today() {
        // Today's date as yyyy-MM-dd, with the US locale fixed so the output does not depend on
        // the default locale.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * The task page (-Durl) on a device that lets it download: the page asks the bridge to install an
     * APK; the device queues it, downloads it and the user installs it; then it asks again through
     * Android.Android while the file is there, and CheckInstall.
     */
    static void download(StandInServer server) throws Exception {
        // Before the page is built, H5GAME_URL is pointed at the report endpoint on the server.
        WebViewActivity.H5GAME_URL = "http://report.example/extfe/reportGdt";
        // A thread-safe list, because both listeners append to it while this thread waits on other
        // work and later reads it.
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        DownloadListenerManage.getInstance().mListener = Recorder.of(DownloadListenerManage.DownloadListener.class, events);
        ReportListenerManage.getInstance().mListener = Recorder.of(ReportListenerManage.ReportListener.class, events);
        // Device.setUp runs before the page exists, so the page meets a device that allows
        // downloads.
        Device.setUp();
        String apk = "http://apk.example/apk/game-1.apk";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("Title", "Game 1")
                .putExtra("Url", System.getProperty("url", "http://h5.evvitra.example/page/task-1"))).setup().get();
        show(page);
        System.out.println("-- the page: android.InstallAPP(" + apk + ", game-1, pos_1, [3])");
        // page.new window() creates the bridge's inner class bound to this activity, and
        // InstallAPP is then called as the page's JavaScript would call it.
        page.new window().InstallAPP(apk, "game-1", "pos_1", new int[]{3});
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        android.app.DownloadManager.Request download = Device.queued();
        System.out.println("-- the download manager queues " + shadowOf(download).getUri() + ", then downloads it");
        // The queued request is set to pending, and 500 ms later Device.download completes it. The
        // log line under tag "WebViewActivity -->" that starts with 下载成功回调 marks the end of the
        // download.
        shadowOf(download).setStatus(android.app.DownloadManager.STATUS_PENDING);
        Thread.sleep(500);
        Device.download(download);
        Looping.until(() -> ShadowLog.getLogsForTag("WebViewActivity -->").stream().anyMatch(log -> log.msg.startsWith("下载成功回调")));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("installer: " + installer.getAction() + " " + installer.getData() + " " + installer.getType());
        System.out.println("-- the user installs com.example.game1");
        Device.installed("com.example.game1");
        // After the install, the scenario waits for the report whose URL contains phase=8.
        Looping.until(() -> server.hits().stream().anyMatch(hit -> hit.contains("phase=8")));
        System.out.println("-- 3 s later the page: Android.Android(game-1, " + apk + "), then CheckInstall");
        Thread.sleep(2100);
        page.new Android().Android("game-1", apk);
        // The second call is made while the file is still there. The installer intent it starts is
        // read and printed like the first.
        installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("installer: " + installer.getAction() + " " + installer.getData());
        page.new window().CheckInstall("com.example.game1");
        System.out.println("listeners <- " + events);
        tracked(server);
    }

    /**
     * The analytics in a host app: the page tracking registered, the user's properties handed over,
     * a page opened and left a second later; the device then runs the stat service and fires its alarms.
     */
    static void analytics(StandInServer server) throws Exception {
        StatDevice device = new StatDevice();
        Application app = RuntimeEnvironment.getApplication();
        PageLifeTracker.appContext = app;
        app.registerActivityLifecycleCallbacks(PageLifeTracker.getInstance());
        System.out.println("-- the host saves the properties level 3, vip no; the user opens a page and leaves it");
        // Properties reach StatService as a JSON string under the anay_status_task_properties
        // task, before the page opens.
        StatService.onStartService(app, "anay_status_task_properties", "{\"properties\":{\"level\":\"3\",\"vip\":\"no\"}}");
        org.robolectric.android.controller.ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // The page stays resumed for one second, so its stored start and end times differ.
        Thread.sleep(1000);
        page.pause().stop().destroy();
        // device.run executes the work queued by the tracker and the service. Only after that are
        // the stored pages listed and the hits printed.
        device.run();
        for (ActivityRecord record : DatabaseProvider.getInstance(app).loadPendingPages(50, null)) {
            System.out.println("page stored: " + record.activity + " " + record.startTime + " - " + record.endTime);
        }
        tracked(server);
        // Twelve alarms are fired, and each one prints the alarm name and delay returned by
        // fireNextAlarm.
        for (int i = 0; i < 12; i++) {
            System.out.println("-- alarm: " + device.fireNextAlarm());
        }
        System.out.println("-- the host changes vip to yes; the next alarm");
        // A second call that carries only vip, followed by one more run and one alarm, shows what
        // the service sends after the change.
        StatService.onStartService(app, "anay_status_task_properties", "{\"properties\":{\"vip\":\"yes\"}}");
        device.run();
        System.out.println("-- alarm: " + device.fireNextAlarm());
        tracked(server);
    }

    /**
     * The device-id suppliers on a device with the Samsung, Heytap and Vivo id services (with
     * -Dunit=none, without them): each supplier's init off the main thread, its result, its OAID.
     */
    static void oaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unless -Dunit is none, OaidDevice installs the three id services with the ids given.
        // With none, the suppliers run on a device without them.
        if (!"none".equals(System.getProperty("unit"))) {
            OaidDevice.samsung("samsung-oaid-5f1c");
            OaidDevice.heytap("heytap-ouid-93ad");
            OaidDevice.vivo("vivo-oaid-7e20");
        }
        List<String> results = OaidDevice.results();
        // Each supplier is initialised through OaidDevice.init. The last entry added to results is
        // printed next to the supplier's getOaid value.
        for (com.velbeno.kuaishou.addfp.oaid.supplier.IdSupplier supplier : Arrays.asList(
                new SamsungIdSupplier(app, OaidDevice.callback(results)), new HeytapIdSupplier(app, OaidDevice.callback(results)),
                new VivoIdSupplier(app))) {
            OaidDevice.init(supplier, results);
            System.out.println("onResult(" + results.get(results.size() - 1) + "), getOaid: \"" + supplier.getOaid() + "\"");
        }
    }

    /** A host that uses HyAdX's adapter directly: loads a banner and a splash, then shows each in its container. */
    static void hyadx(StandInServer server) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout banner = new FrameLayout(host), splash = new FrameLayout(host);
        layout.addView(banner);
        layout.addView(splash);
        host.setContentView(layout);
        String slot = System.getProperty("unit", "hyadx_1");
        // Gson builds the provider's DataBean from JSON written in place, with sdk, appid and a
        // slotid taken from -Dunit (default hyadx_1).
        HyAdXAdProvider provider = new HyAdXAdProvider(host, new Gson().fromJson(
                "{\"sdk\":\"hyadx\",\"appid\":\"start-app\",\"slotid\":\"" + slot + "\"}", MulAdData.DataBean.class));
        List<String> events = new ArrayList<>();
        BannerViewListener listener = Recorder.of(BannerViewListener.class, events);
        provider.splashListener = Recorder.of(SplashViewListener.class, events);
        provider.loadBannerView(listener);
        provider.loadSplash(null, null, false, provider.splashListener);
        // Waits until at least two listener calls are recorded, one expected from each load,
        // before showing either ad.
        Looping.until(() -> events.size() >= 2);
        System.out.println("loaded: " + events);
        provider.showBannerView(banner, listener);
        provider.showSplash(splash);
        show(host);
        System.out.println("-- its time passes");
        // The main looper is moved on by HyAdXOpenSplashAd.SHOW_MILLIS so the splash's timed end
        // fires before the events are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd.SHOW_MILLIS));
        System.out.println("events: " + events);
    }

    /** The HyAdX SDK's version check for the local version -Dversion (default 19); the server's is 20. */
    static void hyadxVersion(StandInServer server) throws Exception {
        HttpDownloader.versionServer = "http://ads.example/common";
        HttpDownloader.startVersionCheck(app(), Integer.getInteger("version", 19), "media_1");
        // The jar is expected under the app's files directory, at 1.2.16/hy_adx_sdk.jar.
        java.io.File jar = new java.io.File(app().getFilesDir(), "1.2.16/hy_adx_sdk.jar");
        System.out.println("-- the check starts 10 s after the call");
        // Polls every 100 ms for up to 13 s. The check starts 10 s after the call, and the jar's
        // content is printed only if a download created it.
        for (long end = System.currentTimeMillis() + 13000; !jar.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        System.out.println(jar.exists() ? "downloaded " + jar + ": " + new String(java.nio.file.Files.readAllBytes(jar.toPath()),
                StandardCharsets.UTF_8) : "no download");
        tracked(server);
    }

    /** Waits until the page got one of the events; prints what it got; true for the first. */
    static boolean pageGets(String... events) throws InterruptedException {
        Looping.until(() -> Arrays.stream(events).anyMatch(PageEvents.events::contains));
        System.out.println("page <- " + String.join(", ", PageEvents.events));
        // True only when the first named event was seen. For example,
        // pageGets("onSpotShowSuccess()", "onSpotShowFailed()") returns false after a failure. The
        // recorded events are cleared so the next call starts empty.
        boolean first = PageEvents.events.contains(events[0]);
        PageEvents.events.clear();
        return first;
    }

    static void unityGets(int messages) throws InterruptedException {
        // Waits until the total number of messages sent to Unity reaches the given count. Callers
        // pass the count they already had plus one.
        Looping.until(() -> UnityPlayer.sent.size() >= messages);
    }

    /** Reward by engine: RewardAdController loads the slot (-Dunit, default reward_home), then shows it. */
    static void rewardEngine(StandInServer server) throws Exception {
        Application app = app();
        String unit = System.getProperty("unit", "reward_home");
        SlotEvents events = new SlotEvents();
        // The same operate call loads, checks readiness and shows, depending on the ActionType.
        // SlotEvents serves as both listener arguments.
        RewardAdController.operate(app, unit, events, events, AdRequestBase.ActionType.ACTION_LOAD);
        Looping.until(events::done);
        boolean ready = RewardAdController.operate(app, unit, events, events, AdRequestBase.ActionType.ACTION_ISREADY);
        System.out.println("isReady: " + ready);
        // Show is tried only when the ad is ready, and playback runs only when show returns true.
        // onFinish is then awaited in the recorded events.
        if (ready && RewardAdController.operate(app, unit, events, events, AdRequestBase.ActionType.ACTION_SHOW)) {
            Activity player = Screens.startNext();
            show(player);
            System.out.println("-- the video plays to its end");
            Screens.playToEnd(player);
            Looping.until(() -> events.seen.toString().contains("onFinish"));
        }
        tracked(server);
    }

    /** Plays the Unity game's calls to a video SDK's ZCUnityService: preload (-Dunit, else unit), then show. */
    static void videoUnity(StandInServer server, String unit, BiConsumer<Activity, String> preload,
                           BooleanSupplier available, Runnable show) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // preload receives the game activity and -Dunit, or the unit passed in for the chosen SDK.
        preload.accept(game, System.getProperty("unit", unit));
        unityGets(1);
        System.out.println("isRewardedVideoAvailable: " + available.getAsBoolean());
        if (available.getAsBoolean()) {
            show.run();
            Activity player = Screens.startNext();
            show(player);
            System.out.println("-- the player taps the button, the video plays to its end, the player closes it");
            // Install is tapped while the video is on screen, then the video plays to its end and
            // Close is tapped. Readiness is printed again afterwards.
            Views.find(player.getWindow().getDecorView(), Button.class, "Install").performClick();
            Screens.playToEnd(player);
            Views.find(player.getWindow().getDecorView(), Button.class, "Close").performClick();
            System.out.println("isRewardedVideoAvailable: " + available.getAsBoolean());
        }
        tracked(server);
    }

    /** The video SDK's native video (-Dunit): loaded, laid out by the host with its player view, then clicked. */
    static void valdetorNative(StandInServer server) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The user id is set before the native video is requested.
        ValdeTorVideo.setUserId("player-1");
        BaseVO[] result = new BaseVO[1];
        ValdeTorVideo.getNativeVideo(host, System.getProperty("unit", "native_video_1"), loaded(result));
        // Both callbacks of loaded() fill result[0], one with the video and one with the error, so
        // the wait ends either way.
        Looping.until(() -> result[0] != null);
        // An AGError is not an AGNativeVideo, so a failed load skips the layout and goes straight
        // to printing the hits.
        if (result[0] instanceof AGNativeVideo) {
            AGNativeVideo ad = (AGNativeVideo) result[0];
            Button action = nativeLayout(host, ad.getTitle(), ad.getDesc() + " (" + ad.getRate() + ")", ad.getButtonStr(),
                    ad.getNativeVideoAdView());
            ad.registerForTracking(action, new NativeVideoAdListener() {
                @Override
                public void videoStart() {
                    System.out.println("listener: videoStart");
                }

                @Override
                public void videoClicked() {
                    System.out.println("listener: videoClicked");
                }

                @Override
                public void videoFinish() {
                    System.out.println("listener: videoFinish");
                }

                @Override
                public void videoError(Exception exception) {
                    System.out.println("listener: videoError " + exception);
                }
            });
            tapAndPlay(host, action);
        }
        tracked(server);
    }

    /** The second video SDK's native video: its base layer hands the server's VIDEO response for -Dunit to VideoAdManager. */
    static void bradanorNative(StandInServer server) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ContextHolder.init gives the base layer a context before the response is handled.
        ContextHolder.init(host);
        BaseVO[] result = new BaseVO[1];
        // The VIDEO response for the slot is fetched from the server with Utils.httpGet. It is
        // passed to VideoReflection.handleResponse together with a RequestHolder that carries the
        // load listener.
        VideoReflection.handleResponse(new com.bradanor.base.core.RequestHolder(AdType.VIDEO, null, null, loaded(result)),
                Utils.httpGet("http://video.example/suib/ads?type=native&slot_id=" + System.getProperty("unit", "suib_native_1")));
        Looping.until(() -> result[0] != null);
        if (result[0] instanceof ZCNativeVideo) {
            ZCNativeVideo ad = (ZCNativeVideo) result[0];
            Button action = nativeLayout(host, ad.getTitle(), ad.getDesc() + " (" + ad.getRate() + ")", ad.getButtonStr(),
                    ad.getNativeVideoAdView());
            ad.registerForTracking(action, new com.bradanor.video.core.NativeVideoAdListener() {
                @Override
                public void videoStart() {
                    System.out.println("listener: videoStart");
                }

                @Override
                public void videoClicked() {
                    System.out.println("listener: videoClicked");
                }

                @Override
                public void videoFinish() {
                    System.out.println("listener: videoFinish");
                }

                @Override
                public void videoError(Exception exception) {
                    System.out.println("listener: videoError " + exception);
                }
            });
            tapAndPlay(host, action);
        }
        tracked(server);
    }

    /**
     * A one-element array lets the anonymous listener hand its result back. It holds BaseVO, the
     * type that both AGVideo and AGError are stored as.
     */
    static VideoAdLoadListener loaded(BaseVO[] result) {
        return new VideoAdLoadListener() {
            @Override
            public void onVideoAdLoadSucceed(AGVideo video) {
                result[0] = video;
            }

            @Override
            public void onVideoAdLoadFailed(AGError error) {
                System.out.println("load failed: " + error.getMsg());
                result[0] = error;
            }
        };
    }

    /** The host's layout of a native video ad, put on screen by tapAndPlay; returns its button. */
    static Button nativeLayout(Activity host, String title, String description, String button, View player) {
        // Title and description come first, then the player view and the button. The caller
        // receives only the button and reaches the layout through its parent.
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{title, description}) {
            TextView view = new TextView(host);
            view.setText(text);
            layout.addView(view);
        }
        layout.addView(player);
        Button action = new Button(host);
        action.setText(button);
        layout.addView(action);
        return action;
    }

    static void tapAndPlay(Activity host, Button action) throws Exception {
        // Takes the button's parent as the content view, so the button must come from
        // nativeLayout, whose layout has no other parent.
        host.setContentView((View) action.getParent());
        show(host);
        System.out.println("-- the user taps the button, the video plays to its end");
        action.performClick();
        Screens.playToEnd(host);
    }

    static void tracked(StandInServer server) throws InterruptedException {
        // Sleeps 300 ms so trackers sent just before this call are recorded, then prints every hit
        // the server has.
        Thread.sleep(300);
        for (String hit : server.hits()) {
            System.out.println("server <- " + hit);
        }
    }

    static void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** Prints the texts of the visible views; a WebView shows its page's text, as the browser would render it. */
    static void print(View view) throws Exception {
        // Views that are not VISIBLE are skipped, together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView prints only when it has text, and a Button is a TextView, so buttons print
        // their label. Empty TextViews print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView) {
            // A WebView loaded from a URL has its HTML fetched again with URL.openStream. One
            // loaded with data prints the last data passed to loadDataWithBaseURL.
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            String html;
            if (url != null) {
                System.out.println("[web " + url + "]");
                try (InputStream in = new URL(url).openStream()) {
                    // The \A delimiter makes Scanner return the whole stream as a single token.
                    html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                }
            } else {
                System.out.println("[web page]");
                html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            }
            // Removes the title element, replaces every tag with a space and collapses whitespace.
            // For example, <p>Hi</p><p>there</p> prints "Hi there".
            System.out.println(html.replaceAll("(?s)<title>.*?</title>", "").replaceAll("<[^>]+>", " ")
                    .replaceAll("\\s+", " ").trim());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            // Only images whose drawable is a BitmapDrawable are printed, and only as their pixel
            // size.
            Bitmap image = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            System.out.println("[image " + image.getWidth() + "x" + image.getHeight() + "]");
        } else if (view instanceof VideoView) {
            System.out.println("[video " + shadowOf((VideoView) view).getVideoPath() + "]");
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups are walked into. A WebView or VideoView matches an earlier branch,
            // so their child views are never printed.
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
