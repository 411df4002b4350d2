/*
 * Loads each kind of mediation slot end to end and checks what the host sees: the banner's WebView
 * content and click, the interstitial's full-screen activity and close, and the native ad bound
 * into a host layout or drawn from the template. load sets the unit and listener before load() and
 * loops until the listener is done. container gives a FrameLayout inside a set-up activity, and
 * reported lists the event names logged under AdEventReporter.TAG. Tracking calls are checked
 * through server.hits(), which lists requests as method plus host and path.
 */
package com.lorveno.mediation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.api.BannerView;
import com.ads.api.NativeAdOptions;
import com.ads.sdk.InterstitialAd;
import com.ads.sdk.NativeAd;
import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.melvono.base.NativeAdViewBinder;
import mobi.melvono.dsp.AdWebviewAct;
import mobi.melvono.dsp.DspInterstitialByNativeActivity;
import testsupport.Looping;
import testsupport.SlotEvents;
import testsupport.StandInTest;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediationSlotsTest extends StandInTest {

    /**
     * The container is made the activity's content, so an ad shown into it sits in the activity's
     * view hierarchy.
     */
    private FrameLayout container() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        return container;
    }

    /**
     * AdSlotTest and other tests reuse this. The unit and listener must be set before load(), and
     * the loop waits on the listener, so a slot that never reports keeps the test waiting.
     */
    static SlotEvents load(AdSlot slot, String unit) throws InterruptedException {
        SlotEvents events = new SlotEvents();
        slot.setAdUnitId(unit);
        slot.setListener(events);
        slot.load();
        Looping.until(events::done);
        return events;
    }

    /**
     * nativeAdData carries the options, a binder or a height, that the provider applies when it
     * shows the ad.
     */
    private static NativeProvider nativeProvider(NativeAdOptions options) {
        NativeProvider provider = new NativeProvider();
        provider.nativeAdData = options;
        return provider;
    }

    private static List<String> reported() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventReporter.TAG)) {
            // Keeps only the event name, the text before the first space, so a message that starts
            // with ares_click gives ares_click.
            events.add(item.msg.substring(0, item.msg.indexOf(' ')));
        }
        return events;
    }

    @Test
    public void bannerSlotLoadsShowsInTheHostsContainerAndReportsItsClick() throws Exception {
        SlotEvents events = load(new BannerAdSlot(), "banner_home");
        assertEquals(Arrays.asList("onAdLoaded banner_home"), events.seen);

        FrameLayout container = container();
        ((BannerView) events.loaded).showBanner(container);
        // The banner adds its WebView as the container's first child and fills it through
        // loadDataWithBaseURL.
        WebView web = (WebView) container.getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Ad zyt_banner_1 320x50"));
        // The win tracking call is made in the background, so the test loops until server.hits()
        // shows it.
        Looping.until(() -> server.hits().contains("GET dsp.example/dsp/track/win/zyt_banner_1"));

        // Calling the client's shouldOverrideUrlLoading with the landing URL acts as a tap in the
        // ad page. It must lead to onAdClicked and a start of AdWebviewAct.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://dsp.example/dsp/landing/zyt_banner_1");
        Looping.until(() -> events.seen("onAdClicked banner_home"));
        assertEquals(AdWebviewAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // containsAll ignores order and extra events, so this checks only that each stage was
        // reported.
        assertTrue(reported().containsAll(Arrays.asList("ares_dev_request", "ares_request", "ares_fill", "ares_impression", "ares_click")));
    }

    @Test
    public void interstitialProviderShowsTheAdFullScreenAndReportsItsClose() throws Exception {
        SlotEvents events = load(new InterstitialProvider(), "interstitial_home");
        assertEquals(Arrays.asList("onAdLoaded interstitial_home"), events.seen);

        ((InterstitialAd) events.loaded).showInterstitial();
        // showInterstitial only starts DspInterstitialByNativeActivity. Robolectric does not
        // launch started activities, so the test builds that screen itself from the captured
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DspInterstitialByNativeActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DspInterstitialByNativeActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("Ad zyt_interstitial_1", Views.find(root, TextView.class, "Ad zyt_interstitial_1").getText());
        Looping.until(() -> server.hits().contains("GET dsp.example/dsp/track/imp/zyt_interstitial_1"));

        // The close is checked right after the click with no looping, so onAdClosed is delivered
        // synchronously, and the screen finishes.
        Views.find(root, Button.class, "Close").performClick();
        assertEquals(Arrays.asList("onAdLoaded interstitial_home", "onAdClosed interstitial_home"), events.seen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nativeProviderBindsTheAdIntoTheHostsLayout() throws Exception {
        NativeAdOptions options = new NativeAdOptions();
        // The binder maps the host's own layout ids to the title, subtitle, call to action, icon
        // and media.
        options.binder = new NativeAdViewBinder.Builder(app, cn.evvitra.ad.R.layout.host_native_ad)
                .titleTextId(cn.evvitra.ad.R.id.host_title).subtitleTextId(cn.evvitra.ad.R.id.host_desc)
                .callToActionTextId(cn.evvitra.ad.R.id.host_cta).iconImageId(cn.evvitra.ad.R.id.host_icon)
                .mediaId(cn.evvitra.ad.R.id.host_media).build();
        SlotEvents events = load(nativeProvider(options), "native_home");

        FrameLayout container = container();
        ((NativeAd) events.loaded).showNative(container);
        assertEquals("Ad zyt_native_1", ((TextView) container.findViewById(cn.evvitra.ad.R.id.host_title)).getText());
        assertEquals("Native ad served for zyt_native_1", ((TextView) container.findViewById(cn.evvitra.ad.R.id.host_desc)).getText());
        assertEquals("Open", ((TextView) container.findViewById(cn.evvitra.ad.R.id.host_cta)).getText());
        ViewGroup row = (ViewGroup) container.findViewById(cn.evvitra.ad.R.id.host_title).getParent();
        // The view at the icon position, the last child of the title's row, is a
        // BasicLazyLoadImageView, which loads its image from a URL.
        ImageView icon = (ImageView) row.getChildAt(row.getChildCount() - 1);
        assertTrue(icon instanceof BasicLazyLoadImageView);
        // Waits until the icon's bitmap has arrived and the impression tracking call was made.
        Looping.until(() -> icon.getDrawable() instanceof BitmapDrawable
                && server.hits().contains("GET dsp.example/dsp/track/imp/zyt_native_1"));

        // A click on the bound icon counts as an ad click.
        icon.performClick();
        Looping.until(() -> events.seen("onAdClicked native_home"));
    }

    @Test
    public void nativeProviderDrawsTheTemplateAtTheAskedSize() throws Exception {
        NativeAdOptions options = new NativeAdOptions();
        // With no binder the provider draws its own template. The height is in dp.
        options.height = 250;
        SlotEvents events = load(nativeProvider(options), "native_template");

        FrameLayout container = container();
        ((NativeAd) events.loaded).showNative(container);
        assertEquals("Ad zyt_native_2", ((TextView) container.findViewById(R.id.titleTxt)).getText());
        assertEquals("Open", ((TextView) container.findViewById(R.id.ctaTxt)).getText());
        // The template root takes dpToPx(250), and the image gets 250 - 84 = 166 dp, so 84 dp of
        // the asked height stays outside the image.
        assertEquals(SdkInfo.dpToPx(app, 250), container.getChildAt(0).getLayoutParams().height);
        assertEquals(SdkInfo.dpToPx(app, 250 - 84), container.findViewById(R.id.imgView).getLayoutParams().height);
        ImageView image = container.findViewById(R.id.imgView);
        ImageView icon = container.findViewById(R.id.iconView);
        Looping.until(() -> image.getDrawable() instanceof BitmapDrawable && icon.getDrawable() instanceof BitmapDrawable);
    }
}
