/*
 * Robolectric tests that drive the game screen through its JS bridge. Each test calls a bridge
 * method on `page` and then waits in `pageGets` for the callbacks the screen sends back to the
 * page. It then checks views, started intents, server hits or the shared ad singletons. Several
 * tests configure singletons such as `ADManager` or the host-side managers before `open()`. `game`
 * and `controller` are read only after `open()`, and every bridge call comes after it.
 */
package cn.evvitra.ad.game;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.splash.SplashAdManager;
import cn.evvitra.ad.game.ads.video.VideoAdManager;
import cn.evvitra.ad.game.inter.EvvitraClickCallback;
import testsupport.GameScreenTest;
import testsupport.Looping;
import testsupport.PageEvents;
import testsupport.Screens;
import testsupport.StandInTest;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen: its WebViews, and the JS bridge's ads as the page calls them and hears of them. */
@RunWith(RobolectricTestRunner.class)
public class EvvitraGameActivityTest extends GameScreenTest {
    /**
     * Without setting the X5 flag, the test expects the plain WebView to be shown, the X5 view to
     * be gone, and the game URL to be loaded.
     */
    @Test
    public void theGameLoadsInTheSystemWebViewRefreshReloadsBackGoesHomeAndCloseFinishes() throws Exception {
        open();
        WebView web = game.findViewById(R.id.evvitra_wb);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.evvitra_xwb).getVisibility());
        assertEquals(GAME, shadowOf(web).getLastLoadedUrl());

        // The level URL is passed through the WebViewClient and then loaded. The `about:blank`
        // load after it shows that refresh reloads the recorded game URL, not the WebView's last
        // loaded URL.
        String level = GAME + "-level-2";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, level);
        web.loadUrl(level);
        web.loadUrl("about:blank");
        game.findViewById(R.id.evvitra_iv_refresh).performClick();
        assertEquals(level, shadowOf(web).getLastLoadedUrl());

        // With history available, back is expected to return to the game's first URL and leave the
        // activity running. Only the close button finishes it.
        shadowOf(web).setCanGoBack(true);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GAME, shadowOf(web).getLastLoadedUrl());
        assertFalse(game.isFinishing());

        game.findViewById(R.id.evvitra_iv_closed).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void withX5TheGameAndItsBridgeAreInTheX5WebView() throws Exception {
        // The flag is set on the singleton before `open()`, so the screen is built with it.
        ADManager.getInstance().setXWebview(true);
        open();
        assertEquals(View.GONE, game.findViewById(R.id.evvitra_wb).getVisibility());
        View x5 = game.findViewById(R.id.evvitra_xwb);
        assertEquals(View.VISIBLE, x5.getVisibility());
        // The X5 view wraps a WebView that `Views.find` digs out, and the bridge is found on the
        // X5 view itself.
        assertEquals(GAME, shadowOf(Views.find(x5, WebView.class)).getLastLoadedUrl());
        assertNotNull(PageEvents.bridge(x5));
        assertEquals("1_8.4", page.evvitraSdkVersion());

        // Banner callbacks still reach the page when the bridge lives in the X5 view.
        page.evvitraBannerShow(ad("banner_1"), false, false);
        pageGets("onBannerRequestSuccess()", "onBannerShowSuccess()", "onBannerExposure()");
    }

    @Test
    public void aBannerShowsWhereThePageAskedAndTapsOpenItsLandingPage() throws Exception {
        open();
        // With the flags `false, true`, the banner lands in the top container. With `true, false`
        // it goes to the cover container, and with `false, false` it goes to the bottom one.
        page.evvitraBannerShow(ad("banner_1"), false, true);
        pageGets("onBannerRequestSuccess()", "onBannerShowSuccess()", "onBannerExposure()");
        // The ad request carries both the app id given at init and the tag id from the page.
        assertTrue(server.hits().contains("GET api.gamecenter.example/ads?appid=test-app&tagid=banner_1"));
        shown(R.id.evvitra_banner_top, ImageView.class).performClick();
        pageGets("onBannerClicked()");
        // A banner tap starts an activity whose `EvvitraUrl` extra is the landing URL for that tag
        // id.
        assertEquals("http://dsp.example/dsp/landing/banner_1",
                shadowOf(game).getNextStartedActivity().getStringExtra("EvvitraUrl"));

        page.evvitraBannerShow(ad("banner_2"), true, false);
        pageGets("onBannerRequestSuccess()", "onBannerShowSuccess()", "onBannerExposure()");
        View cover = game.findViewById(R.id.evvitra_banner_cover);
        assertNotNull(Views.find(cover, ImageView.class));
        // The cover container's layout rule pins it to its parent's bottom.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) cover.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void anInterstitialCoversTheGameUntilClosed() throws Exception {
        open();
        ViewGroup root = game.findViewById(R.id.evvitra_parent);
        // The child count is taken first so that the interstitial can be checked as exactly one
        // child appended at index `views`.
        int views = root.getChildCount();
        page.evvitraSpotShow(ad("spot_1"));
        pageGets("onSpotRequestSuccess()", "onSpotShowSuccess()");
        assertEquals(views + 1, root.getChildCount());
        Views.find(root.getChildAt(views), ImageView.class).performClick();
        pageGets("onSpotClicked()");

        // The close text is searched across the whole root. Closing removes the added child, so
        // the count returns to `views`.
        Views.find(root, TextView.class, "关闭").performClick();
        pageGets("onSpotClosed()");
        assertEquals(views, root.getChildCount());
    }

    @Test
    public void aRewardVideoLoadsThenPlaysToItsRewardAndCloses() throws Exception {
        open();
        // Loading alone reports `onLoadVideo` and marks `VideoAdManager` ready. Showing the video
        // then consumes that readiness.
        page.evvitraRewardVideoLoading(ad("video_1"));
        pageGets("onLoadVideo()");
        assertTrue(VideoAdManager.getInstance().isReady());

        page.evvitraRewardVideoShow(ad("video_1"));
        pageGets("onVideoPlayStart()");
        assertFalse(VideoAdManager.getInstance().isReady());
        Screens.playToEnd(game);
        pageGets("onVideoFinish()", "onRewardVerify()");
        Views.find(game.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        pageGets("onVideoClosed()");
        // After close, no VideoView remains anywhere in the window's decor view.
        assertNull(Views.find(game.getWindow().getDecorView(), android.widget.VideoView.class));

        // A second show without a new load finds nothing ready. The always-true wait only lets
        // queued work run before the test checks that no event reached the page.
        page.evvitraRewardVideoShow(ad("video_1"));
        Looping.until(() -> true);
        assertTrue(PageEvents.events.isEmpty());
    }

    @Test
    public void aMissionDialogShowsTheNativeAdAndItsButtonsReachThePage() throws Exception {
        open();
        // The dialog shows the title the page passed in and the native ad's text. Its video button
        // maps to `evvitraDoubleReward` and its continue button to `evvitraNextPass`, which also
        // dismisses the dialog.
        page.evvitraMissionAccomplishedShow(ad("native_1"), "闯关成功");
        pageGets("onNativeRequestSuccess()", "onNativeShowSuccess()");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertNotNull(Views.find(content, TextView.class, "闯关成功"));
        assertNotNull(Views.find(content, TextView.class, "Ad native_1"));
        Views.find(content, Button.class, "看视频").performClick();
        pageGets("evvitraDoubleReward()");
        Views.find(content, Button.class, "继续").performClick();
        pageGets("evvitraNextPass()");
        assertFalse(dialog.isShowing());

        // An empty ad id makes the native request fail, so the dialog has no ImageView. In the
        // failure dialog the video button maps to `evvitraResurrection` and the home button maps
        // to `evvitraBackHome`.
        page.evvitraMissionFailedShow("", "闯关失败");
        pageGets("onNativeRequestFailed()");
        content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNull(Views.find(content, ImageView.class));
        Views.find(content, Button.class, "看视频").performClick();
        pageGets("evvitraResurrection()");
        Views.find(content, Button.class, "返回首页").performClick();
        pageGets("evvitraBackHome()");
    }

    @Test
    public void theSplashClosesWhenItsTimeIsUpOrOnReturnFromItsLandingPage() throws Exception {
        open();
        View splash = game.findViewById(R.id.evvitra_splash_view);
        page.evvitraGamePlaySplashShow(ad("splash_1"));
        pageGets("onSplashRequestSuccess()", "onSplashShowSuccess()");
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Idling the main looper for `SHOW_MILLIS` runs the splash timer. The splash then closes
        // and reports `onSplashToActivity`.
        shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(SplashAdManager.SHOW_MILLIS));
        pageGets("onSplashClosed()", "onSplashToActivity()");
        assertEquals(View.GONE, splash.getVisibility());

        page.evvitraGamePlaySplashShow(ad("splash_2"));
        pageGets("onSplashRequestSuccess()", "onSplashShowSuccess()");
        shown(R.id.evvitra_splash_view, ImageView.class).performClick();
        pageGets("onSplashClicked()");
        // After a click, a paused screen keeps the splash visible even past its time. Only
        // `resume()` closes it.
        controller.pause();
        shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(SplashAdManager.SHOW_MILLIS));
        assertEquals(View.VISIBLE, splash.getVisibility());
        controller.resume();
        pageGets("onSplashClosed()", "onSplashToActivity()");
    }

    @Test
    public void withAutoLoadOffTheHostsManagersCarryTheAds() throws Exception {
        // Auto-load is switched off on all three host-side managers before `open()`, so the screen
        // is built with those settings.
        EvvitraBannerManager.init().setAutoLoad(false);
        EvvitraSplashManager.init().setAutoLoad(false);
        EvvitraRewardVideoManager.init().setAutoLoad(false);
        open();
        page.evvitraBannerShow(ad("banner_1"), false, false);
        pageGets("onBannerShowSuccess()");
        assertNotNull(shown(R.id.evvitra_banner_bottom, ImageView.class));

        page.evvitraGamePlaySplashShow(ad("splash_1"));
        pageGets("onSplashRequestSuccess()", "onSplashShowSuccess()");
        assertNotNull(shown(R.id.evvitra_splash_view, ImageView.class));
        Views.find(game.findViewById(R.id.evvitra_splash_view), TextView.class, "跳过").performClick();
        pageGets("onSplashClosed()", "onSplashToActivity()");
        assertEquals(View.GONE, game.findViewById(R.id.evvitra_splash_view).getVisibility());

        // With auto-load off, a show without a load reports reward and close straight away. An
        // explicit load followed by a show then plays the video normally.
        page.evvitraRewardVideoShow(ad("video_1"));
        pageGets("onRewardVerify()", "onVideoClosed()");
        page.evvitraRewardVideoLoading(ad("video_1"));
        pageGets("onLoadVideo()");
        page.evvitraRewardVideoShow(ad("video_1"));
        pageGets("onVideoPlayStart()");
        Screens.playToEnd(game);
        pageGets("onVideoFinish()", "onRewardVerify()");
    }

    @Test
    public void adsThatCannotLoadTellThePage() throws Exception {
        open();
        // The no-fill ids make the spot report a failed show. The splash reports a failed request
        // and still reports `onSplashToActivity`, so the page can move on.
        page.evvitraSpotShow(ad("nofill_spot"));
        pageGets("onSpotShowFailed()");
        page.evvitraGamePlaySplashShow(ad("nofill_splash"));
        pageGets("onSplashRequestFailed()", "onSplashToActivity()");

        // With the test flag set, ads fail before any request is made, so the server never sees
        // `tagid=banner_1`. The mission dialog still opens without its native ad.
        ADManager.getInstance().setTestLoadFailed(true);
        page.evvitraBannerShow(ad("banner_1"), false, false);
        pageGets("onBannerShowFailed()");
        assertFalse(server.hits().toString().contains("tagid=banner_1"));
        page.evvitraRewardVideoLoading(ad("video_1"));
        pageGets("onRequestFailed()");
        page.evvitraMissionAccomplishedShow(ad("native_1"), "闯关成功");
        pageGets("onNativeRequestFailed()");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTapOnAPlayedGameBringsUpTheHostsClickViewAndCloseReportsThePlayTime() throws Exception {
        List<String> host = new ArrayList<>();
        View clickView = new View(org.robolectric.RuntimeEnvironment.getApplication());
        ADManager.getInstance().setClickView(clickView, new EvvitraClickCallback() {
            @Override
            public void onGameStart() {
                host.add("start");
            }

            @Override
            public void onClick(View view) {
                host.add("click");
            }
        }).setEvvitraGamePlayTimeCallback((gameId, seconds) -> host.add(gameId + " played " + seconds + "s"));
        open();
        WebView web = game.findViewById(R.id.evvitra_wb);
        // `onPageFinished` is called directly, and it leaves the click view invisible until the
        // page is touched.
        shadowOf(web).getWebViewClient().onPageFinished(web, GAME);
        assertEquals(View.INVISIBLE, clickView.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single `ACTION_UP` on the WebView is enough to make the click view visible.
        web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, clickView.getVisibility());
        clickView.performClick();

        // Tearing the activity down through destroy reports the play time. No clock advance
        // happens here, so the time is `0s` for game `g1`.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "click", "g1 played 0s"), host);
    }
}
