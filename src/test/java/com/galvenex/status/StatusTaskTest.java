/*
 * Runs StatusTask against StandInServer and treats the POSTs the server saw as its reports, each
 * written as method, host and path, then body. Setup starts the server before the StatDevice. The
 * config's host decides where onSync sends, and onSave stores the properties that later syncs
 * report.
 */
package com.galvenex.status;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer;
import testsupport.StatDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The status task's reports: sent once each after the server took them, and the properties merged. */
@RunWith(RobolectricTestRunner.class)
public class StatusTaskTest {
    /**
     * Only saves under this key are merged as properties.
     */
    private static final String PROPERTIES = "anay_status_task_properties";
    private StandInServer server;
    private Application app;
    private StatusTask task;

    @Before
    public void startServerAndProcess() throws Exception {
        server = StandInServer.start();
        new StatDevice();
        app = RuntimeEnvironment.getApplication();
        task = new StatusTask(app, "status");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aReportTheServerDidNotTakeIsSentAtTheNextSyncThenNoMore() throws Exception {
        // With the host on a failing path, neither report's status key is stored.
        ConfigManager.getInstance(app).getConfig().host = "http://stat.example/down";
        task.onSync();
        assertEquals(null, DatabaseProvider.getInstance(app).getStatus("db_status_new_user_key"));
        assertEquals(null, DatabaseProvider.getInstance(app).getStatus("db_status_new_info_key"));

        ConfigManager.getInstance(app).getConfig().host = "http://stat.example";
        task.onSync();
        // The second sync against the working host sends nothing more, so exactly two reports
        // remain.
        task.onSync();
        List<String> reports = reports();
        assertEquals(2, reports.size());
        // The first report, under nn, carries the guid, the package name, the date from
        // DeviceInfo.getUtcDate and an install event with zero install time and version code. The
        // second report, under nu, is the info one.
        assertTrue(reports.get(0).startsWith("POST stat.example/zyt/nw/nn {\"info\":{\"guid\":\""
                + DeviceInfo.getOrCreateGuid(app) + "\""));
        assertTrue(reports.get(0).contains("\"packageName\":\"cn.evvitra.ad\""));
        assertTrue(reports.get(0).endsWith("\"date\":\"" + DeviceInfo.getUtcDate() + "\"},\"events\":[{\"installTime\":0,\"versionCode\":0}]}"));
        assertTrue(reports.get(1).startsWith("POST stat.example/zyt/nw/nu {\"guid\":"));
    }

    @Test
    public void theHostsBucketOverrideIsReportedAsTheBucketNotAsTheVersionCode() throws Exception {
        // With a bucket override of 7, the info report keeps versionCode at 0 and adds bucket 7.
        DeviceInfo.setBucketOverride(7);
        task.onSync();
        String info = reports().get(1);
        assertTrue(info, info.contains("\"versionCode\":0") && info.contains("\"bucket\":7"));
    }

    @Test
    public void propertiesAreMergedAndReportedOnceForEachChange() throws Exception {
        // A later save replaces only the keys it names, so vip becomes yes while level 3 stays. A
        // save under another key is ignored.
        task.onSave(PROPERTIES, "{\"properties\":{\"level\":\"3\",\"vip\":\"no\"}}");
        task.onSave(PROPERTIES, "{\"properties\":{\"vip\":\"yes\"}}");
        task.onSave("anay_status_task_other", "{\"properties\":{\"vip\":\"gold\"}}");
        String merged = "{\"properties\":{\"level\":\"3\",\"vip\":\"yes\"}}";
        assertEquals(merged, DatabaseProvider.getInstance(app).getStatus("db_status_new_properties_value"));
        task.onSync();
        // Saving the same merged properties again is not a change, so the next sync sends nothing
        // new.
        task.onSave(PROPERTIES, merged);
        task.onSync();
        task.onSave(PROPERTIES, "{\"properties\":{\"level\":\"4\"}}");
        task.onSync();
        List<String> properties = reports().stream().filter(hit -> hit.contains("/nw/np")).collect(Collectors.toList());
        assertEquals(2, properties.size());
        assertEquals("POST stat.example/zyt/nw/np " + merged, properties.get(0));
        // Only level changed, to 4, and vip yes carries over from the merge.
        assertEquals("POST stat.example/zyt/nw/np {\"properties\":{\"level\":\"4\",\"vip\":\"yes\"}}", properties.get(1));
    }

    private List<String> reports() {
        return server.hits().stream().filter(hit -> hit.startsWith("POST stat.example/")).collect(Collectors.toList());
    }
}
