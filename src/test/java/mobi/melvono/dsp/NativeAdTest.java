/*
 * Checks the DSP NativeAd. A load fills the title, call to action, image and price from the
 * server's bid, and a bid without creative ends in a single onError. The view part builds a host
 * layout with a MediaView and an action button and registers the button for clicks. It then waits
 * for the win and impression trackers once the views are on screen, and follows a click to
 * AdWebviewAct.
 */
package mobi.melvono.dsp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import testsupport.AdEvents;
import testsupport.Looping;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest extends StandInTest {

    private NativeAd load(String unit, AdEvents events) throws InterruptedException {
        NativeAd ad = new NativeAd(app);
        ad.setAdUnit(unit);
        ad.setAdListener(events);
        ad.load();
        Looping.until(() -> !events.seen.isEmpty());
        return ad;
    }

    @Test
    public void loadsTracksItsImpressionOnScreenAndOpensItsLinkOnClick() throws Exception {
        AdEvents events = new AdEvents();
        NativeAd ad = load("zyt_native_1", events);
        assertEquals(Arrays.asList("onAdLoaded"), events.seen);
        assertEquals("Ad zyt_native_1", ad.getAdTitle());
        assertEquals("Open", ad.getAdCallToAction());
        assertEquals("http://dsp.example/dsp/image/zyt_native_1.png", ad.getImage().getUrl());
        assertEquals(1.0, ad.getPrice(), 0);
        // rqid is read both as a field and through its getter, which ties the two together.
        assertEquals(ad.rqid, ad.getRqid());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(host);
        MediaView media = new MediaView(host);
        media.setNativeAd(ad);
        Button action = new Button(host);
        layout.addView(media);
        layout.addView(action);
        // A null root view is accepted here. Only the button is passed as clickable, and the
        // impression trackers below are hit once setContentView puts the MediaView on screen.
        ad.registerViewForInteraction(null, Collections.<View>singletonList(action));
        host.setContentView(layout);
        // Both tracker hits must arrive. containsAll accepts them in either order.
        Looping.until(() -> server.hits().containsAll(Arrays.asList("GET dsp.example/dsp/track/win/zyt_native_1",
                "GET dsp.example/dsp/track/imp/zyt_native_1")));

        // The click is handled asynchronously. onAdClicked is awaited before the started intent is
        // read, and that intent must target AdWebviewAct with the landing URL.
        action.performClick();
        Looping.until(() -> events.seen("onAdClicked"));
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(AdWebviewAct.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://dsp.example/dsp/landing/zyt_native_1", landing.getStringExtra("url"));
    }

    @Test
    public void aBidWithoutCreativeIsAnError() throws Exception {
        AdEvents events = new AdEvents();
        load("empty_native", events);
        // Exactly one event is recorded: the error is not followed by onAdLoaded.
        assertEquals(1, events.seen.size());
        assertTrue(events.seen.get(0).startsWith("onError"));
    }
}
