/*
 * Makes the Robolectric application look like a phone that lets the app download a package and
 * install it. setUp grants storage and phone-state permissions, sets the device id and registers
 * the downloads provider package. A test then calls queued to wait for the app's first
 * DownloadManager request, download to fetch that request's URL into the public Downloads folder
 * and mark it successful, and installed to send the package-added broadcast. Calls follow that
 * order, since download takes the request that queued returns.
 */
package testsupport;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device under the task pages: the permissions its user gave, its IMEI, its download manager,
 * which fetches a queued download when told, and its package installer.
 */
public final class Device {
    public static final String IMEI = "865000000000001";

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Adds a package record under the downloads provider's name to the shadow package manager,
        // so lookups of that package find it.
        shadowOf(app.getPackageManager()).installPackage(downloads);
    }

    /** The download manager's first download, once the app has queued it. */
    public static DownloadManager.Request queued() throws InterruptedException {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // Turns the main looper until at least one request is queued, failing after Looping's
        // timeout; only request 0 is returned, even if more were queued.
        Looping.until(() -> manager.getRequestCount() > 0);
        return manager.getRequest(0);
    }

    /**
     * The download manager fetches the download to its destination and marks it done. A public
     * folder is on the external storage, as on a device (Robolectric's request names another place).
     */
    public static void download(DownloadManager.Request request) throws Exception {
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        // Only the last path segment of the request's destination is kept, so a destination ending
        // in game.apk lands at the external storage root under Download/game.apk.
        File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/"
                + download.getDestination().getLastPathSegment());
        // Creates the Download folder when it is missing; the result is not checked.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            // A file left by an earlier download with the same name is overwritten rather than
            // causing a failure.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The status is set only after the copy finishes, so a fetch that throws leaves the
        // request unmarked.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    /** The user installs the package and the system says so. */
    public static void installed(String packageName) {
        // The package name travels as the data URI of the broadcast, in the form "package:name".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }
}
