/*
 * Adapts the shared download listener: failures arrive as onFailure, and the already-downloading
 * case does nothing.
 */
package com.bradanor.multidownload.service;

import com.valdetor.multidownload.entitis.FileInfo;

/**
 * Hears a download of MultiDownloadManager: the shared download listener, whose failures come as
 * onFailure. A download of a URL that is already being downloaded is left to the running one.
 */
public interface DownloadListener extends com.valdetor.multidownload.service.DownloadListener {
    void onFailure(FileInfo fileInfo);

    @Override
    default void onFailed(FileInfo fileInfo) {
        onFailure(fileInfo);
    }

    @Override
    default void onAlreadyDownloading(FileInfo fileInfo) {
    }
}
