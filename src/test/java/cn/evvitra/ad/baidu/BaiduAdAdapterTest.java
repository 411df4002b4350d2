/*
 * Robolectric tests that drive the game page's ad calls through the channel's SDK classes on the
 * test classpath. Each test checks the callbacks the page receives and the tracker URLs that fire.
 * Each test opens the game screen and requests one ad type. It then clicks the views the SDK adds,
 * found by their text, and advances the main looper wherever an ad ends on a timer.
 */
package cn.evvitra.ad.baidu;

import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.StandInAd;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.evvitra.ad.R;
import testsupport.GameScreenTest;
import testsupport.Views;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Baidu's sources of the game's ads, as the page asks for them: shown, tracked, reported, and passed over when they fail. */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdAdapterTest extends GameScreenTest {

    @Test
    public void aBannerShowsInItsContainerIsTrackedAndItsClickCarriesTheTouch() throws Exception {
        open();
        page.evvitraBannerShow(ad("baidu_banner_1"), false, false);
        pageGets("onBannerRequestSuccess()", "onBannerShowSuccess()");
        ViewGroup container = game.findViewById(R.id.evvitra_banner_bottom);
        // touch gives the container a down/up pair, which the click tracker below carries as
        // down=10,20 and up=12,22.
        touch(container);
        Views.find(container, TextView.class, "Baidu banner baidu_banner_1").performClick();
        pageGets("onBannerClicked()");
        // One tracker per stage (request, response, impression, click), each tagged with the slot.
        tracked("req?slot=baidu_banner_1", "resp?slot=baidu_banner_1", "imp?slot=baidu_banner_1",
                "clk?slot=baidu_banner_1&down=10,20&up=12,22");
    }

    @Test
    public void anInterstitialShowsOverTheGameUntilDismissed() throws Exception {
        open();
        page.evvitraSpotShow(ad("baidu_spot_1"));
        pageGets("onSpotRequestSuccess()", "onSpotShowSuccess()");
        Views.find(game.getWindow().getDecorView(), TextView.class, "Baidu interstitial baidu_spot_1").performClick();
        pageGets("onSpotClicked()");
        Views.find(game.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        pageGets("onSpotClosed()");
        // No touch preceded this click, so its tracker carries down=0,0 and up=0,0.
        tracked("req?slot=baidu_spot_1", "resp?slot=baidu_spot_1", "imp?slot=baidu_spot_1", "clk?slot=baidu_spot_1&down=0,0&up=0,0");
    }

    @Test
    public void aSplashFillsTheSplashViewAndClosesWhenDismissed() throws Exception {
        open();
        page.evvitraGamePlaySplashShow(ad("baidu_splash_1"));
        pageGets("onSplashRequestSuccess()", "onSplashShowSuccess()");
        assertNotNull(Views.find(game.findViewById(R.id.evvitra_splash_view), TextView.class, "Baidu splash baidu_splash_1"));
        // Advancing the looper by SHOW_MILLIS lets the splash run out, which closes it and moves
        // the page on (onSplashToActivity); no click tracker is expected, since nothing was
        // clicked.
        shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(StandInAd.SHOW_MILLIS));
        pageGets("onSplashClosed()", "onSplashToActivity()");
        tracked("req?slot=baidu_splash_1", "resp?slot=baidu_splash_1", "imp?slot=baidu_splash_1");
    }

    @Test
    public void aSourceThatFailsPassesTheRequestOnAndOnlyTheLastFailureReachesThePage() throws Exception {
        open();
        page.evvitraBannerShow(ad("chain_banner_1"), false, false);
        // Each chain_ ad's first source does not fill, yet the page sees only the later source's
        // success; the banner also reports exposure.
        pageGets("onBannerRequestSuccess()", "onBannerShowSuccess()", "onBannerExposure()");
        page.evvitraSpotShow(ad("chain_spot_1"));
        pageGets("onSpotRequestSuccess()", "onSpotShowSuccess()");
        page.evvitraGamePlaySplashShow(ad("chain_splash_1"));
        pageGets("onSplashRequestSuccess()", "onSplashShowSuccess()");
        // The request trackers under nofill_ slots show that each failing source was tried first.
        tracked("req?slot=nofill_chain_banner_1", "req?slot=nofill_chain_spot_1", "req?slot=nofill_chain_splash_1");

        // When no source fills, the page receives a single onBannerShowFailed.
        page.evvitraBannerShow(ad("baidu_banner_nofill"), false, true);
        pageGets("onBannerShowFailed()");
    }

    @Test
    public void aRewardVideoLoadsPlaysToItsRewardAndCloses() throws Exception {
        open();
        page.evvitraRewardVideoLoading(ad("baidu_video_1"));
        pageGets("onLoadVideo()");
        page.evvitraRewardVideoShow(ad("baidu_video_1"));
        pageGets("onVideoPlayStart()");
        Views.find(game.getWindow().getDecorView(), TextView.class, "Baidu reward video baidu_video_1").performClick();
        pageGets("onVideoClicked()");
        // Advancing by PLAY_MILLIS plays the video to its end, which yields finish and then
        // reward.
        shadowOf(game.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAd.PLAY_MILLIS));
        pageGets("onVideoFinish()", "onRewardVerify()");
        Views.find(game.getWindow().getDecorView(), TextView.class, "关闭").performClick();
        pageGets("onVideoClosed()");
        // Unlike the interstitial's 0,0, the video's click tracker is expected with its position
        // macros left unreplaced.
        tracked("req?slot=baidu_video_1", "resp?slot=baidu_video_1", "imp?slot=baidu_video_1", "clk?slot=baidu_video_1&down=__DOWN_X__,__DOWN_Y__&up=__UP_X__,__UP_Y__");
    }
}
