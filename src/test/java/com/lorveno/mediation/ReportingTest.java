/*
 * Checks two reporting paths. An ad activity that opens reports the impression left in
 * AdInfoCenter.currentInfo, but only while AnalyticsSdk.uploadInstallAndAds is on. The SDK version
 * check makes one request carrying platform, package and version.
 */
package com.lorveno.mediation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import mobi.melvono.ZYTMediationSDKTest;
import mobid.anasutil.anay.lited.AnalyticsSdk;
import testsupport.Looping;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest extends StandInTest {

    @Test
    public void anAdActivityReportsTheImpressionOfTheAdOnScreenOnce() throws Exception {
        AdInfoCenter center = AdInfoCenter.getInstance();
        // As a network's adapter leaves it when its ad activity opens.
        center.currentInfo.put("title", "Ad title");
        center.currentInfo.put("platform", "admob");
        center.currentInfo.put("sessionid", "s-1");
        center.currentInfo.put("action", "ares_med_impression");
        // With the switch off, the activity's create must leave currentInfo as it was. The finally
        // block turns the switch back on so later code reports again.
        AnalyticsSdk.uploadInstallAndAds = false;
        try {
            Robolectric.buildActivity(ZYTMediationSDKTest.AdActivity.class).create();
            // When nothing is reported there is no event to wait for, so a fixed sleep gives any
            // background report time to happen.
            Thread.sleep(300);
        } finally {
            AnalyticsSdk.uploadInstallAndAds = true;
        }
        assertEquals("nothing is reported with the switch off", "Ad title", center.currentInfo.get("title"));
        Robolectric.buildActivity(ZYTMediationSDKTest.AdActivity.class).create();
        // Reporting empties currentInfo and moves the entry into reportedInfo, so an empty
        // currentInfo shows that the report was made.
        Looping.until(center.currentInfo::isEmpty);
        assertEquals("Ad title", center.reportedInfo.get("title"));
        JSONObject report = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventReporter.TAG)) {
            // Keeps the last matching line. The keys are renamed on the way: title becomes
            // crttitle, platform becomes network and sessionid becomes bidid, and appid is added.
            if (item.msg.startsWith("ares_med_impression ")) {
                report = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
            }
        }
        assertEquals("Ad title", report.getString("crttitle"));
        assertEquals("admob", report.getString("network"));
        assertEquals("s-1", report.getString("bidid"));
        assertEquals("test-app", report.getString("appid"));
    }

    @Test
    public void theSdkVersionIsCheckedWithTheServer() {
        // reportSdkVersion returns true, and its check is the only request made, with the app's
        // package name in the query.
        assertTrue(SdkVersionReporter.reportSdkVersion(app));
        assertEquals(Arrays.asList("GET api.sdk.example/sdk/checkversion?platform=android&package=" + app.getPackageName()
                + "&version=1.1.7"), server.hits());
    }
}
