/*
 * Starts the version check with local version 19 and waits for the server's answer to be saved as
 * the jar, under a folder named by the new version.
 */
package com.dorlenex.hyadxopensdk.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The HyAdX SDK's version check: a server version other than the local one is downloaded as the SDK's jar. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest extends StandInTest {

    @Test
    public void aNewerVersionIsDownloadedAsTheJar() throws Exception {
        HttpDownloader.versionServer = "http://ads.example/common";
        HttpDownloader.startVersionCheck(app, 19, "media_1");
        File jar = new File(app.getFilesDir(), "1.2.16/hy_adx_sdk.jar");
        // The download runs in the background, so this polls for the file for up to 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; !jar.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertEquals("jar /sdk/hy_adx_sdk_20.jar", new String(Files.readAllBytes(jar.toPath()), StandardCharsets.UTF_8));
        // The first request carries the version codes and the media id as query parameters.
        assertTrue(server.hits().get(0).startsWith("GET ads.example/common?adslotid=YOUR_ADSLOT_ID&opensdkversioncode=100020016"
                + "&hyAdXSdkVersionCode=19&mediaid=media_1&imei="));
    }
}
