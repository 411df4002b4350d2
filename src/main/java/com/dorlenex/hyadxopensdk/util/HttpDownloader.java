/*
 * Runs a one-shot background version check and downloads a replacement file, choosing the network
 * route from the current connection type. startVersionCheck spawns a thread that waits 10 s and
 * builds a query from the caller's version code, media id and device identifiers. It reads the
 * server's JSON reply through fetchContent, then readUrl, then createConnection. When the reported
 * version differs and a URL is given, saveFile streams the body to a ".tm" temp file in private
 * storage and renames it into a "1.2.16" subdirectory under the jar file name. The static flag
 * versionCheckStarted is the only shared state; it stays set after a finished run and is cleared
 * only when the run fails.
 */
package com.dorlenex.hyadxopensdk.util;

import cn.evvitra.ad.utils.LogUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.dorlenex.hyadxopensdk.config.FileNames;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public final class HttpDownloader {
    /**
     * Set under the class lock in startVersionCheck so only one check runs per process. The worker
     * thread clears it on any exception, which lets a later call start a new attempt.
     */
    private static boolean versionCheckStarted = false;
    /** The version server; a setting, so that a run can point it at this machine. */
    public static String versionServer = "https://ads.example/common";
    /**
     * 10.0.0.200：中国电信CTWAP网关接入点
     */
    private static final Proxy ctwapProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.200", 80));
    /**
     * 10.0.0.172：中国移动CMWAP网关接入地址
     */
    private static final Proxy cmwapProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));

    /**
     * Picks the route for one request. If Wi-Fi is available, or no mobile network is available,
     * it connects directly. Otherwise it reads the mobile APN name, lower-cased, and routes
     * through a WAP gateway proxy by prefix. For example, an extra-info value of "CMWAP" becomes
     * "cmwap" and uses cmwapProxy. The timeouts are set before returning; the caller must call
     * connect().
     */
    private static HttpURLConnection createConnection(Context context, String url, int connectTimeout, int readTimeout) throws IOException {
        URLConnection openConnection;
        URL requestUrl = new URL(url);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String apn = "";
        if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()) {
            LogUtil.log(apn, "WIFI is available");
            openConnection = requestUrl.openConnection();
        } else if (mobileNetworkInfo == null || !mobileNetworkInfo.isAvailable()) {
            openConnection = requestUrl.openConnection();
        } else {
            String extraInfo = mobileNetworkInfo.getExtraInfo();
            if (extraInfo != null) {
                apn = extraInfo.toLowerCase();
            }
            LogUtil.log("current APN", apn);
            // "uniwap" and "3gwap" share the same gateway proxy as "cmwap"; any other APN, or an
            // empty one, falls through to a direct connection.
            if (apn.startsWith("cmwap") || apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
                openConnection = requestUrl.openConnection(cmwapProxy);
            } else if (apn.startsWith("ctwap")) {
                openConnection = requestUrl.openConnection(ctwapProxy);
            } else {
                openConnection = requestUrl.openConnection();
            }
        }
        // The cast requires an http(s) URL; file URLs never reach here because readUrl diverts
        // them first.
        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
        httpURLConnection.setConnectTimeout(connectTimeout);
        httpURLConnection.setReadTimeout(readTimeout);
        return httpURLConnection;
    }

    /**
     * Uses the default timeouts of 40 s to connect and 60 s to read.
     */
    private static HttpURLConnection openConnection(Context context, URL url) throws IOException {
        return createDefaultConnection(context, url.toString());
    }

    /**
     * The flag check and set happen under the class lock, so a second call returns at once while a
     * check is pending or after one has finished. Only the name of localFile is used later, so the
     * download is saved under FileNames.jarFileName.
     */
    public static synchronized void startVersionCheck(final Context context, final int localVersioncode, final String mediaId) {
        if (versionCheckStarted) {
            return;
        }
        versionCheckStarted = true;
        File localFile = new File(context.getFilesDir().getAbsolutePath() + "/1.2.16/" + FileNames.jarFileName);
        Thread thread = new Thread() {
            @Override
            public final void run() {
                try {
                    LogUtil.log("tan", "start version check in 10s");
                    // The fixed 10 s delay pushes network work past startup; an interrupt during
                    // the sleep lands in the catch and clears the flag.
                    Thread.sleep(10000L);
                    LogUtil.log("tan", ">>>start version check");
                    String query = "opensdkversioncode=100020016&hyAdXSdkVersionCode=" + String.valueOf(localVersioncode) + "&mediaid=" + mediaId + "&imei=" + DeviceUtils.getImei(context) + "&androidid=" + DeviceUtils.getAndroidId(context);
                    String requestUrl = versionServer + "?adslotid=YOUR_ADSLOT_ID&" + query;
                    LogUtil.log("update req url is:", requestUrl);
                    String response = fetchContent(context, requestUrl);
                    LogUtil.log("update ret url is:", response);
                    // A reply without numeric "version" or string "url" throws JSONException,
                    // which is caught below and allows a retry.
                    JSONObject json = new JSONObject(response);
                    double serverVersion = json.getDouble("version");
                    String downloadUrl = json.getString("url");
                    LogUtil.log("tan", "update serverVersion " + serverVersion + " localVersion " + String.valueOf(localVersioncode) + " downloadUrl " + downloadUrl);
                    // The int is widened to double, so any difference, newer or older, triggers a
                    // download. For example, local 100 and server 101.0 download, while 100 and
                    // 100.0 do not. An empty URL skips the download.
                    if (localVersioncode != serverVersion && !"".equals(downloadUrl)) {
                        saveFile(false, context, new URL(downloadUrl), localFile.getName(), "1.2.16");
                    }
                } catch (Exception e) {
                    versionCheckStarted = false;
                    LogUtil.log("tan", "httpSave err " + e.toString());
                }
            }
        };
        thread.start();
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1. Both streams are always closed,
     * including the input the caller passed in, so the caller must not reuse it.
     */
    public static void copyStream(InputStream input, File output) throws IOException {
        OutputStream out = new FileOutputStream(output);
        try {
            byte[] b = new byte[1024];
            int read;
            while ((read = input.read(b)) > 0) {
                out.write(b, 0, read);
            }
        } finally {
            out.close();
            input.close();
        }
    }

    /**
     * The query string is cut off before opening a file URL, since a file path has no query. Lines
     * are joined without separators, so line breaks are lost.
     */
    private static String readFileUrl(Context context, String url) throws IOException {
        StringBuilder sb = new StringBuilder();
        int queryStart = url.indexOf('?');
        if (queryStart >= 0) {
            url = url.substring(0, queryStart);
        }
        URLConnection openConnection = new URL(url).openConnection();
        openConnection.connect();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openConnection.getInputStream()));
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            }
            sb.append(readLine);
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * Reads the whole response body as one string with line breaks removed. A non-2xx status makes
     * getInputStream throw IOException before anything is logged. The log compares the characters
     * read with the Content-Length header, which is -1 when the header is absent.
     */
    private static String readUrl(Context context, String url, int connectTimeout, int readTimeout) throws IOException {
        if (url.startsWith("file:///")) {
            return readFileUrl(context, url);
        }
        StringBuilder sb = new StringBuilder();
        HttpURLConnection httpURLConnection = createConnection(context, url, connectTimeout, readTimeout);
        httpURLConnection.connect();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } finally {
            bufferedReader.close();
        }
        int length = sb.length();
        int contentLength = httpURLConnection.getContentLength();
        int responseCode = httpURLConnection.getResponseCode();
        String responseMessage = httpURLConnection.getResponseMessage();
        LogUtil.log("AdUtil.get", String.format("Header: %d/%d %d %s \t%s", length, contentLength, responseCode, responseMessage, sb));
        return sb.toString();
    }

    /**
     * Downloads into fileName + ".tm" first, then renames it to bakdirName/fileName, so a partial
     * download never occupies the final name. Returns true only when the rename succeeds. A failed
     * rename leaves the .tm file behind and returns false.
     */
    private static boolean saveFile(boolean useSDCard, Context context, URL url, String fileName, String bakdirName) throws IOException {
        LogUtil.log("AdUtil.save", String.format("[%s] %s", fileName, url.toString()));
        String fileNameTemp = fileName + ".tm";
        BufferedOutputStream bufferedOutputStream;
        File tmpFile, installFile;

        HttpURLConnection connection = openConnection(context, url);
        connection.connect();
        BufferedInputStream streamIn = new BufferedInputStream(connection.getInputStream());
        // With external storage not mounted, the method returns false before anything is written.
        if (useSDCard) {
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return false;
            }
            File SD = Environment.getExternalStorageDirectory();
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(SD + File.separator + fileNameTemp));
            tmpFile = new File(SD + File.separator + fileNameTemp);
            installFile = new File(SD + File.separator + bakdirName + File.separator + fileName);

        } else {
            // openFileOutput writes into getFilesDir(), which is why tmpFile below is built from
            // the same directory to find it.
            bufferedOutputStream = new BufferedOutputStream(context.openFileOutput(fileNameTemp, Context.MODE_PRIVATE));
            File localFiledir = context.getFilesDir();
            LogUtil.log("AdUtil.save", "localFile:" + localFiledir);
            tmpFile = (new File(localFiledir + File.separator + fileNameTemp));
            installFile = (new File(localFiledir + File.separator + bakdirName + File.separator + fileName));
        }
        byte[] buf = new byte[5120];
        int len = 0;
        try {
            while ((len = streamIn.read(buf)) > 0) {
                bufferedOutputStream.write(buf, 0, len);
            }
        } finally {
            streamIn.close();
            bufferedOutputStream.close();
        }
        if (tmpFile.exists()) {
            // renameTo does not create directories, so the target's parent is created first.
            installFile.getParentFile().mkdirs();
            if (tmpFile.renameTo(installFile)) {
                LogUtil.log("AdUtil.save", "rename success");
                return true;
            }
            LogUtil.log("AdUtil.save", "rename failed");
        } else {
            LogUtil.log("AdUtil.save", "tmFile not exists");
        }
        return false;
    }

    /**
     * Shared defaults for connections: 40 000 ms to connect, 60 000 ms to read.
     */
    private static HttpURLConnection createDefaultConnection(Context context, String url) throws IOException {
        return createConnection(context, url, 40000, 60000);
    }

    private static String fetchContent(Context context, String url) throws IOException {
        return readUrl(context, url, 40000, 60000);
    }
}
