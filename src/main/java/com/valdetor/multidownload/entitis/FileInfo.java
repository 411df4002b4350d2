/*
 * Describes one download and travels with it: the caller builds it, DownloadControl reads its
 * settings, and every DownloadListener callback receives the same object. Only finished changes
 * after construction, updated as bytes arrive.
 */
package com.valdetor.multidownload.entitis;

import com.valdetor.multidownload.service.DownloadListener;

/**
 * A file to download: from url into saveDir + fileName, tried up to retryCount times with a
 * timeout in seconds. With replace, a file already there is downloaded again; without, it is
 * taken as done. getFinished is the percent downloaded.
 */
public class FileInfo {
    private final String url;
    private final String fileName;
    private final String saveDir;
    /**
     * Counts whole attempts, not extra tries: 3 means at most three fetches, and 0 or less means
     * none, so the download fails at once.
     */
    private final int retryCount;
    /**
     * Used for both the connect and the read timeout, each set to timeoutSeconds * 1000
     * milliseconds.
     */
    private final int timeoutSeconds;
    private final boolean replace;
    private final DownloadListener listener;
    /**
     * volatile because the download thread writes it while other threads may read it; it stays 0
     * when the server sends no length and is not reset between attempts.
     */
    private volatile int finished;

    public FileInfo(String url, String fileName, String saveDir, int retryCount, int timeoutSeconds, boolean replace,
                    DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.saveDir = saveDir;
        this.retryCount = retryCount;
        this.timeoutSeconds = timeoutSeconds;
        this.replace = replace;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public boolean isReplace() {
        return replace;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
