/*
 * Hands a downloaded APK to the system installer as a new task, so it can be called from a
 * non-activity context.
 */
package com.tencent.tmsecure.dksdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class DownloadUtils {
    /** Opens the system's installer on the APK at the path. */
    public static void installApk(Uri path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only the uri's path is kept and rebuilt as a file uri, so any other scheme is replaced
        // by file.
        intent.setDataAndType(Uri.fromFile(new File(path.getPath())), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
