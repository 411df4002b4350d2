/*
 * Tests `HyAdXAdProvider` in two ways: through the game screen's bridge, and directly on a bare
 * Activity host. The direct tests use `Recorder` listeners that append each callback, with its
 * arguments, as a string to one shared list. Order matters there. A show before any load fails
 * with code 2. A load keeps the ad without attaching it, and a later show puts it in the
 * container. `tracked` waits for the request, response, impression and click hits.
 */
package cn.evvitra.ad.hyadx;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evvitra.ad.R;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import testsupport.GameScreenTest;
import testsupport.Looping;
import testsupport.Recorder;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** HyAdX's banners and splashes: as the page asks for them, and in the load-then-show form. */
@RunWith(RobolectricTestRunner.class)
public class HyAdXAdProviderTest extends GameScreenTest {

    @Test
    public void aBannerShowsInItsContainerIsTrackedAndItsClickCarriesTheTouch() throws Exception {
        open();
        page.evvitraBannerShow(ad("hyadx_banner_1"), false, true);
        pageGets("onBannerRequestSuccess()", "onBannerShowSuccess()");
        ViewGroup container = game.findViewById(R.id.evvitra_banner_top);
        // Touching before the click lets the click hit carry the touch points, here `down=10,20`
        // and `up=12,22`.
        touch(container);
        Views.find(container, TextView.class, "HyAdX banner hyadx_banner_1").performClick();
        pageGets("onBannerClicked()");
        tracked("req?slot=hyadx_banner_1", "resp?slot=hyadx_banner_1", "imp?slot=hyadx_banner_1",
                "clk?slot=hyadx_banner_1&down=10,20&up=12,22");
    }

    @Test
    public void aSplashFillsTheSplashViewAndClosesWhenSkipped() throws Exception {
        open();
        page.evvitraGamePlaySplashShow(ad("hyadx_splash_1"));
        pageGets("onSplashRequestSuccess()", "onSplashShowSuccess()");
        Views.find(game.findViewById(R.id.evvitra_splash_view), TextView.class, "跳过").performClick();
        pageGets("onSplashClosed()", "onSplashToActivity()");
        tracked("req?slot=hyadx_splash_1", "resp?slot=hyadx_splash_1", "imp?slot=hyadx_splash_1");
    }

    @Test
    public void loadThenShowKeepsTheAdForTheContainerAndShowingFirstFails() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        // The data bean's `slotid` `s1` becomes the `H_s1` prefix on every recorded event.
        HyAdXAdProvider provider = new HyAdXAdProvider(host, new Gson().fromJson(
                "{\"sdk\":\"hyadx\",\"appid\":\"hyadx_app\",\"slotid\":\"s1\"}", MulAdData.DataBean.class));
        List<String> events = new ArrayList<>();
        BannerViewListener banner = Recorder.of(BannerViewListener.class, events);
        provider.splashListener = Recorder.of(SplashViewListener.class, events);

        // Both shows come before any load, so each records `onRequestFailed` with code 2. The
        // banner load then adds the third event, success with `-1 -1`.
        provider.showBannerView(container, banner);
        provider.showSplash(container);
        provider.loadBannerView(banner);
        Looping.until(() -> events.size() == 3);
        // Loading alone leaves the container empty. Only the show after the load attaches the
        // banner.
        assertEquals(0, container.getChildCount());
        provider.showBannerView(container, banner);
        assertNotNull(Views.find(container, TextView.class, "HyAdX banner s1"));

        // The splash load succeeds with `0 0`, and the show after it reports `onShowSuccess`.
        // Idling for `SHOW_MILLIS` then closes the splash.
        provider.loadSplash(null, null, false, provider.splashListener);
        Looping.until(() -> events.size() == 5);
        provider.showSplash(container);
        assertNotNull(Views.find(container, TextView.class, "HyAdX splash s1"));
        shadowOf(host.getMainLooper()).idleFor(Duration.ofMillis(HyAdXOpenSplashAd.SHOW_MILLIS));
        assertEquals(Arrays.asList("onRequestFailed H_s1 2 资源未加载", "onRequestFailed H_s1 2 资源未加载",
                "onRequestSuccess H_s1 -1 -1", "onShowSuccess H_s1", "onRequestSuccess H_s1 0 0", "onShowSuccess H_s1",
                "onSplashClosed H_s1"), events);
    }

    @Test
    public void aProviderBuiltWithoutASourceShowsItsLoadedSplash() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        // No data bean is given here, so `slotId` is set by hand and the events carry `H_s2`.
        HyAdXAdProvider provider = new HyAdXAdProvider(host, null);
        provider.slotId = "s2";
        List<String> events = new ArrayList<>();
        provider.loadSplash(null, null, false, Recorder.of(SplashViewListener.class, events));
        Looping.until(() -> events.size() == 1);
        provider.showSplash(container);
        assertEquals(Arrays.asList("onRequestSuccess H_s2 0 0", "onShowSuccess H_s2"), events);
    }

    @Test
    public void loadThenShowOfASlotThatDoesNotFillTellsTheHostsListeners() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HyAdXAdProvider provider = new HyAdXAdProvider(host, new Gson().fromJson(
                "{\"sdk\":\"hyadx\",\"appid\":\"hyadx_app\",\"slotid\":\"nofill_s1\"}", MulAdData.DataBean.class));
        List<String> events = new ArrayList<>();
        provider.splashListener = Recorder.of(SplashViewListener.class, events);
        // For a no-fill slot, both loads report code 1 with the slot id as the message.
        provider.loadBannerView(Recorder.of(BannerViewListener.class, events));
        provider.loadSplash(null, null, false, provider.splashListener);
        Looping.until(() -> events.size() == 2);
        assertEquals(Arrays.asList("onRequestFailed H_nofill_s1 1 nofill_s1",
                "onRequestFailed H_nofill_s1 1 nofill_s1"), events);
    }

    @Test
    public void aSourceThatFailsReportsItsFailureWhenItIsTheLast() throws Exception {
        open();
        // When the only source fails, the banner and splash failures both reach the page.
        page.evvitraBannerShow(ad("hyadx_banner_nofill"), false, true);
        pageGets("onBannerShowFailed()");
        page.evvitraGamePlaySplashShow(ad("hyadx_splash_nofill"));
        pageGets("onSplashRequestFailed()", "onSplashToActivity()");
    }
}
