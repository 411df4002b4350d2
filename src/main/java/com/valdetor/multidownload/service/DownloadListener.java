/*
 * Callbacks come in order: onStart, zero or more onProgress, then onSuccess or onFailed; a
 * duplicate URL gets only onAlreadyDownloading, and a kept existing file only onSuccess.
 */
package com.valdetor.multidownload.service;

import com.valdetor.multidownload.entitis.FileInfo;

/**
 * Hears a download of DownloadControl, on its download thread.
 */
public interface DownloadListener {
    void onStart(FileInfo fileInfo);

    void onProgress(FileInfo fileInfo);

    void onFailed(FileInfo fileInfo);

    void onAlreadyDownloading(FileInfo fileInfo);

    void onSuccess(FileInfo fileInfo);
}
