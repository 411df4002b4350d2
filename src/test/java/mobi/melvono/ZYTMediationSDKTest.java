/*
 * Checks in one Robolectric test that ZYTMediationSDK.initSdk runs its callback, keeps the
 * Application and app tag, and exposes a config whose slots, cache settings and bid floors the
 * assertions then read. It then passes install conversion data to the SDK and checks that
 * SdkInfo.attachSdkInfo merges that data with the app id and tag. Last, it creates an activity
 * class named like an ad network's and checks that an AdEventReporter log starting with
 * function_close appears.
 */
package mobi.melvono;

import android.app.Activity;
import android.app.Application;

import com.lorveno.mediation.AdConfig;
import com.lorveno.mediation.ConfigManager;
import com.lorveno.mediation.GlobalSettings;
import com.lorveno.mediation.SdkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.melvono.base.ComponentHolder;
import mobid.anasutil.anay.lited.AnalyticsSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZYTMediationSDKTest {

    /** Named as an ad network's activity, which AdInfoCenter watches for. */
    public static class AdActivity extends Activity {
    }

    @Test
    public void initKeepsTheAppReadsTheConfigAndWatchesAdActivities() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean initialized = new AtomicBoolean();
        // The callback is checked right after initSdk returns, so the test passes only if initSdk
        // calls it on this thread before returning.
        ZYTMediationSDK.initSdk(app, "app-1", "ga-1", "fb-1", "tag-1", () -> initialized.set(true));
        assertTrue(initialized.get());
        assertSame(app, ComponentHolder.getContext());
        assertEquals("tag-1", GlobalSettings.appTag);

        AdConfig config = ConfigManager.getConfig();
        AdConfig.DspConfig dsp = config.getSlot("reward_home").getDspConfigs().get(0);
        assertEquals("ZytReward", dsp.getDspName());
        assertEquals("zyt_reward_1", dsp.getAdUnit());
        // ZytReward's cache time is 600000 ms. ZytBanner has no cache entry, so getCacheConfig
        // returns null rather than a default, and an unknown slot id also gives null.
        assertEquals(600000, config.getCacheConfig(dsp.getDspName()).getCacheTime());
        assertNull(config.getCacheConfig("ZytBanner"));
        assertNull(config.getSlot("missing"));
        // A unit with a configured floor returns it (0.5 here). A unit without one returns 0
        // rather than failing.
        assertEquals(0.5, config.getBidfloor("zyt_interstitial_1"), 0);
        assertEquals(0, config.getBidfloor("zyt_native_1"), 0);

        ZYTMediationSDK.setOnInstallConversionDataLoaded(Collections.singletonMap("media_source", "organic"));
        // The map starts empty, so every key asserted below was put there by attachSdkInfo: the
        // conversion data given just above, plus appid and apptag from initSdk.
        Map data = SdkInfo.attachSdkInfo(new HashMap(), app);
        assertEquals("organic", data.get("media_source"));
        assertEquals("app-1", data.get("appid"));
        assertEquals("tag-1", data.get("apptag"));

        // Upload is turned off only while the activity is created. The finally block sets it back
        // to true even if creation throws, so later tests in the same JVM see it on.
        AnalyticsSdk.uploadInstallAndAds = false;
        try {
            Robolectric.buildActivity(AdActivity.class).create();
        } finally {
            AnalyticsSdk.uploadInstallAndAds = true;
        }
        // ShadowLog keeps every log of the run, so the report about the watched activity is found
        // by its tag and message prefix.
        assertTrue(ShadowLog.getLogsForTag("AdEventReporter").stream().anyMatch(log -> log.msg.startsWith("function_close")));
    }
}
