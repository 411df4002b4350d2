/*
 * Checks the base classes that a network's native and banner ads extend, using anonymous
 * subclasses that return fixed values. The native ad is bound through a NativeAdViewBinder built
 * on the host layout. setViewAndAdd must then fill the bound title, subtitle and call-to-action
 * views and put the rendered media inside the media slot. The banner ad must put its own view in
 * the same container. Both adds must report impressions under the AdEventReporter log tag, in the
 * order the adds happened.
 */
package mobi.melvono.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorveno.AdEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.evvitra.ad.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The bases a network's native and banner ads build on. */
@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    /**
     * Collects the messages logged under AdEventReporter, in order. Reports are observed here
     * through the log, not through the network.
     */
    private static List<String> reported() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventReporter")) {
            reports.add(item.msg);
        }
        return reports;
    }

    @Test
    public void nativeAndBannerAdsFillTheirContainerAndReportTheirImpression() throws Exception {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        final View media = new View(container.getContext());
        NativeAdData nativeAd = new NativeAdData() {
            public String getTitle() { return "Title"; }
            public String getSubTitle() { return "Subtitle"; }
            public String getAdChoiceUrl() { return null; }
            public String getIconUrl() { return null; }
            public String getCoverUrl() { return null; }
            public String getCallToAction() { return "Install"; }
            public int getRatingBar() { return 4; }
            public String getSlotId() { return "native_slot"; }
            // render adds the media view to whatever parent the base class passes in. The later
            // check on media.getParent therefore shows which view that parent was.
            public void render(ViewGroup parent) { parent.addView(media); }
            public boolean isCache() { return false; }
        };
        nativeAd.nativeAdViewBinder = new NativeAdViewBinder.Builder(container.getContext(), R.layout.host_native_ad)
                .titleTextId(R.id.host_title).subtitleTextId(R.id.host_desc).callToActionTextId(R.id.host_cta)
                .mediaId(R.id.host_media).build();
        // This session id later appears as request_id in the native impression report.
        nativeAd.setaSessionId("session-1");
        nativeAd.setViewAndAdd(container);
        assertEquals("Title", ((TextView) container.findViewById(R.id.host_title)).getText());
        assertEquals("Subtitle", ((TextView) container.findViewById(R.id.host_desc)).getText());
        assertEquals("Install", ((TextView) container.findViewById(R.id.host_cta)).getText());
        assertSame(container.findViewById(R.id.host_media), media.getParent());

        final TextView bannerView = new TextView(container.getContext());
        BannerAdData banner = new BannerAdData(new AdEngine() {
            public String getSessionId() { return "session-2"; }
            public DspType getDsp() { return DspType.ZYT_BANNER; }
        }) {
            public <T extends View> T getAdView() { return (T) bannerView; }
            public String getSlotId() { return "banner_slot"; }
            public void destroyView() { }
        };
        // The container still holds the inflated native layout at this point. Its final child
        // count of 1 shows that addAdView leaves only the banner view, not the banner added beside
        // the old children.
        banner.addAdView(container);
        assertEquals(1, container.getChildCount());
        assertSame(bannerView, container.getChildAt(0));

        List<String> reports = reported();
        // Three reports in order: the native impression with request_id session-1, the banner
        // impression with platform zyt, then a dev impression.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).startsWith("ares_impression ") && reports.get(0).contains("\"request_id\":\"session-1\""));
        assertTrue(reports.get(1).startsWith("ares_impression ") && reports.get(1).contains("\"platform\":\"zyt\""));
        assertTrue(reports.get(2).startsWith("ares_dev_impression "));
    }
}
