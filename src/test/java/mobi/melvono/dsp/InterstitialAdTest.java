/*
 * Exercises the DSP InterstitialAd against the StandInServer provided by StandInTest. It covers
 * load, display in InterstitialActivity, click-through and close, and then each failure path.
 * AdEvents records listener calls as strings in seen, so each test can assert the exact order of
 * events. load() waits for the first event because the load result arrives asynchronously.
 */
package mobi.melvono.dsp;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mobi.melvono.dsp.utils.Constant;
import testsupport.AdEvents;
import testsupport.Looping;
import testsupport.StandInTest;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends StandInTest {

    private InterstitialAd load(String unit, AdEvents events) throws InterruptedException {
        InterstitialAd ad = new InterstitialAd(app);
        ad.setAdUnit(unit);
        ad.setAdListener(events);
        ad.load();
        Looping.until(() -> !events.seen.isEmpty());
        return ad;
    }

    @Test
    public void loadsWithTheConfiguredFloorThenShowsClicksAndCloses() throws Exception {
        AdEvents events = new AdEvents();
        InterstitialAd ad = load("zyt_interstitial_1", events);
        assertEquals(Arrays.asList("onAdLoaded"), events.seen);
        // price holds the bid returned for this unit, 1.5.
        assertEquals(1.5, ad.price, 0);

        ad.show();
        // Robolectric records the intent that show started instead of launching it, so the
        // activity is built here from that intent and set up.
        Intent intent = shadowOf(app).getNextStartedActivity();
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        WebView web = Views.find(activity.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Ad zyt_interstitial_1 300x250"));
        // The win notice is sent after display, off this thread, so the test polls the server hits
        // instead of asserting at once.
        Looping.until(() -> server.hits().contains("GET dsp.example/dsp/track/win/zyt_interstitial_1"));

        // For a landing URL the WebView client returns true. It handles the click itself by
        // starting AdWebviewAct with the URL as the url extra, instead of loading it in the ad's
        // WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://dsp.example/dsp/landing/zyt_interstitial_1"));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWebviewAct.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://dsp.example/dsp/landing/zyt_interstitial_1", landing.getStringExtra("url"));

        // Back closes the ad. The activity finishes and onClose follows onShow and onAdClicked as
        // the last event.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("onAdLoaded", "onShow", "onAdClicked", "onClose"), events.seen);
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        AdEvents noBid = new AdEvents();
        load("nofill_interstitial", noBid);
        assertTrue(noBid.seen.get(0).startsWith("onError"));

        AdEvents noHtml = new AdEvents();
        load("empty_interstitial", noHtml);
        // A bid that comes back without HTML gives exactly one event, with the message "html
        // empty".
        assertEquals(Arrays.asList("onError html empty"), noHtml.seen);

        AdEvents noUnit = new AdEvents();
        InterstitialAd ad = new InterstitialAd(app);
        ad.setAdListener(noUnit);
        // Without an ad unit the error arrives during load() itself, so no wait is needed before
        // the assertion.
        ad.load();
        assertEquals(Arrays.asList("onError Not Ready,Please wait!"), noUnit.seen);

        // The request endpoint is pointed at a port with no server, so the load fails with a
        // connection error. It is set back afterwards so later loads use the usual endpoint.
        Constant.setUrl("http://127.0.0.1:1/dsp/sdk");
        AdEvents unreachable = new AdEvents();
        load("zyt_interstitial_1", unreachable);
        Constant.setUrl("");
        assertTrue(unreachable.seen.get(0).startsWith("onError"));
    }
}
