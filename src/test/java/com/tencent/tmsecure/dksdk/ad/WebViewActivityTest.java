/*
 * Opens WebViewActivity with a title, URL and splash flag and checks its page, its back button and
 * its link handling. It then runs the APK flow started through the activity's inner classes window
 * and Android: download through DownloadManager, the installer intent, and phase reports posted to
 * H5GAME_URL. Before each test the download, report and splash listeners are set to recorders that
 * write into events, and Device sets up the device. After each test the listeners are cleared.
 * phases counts posted reports by phase and fields, and reported waits until one has arrived.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tencent.tmsecure.dksdk.R;
import com.tencent.tmsecure.dksdk.listener.SplashListenerManage;
import com.tencent.tmsecure.dksdk.util.DownloadListenerManage;
import com.tencent.tmsecure.dksdk.util.ReportListenerManage;
import com.tencent.tmsecure.dksdk.util.ToolUtil;
import testsupport.Device;
import testsupport.Looping;
import testsupport.Recorder;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task page: its page and back button, and the APK its page asks for: download, install and the phase reports. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends StandInTest {
    private static final String PAGE = "http://h5.evvitra.example/page/task-1";
    private static final String APK = "http://apk.example/apk/game-1.apk";
    /**
     * Copy-on-write because the download's thread and the page both add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private WebViewActivity page;

    @Before
    public void hostAndDevice() {
        // Reports are posted to this URL, and phases filters on it.
        WebViewActivity.H5GAME_URL = "http://report.example/extfe/reportGdt";
        DownloadListenerManage.getInstance().mListener = Recorder.of(DownloadListenerManage.DownloadListener.class, events);
        ReportListenerManage.getInstance().mListener = Recorder.of(ReportListenerManage.ReportListener.class, events);
        SplashListenerManage.getInstance().mListener = Recorder.of(SplashListenerManage.SplashListener.class, events);
        Device.setUp();
    }

    @After
    public void forgetTheHost() {
        // The managers are singletons, so a listener left in place would record into a later
        // test's list.
        DownloadListenerManage.getInstance().mListener = null;
        ReportListenerManage.getInstance().mListener = null;
        SplashListenerManage.getInstance().mListener = null;
    }

    private void open(boolean splash) {
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("Title", "Game 1")
                .putExtra("Url", PAGE).putExtra("isSplash", splash)).setup().get();
    }

    @Test
    public void theScreenShowsThePageAndItsBackButtonTellsTheSplash() {
        open(true);
        assertEquals("Game 1", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The page's WebView loads the Url extra.
        assertEquals(PAGE, shadowOf((WebView) page.findViewById(R.id.dk_discover_wv)).getLastLoadedUrl());
        page.findViewById(R.id.dk_btn_back).performClick();
        // With isSplash true, back tells the splash listener onAdSkip and finishes the screen.
        assertEquals(Arrays.asList("onAdSkip"), events);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideThePageAndInsecureContentStaysOut() {
        open(false);
        WebView web = page.findViewById(R.id.dk_discover_wv);
        // The page never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // A link on the same host stays in the page (false). Another host returns true and is sent
        // out as an ACTION_VIEW intent.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5.evvitra.example/page/task-2"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://game.example/home"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://game.example/home", browser.getDataString());
    }

    @Test
    public void aDeviceWithoutAnIdStillDownloadsAndInstalls() throws Exception {
        // Clearing the device id checks that the download and install go ahead without it.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        open(false);
        // The int array {3} is passed in, and the phase 6 report carries it as context=3.
        page.new window().InstallAPP(APK, "game-1", "pos_1", new int[]{3});
        DownloadManager.Request download = Device.queued();
        shadowOf(download).setStatus(DownloadManager.STATUS_PENDING);
        Thread.sleep(300);
        Device.download(download);
        Looping.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Here no phase 5 report is posted, though the installer still opens.
        assertEquals(0, phases("5"));
    }

    @Test
    public void installAppDownloadsInstallsAndReportsEachPhaseOnce() throws Exception {
        open(false);
        page.new window().InstallAPP(APK, "game-1", "pos_1", new int[]{3});
        // Queuing the download shows this toast at once.
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request download = Device.queued();
        assertEquals(APK, shadowOf(download).getUri().toString());
        shadowOf(download).setStatus(DownloadManager.STATUS_PENDING);
        // Phase 5 follows the pending status, phase 6 the finished download and phase 8 the
        // install. Phase 7 has also been posted once by the end.
        reported("5");
        Device.download(download);
        reported("6");
        assertEquals("the page's context", 1, phases("6", "context=3"));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is saved under Download with the MD5 of its URL as the file name.
        assertTrue(installer.getData().getPath().endsWith("/Download/" + ToolUtil.getMD5(APK) + ".apk"));

        // The user installs once the page has heard that the report of the download was taken.
        Looping.until(() -> ShadowLog.getLogsForTag("WebViewActivity -->").stream().anyMatch(log -> log.msg.startsWith("下载成功回调")));
        Device.installed("com.example.game1");
        reported("8");
        Thread.sleep(300);
        // Each of these phases is posted exactly once.
        assertEquals(1, phases("5"));
        assertEquals(1, phases("7"));
        // The download's thread and the page tell the listeners in either order.
        assertEquals(new TreeSet<>(Arrays.asList("onAdClick game-1", "onAdClick game-1 H5", "onDown game-1",
                "onDownloadFinished " + APK + " H5", "onDownloadFinished game-1 " + installer.getData().getPath(),
                "onInstalled game-1 H5", "onInstalled game-1")), new TreeSet<>(events));
        // The size check catches duplicates that the set would hide.
        assertEquals(7, events.size());
    }

    @Test
    public void aFileThereIsInstalledAndACallWithinTwoSecondsOrWithoutTheDownloadManagerDownloadsNothing() throws Exception {
        // A file at the path the download would use counts as already downloaded.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + ToolUtil.getMD5(APK) + ".apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        open(false);
        page.new Android().Android("game-1", APK);
        // An existing file goes straight to the installer with that file's URI.
        assertEquals(Uri.fromFile(apk), shadowOf(page).getNextStartedActivity().getData());
        // A second call within two seconds only shows a toast.
        page.new Android().Android("game-1", APK);
        assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());

        apk.delete();
        // With the downloads provider disabled, the page shows a toast, opens that app's details
        // settings, and queues no request.
        page.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        open(false);
        page.new Android().Android("game-1", APK);
        assertEquals("下载管理器被关闭，请打开", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(0, shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    private long phases(String phase, String... fields) {
        List<String> wanted = new ArrayList<>(Arrays.asList(fields));
        wanted.add("phase=" + phase);
        // A hit matches when it is a POST to the report URL and its query, split on &, holds every
        // wanted field, such as phase=6 together with context=3.
        return server.hits().stream().filter(hit -> hit.startsWith("POST report.example/extfe/reportGdt?")
                && Arrays.asList(hit.substring(hit.indexOf('?') + 1).split("&")).containsAll(wanted)).count();
    }

    private void reported(String phase) throws InterruptedException {
        Looping.until(() -> phases(phase) > 0);
    }
}
