/*
 * A thin entry to the shared DownloadControl for this SDK's creative downloads.
 */
package com.bradanor.multidownload;

import android.content.Context;

import com.valdetor.multidownload.entitis.FileInfo;
import com.valdetor.multidownload.service.DownloadControl;

public class MultiDownloadManager {

    /**
     * Downloads on the calling thread (the SDK's request thread), so a creative sync returns with
     * its videos on disk.
     */
    public static void startDownloadFile(Context context, FileInfo fileInfo) {
        DownloadControl.getInstance(context).download(fileInfo);
    }
}
