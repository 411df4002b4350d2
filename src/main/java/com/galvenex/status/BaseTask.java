/*
 * Defines the contract for the stat tasks: a subclass stores data in onSave, sends it in onSync
 * and supplies a URL for each action. report is their shared sender. It posts JSON over HTTP and
 * reduces the outcome to a boolean, leaving each caller to decide what to keep or send again.
 */
package com.galvenex.status;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.dotc.ll.LocalLog;

/** A task of the stat service: it keeps what it is handed (onSave) and reports to its server on each sync (onSync). */
public abstract class BaseTask {
    protected final String name;

    /**
     * The constructor leaves this null, and nothing in this class assigns it.
     */
    protected Context context;

    public BaseTask(String name) {
        this.name = name;
    }

    protected abstract String getReportUrl(String action);

    public abstract void onSync();

    public abstract void onSave(String action, String data);

    /** Posts the JSON data to the action's report URL; true when the server took it. */
    protected boolean report(String action, String data) {
        String url = getReportUrl(action);
        // A null URL means the action has no endpoint; it counts as not taken, and no network call
        // is made.
        if (url == null) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is the data string encoded as UTF-8, matching the charset in the
                // Content-Type header.
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            LocalLog.d(name + " report " + action + ": " + code);
            // Any 2xx code counts as taken: 204 / 100 is 2, while 404 / 100 is 4.
            return code / 100 == 2;
        } catch (Exception e) {
            LocalLog.e(name + " report " + action + " failed: " + e);
            return false;
        }
    }
}
