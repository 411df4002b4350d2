/*
 * start queues a FileInfo on a pool of three threads and download runs it on the calling thread;
 * both end in the same path. A URL is claimed in a shared set before fetching and released after,
 * so a second request for the same URL while one runs is turned away. The fetch is retried up to
 * the FileInfo's count, and the listener hears the outcome only after the URL is released.
 */
package com.valdetor.multidownload.service;

import android.content.Context;

import com.valdetor.base.utils.SLog;
import com.valdetor.multidownload.entitis.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files, on a small thread pool (start) or on the calling thread (download), one download
 * per URL at a time.
 */
public class DownloadControl {
    /**
     * One shared instance, so the pool and the set of running URLs are shared by every caller.
     */
    private static DownloadControl instance;
    /**
     * At most three downloads run at once; further ones wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * URLs now being fetched; guarded by its own lock, since pool threads and direct callers of
     * download touch it at the same time.
     */
    private final Set<String> downloading = new HashSet<>();

    /**
     * Created lazily on the first call; the method is synchronized so two threads cannot create
     * two instances.
     */
    public static synchronized DownloadControl getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadControl();
        }
        return instance;
    }

    public void start(final FileInfo fileInfo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(fileInfo);
            }
        });
    }

    public void download(FileInfo fileInfo) {
        synchronized (downloading) {
            // add returns false when the URL is already running, so a duplicate gets
            // onAlreadyDownloading and returns without waiting for the first.
            if (!downloading.add(fileInfo.getUrl())) {
                fileInfo.getListener().onAlreadyDownloading(fileInfo);
                return;
            }
        }
        boolean done = fetchWithRetries(fileInfo);
        // The URL is released before the listener is called, so a listener may start the same URL
        // again from onSuccess or onFailed.
        synchronized (downloading) {
            downloading.remove(fileInfo.getUrl());
        }
        if (done) {
            fileInfo.getListener().onSuccess(fileInfo);
        } else {
            fileInfo.getListener().onFailed(fileInfo);
        }
    }

    private boolean fetchWithRetries(FileInfo fileInfo) {
        File file = new File(fileInfo.getSaveDir(), fileInfo.getFileName());
        // An existing file is kept when replace is false: the outcome is success with no onStart
        // and no progress, only onSuccess.
        if (file.isFile() && !fileInfo.isReplace()) {
            return true;
        }
        fileInfo.getListener().onStart(fileInfo);
        // Each failed attempt is logged and the next begins at once, with no delay; only an
        // IOException counts as a failed attempt.
        for (int attempt = 1; attempt <= fileInfo.getRetryCount(); attempt++) {
            try {
                fetch(fileInfo, file);
                return true;
            } catch (IOException e) {
                SLog.w("DownloadControl", "attempt " + attempt + " of " + fileInfo.getUrl() + " failed: " + e);
            }
        }
        // After the last failed attempt the partial file is deleted, so a later call does not find
        // it and take it as already downloaded.
        file.delete();
        return false;
    }

    private void fetch(FileInfo fileInfo, File file) throws IOException {
        // Creates the save directory if needed; FileOutputStream then truncates any earlier
        // partial file, so each attempt starts from byte zero.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
        connection.setConnectTimeout(fileInfo.getTimeoutSeconds() * 1000);
        connection.setReadTimeout(fileInfo.getTimeoutSeconds() * 1000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // -1 when the server sends no length; progress reports and the length check are then
            // skipped.
            long length = connection.getContentLengthLong();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Progress is reported only when the whole percent changes: with 200000 bytes,
                    // a first read of 8192 bytes gives 8192 * 100 / 200000 = 4, so finished
                    // becomes 4 and onProgress fires once for it.
                    if (length > 0 && (int) (read * 100 / length) != fileInfo.getFinished()) {
                        fileInfo.setFinished((int) (read * 100 / length));
                        fileInfo.getListener().onProgress(fileInfo);
                    }
                }
            }
            // A body shorter than the declared length throws, so a cut-off transfer counts as a
            // failed attempt and is retried.
            if (length > 0 && read != length) {
                throw new IOException("got " + read + " of " + length + " bytes");
            }
        } finally {
            connection.disconnect();
        }
    }
}
