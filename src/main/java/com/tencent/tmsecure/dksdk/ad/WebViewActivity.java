/*
 * Shows an ad or task page in a WebView and lets that page start APK downloads through two
 * JavaScript bridges. A bridge call stores the URL and name in shared fields, throttles repeat
 * clicks, checks permissions, then either opens an existing APK or queues a DownloadManager task
 * on a worker thread that polls its status. When a download succeeds, the activity opens the
 * installer and registers a one-shot receiver for package installs. Downloads started by
 * InstallAPP also post a chain of phase reports to H5GAME_URL, where each step fires only after
 * the previous one returns ret 0. Receivers are registered in onStart and listenerInstall and
 * released in onDestroy, and the overridden register and unregister methods swallow errors.
 */
package com.tencent.tmsecure.dksdk.ad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tmsecure.dksdk.Bean.ReporGdtInfo;
import com.tencent.tmsecure.dksdk.R;
import com.tencent.tmsecure.dksdk.listener.SplashListenerManage;
import com.tencent.tmsecure.dksdk.util.BootReceiver;
import com.tencent.tmsecure.dksdk.util.BootReceiverListener;
import com.tencent.tmsecure.dksdk.util.DownloadListenerManage;
import com.tencent.tmsecure.dksdk.util.DownloadUtils;
import com.tencent.tmsecure.dksdk.util.ReportListenerManage;
import com.tencent.tmsecure.dksdk.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.AsyncHttpClient;
import library.TextResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class WebViewActivity extends Activity {
    // 活动webview管理类
    private WebView mWebView;
    private TextView TitleTv;
    // Title and Url come from the launching intent's extras, and the host of Url also decides
    // which link clicks stay inside the WebView.
    private String Title = "";
    private String Url = "";
    // ProgressBar进度条
    private ProgressBar bar;
    // Time of the last bridge call that was accepted, used for the 2-second throttle shared by
    // both bridges.
    private long mLastClickTime;
    // DownloadApk and DownloadUrl are written by the bridge methods and read later by the worker
    // thread, the install receiver and the reports, so the most recent bridge call wins.
    private String DownloadApk;
    private String DownloadUrl;
    // At most one install receiver is registered at a time, because listenerInstall unregisters
    // the previous one before it creates a new one.
    private BroadcastReceiver installBroadcastReceiver;
    // Position id passed to InstallAPP and sent as "positionId" in every phase report.
    private String Posid;
    private BootReceiver bootReceiver;
    private static final String TAG = "WebViewActivity -->";
    boolean isSplash = false; // 判断是否为开屏广告广告
    // Read once in onCreate. It is sent as both "imei" and "account_id", and when it is null or
    // empty the start-download report is skipped.
    private String imei;
    /** The report server; a setting. */
    public static String H5GAME_URL = "https://report.example/extfe/reportGdt";
    // Phases are sent in this order: 5 when the task is first seen pending, 6 after a successful
    // download, 7 after an install broadcast that follows a ret 0 answer to 6, and 8 after a ret 0
    // answer to 7.
    private static final int H5GAME_START_DOWNLOAD = 5;   //游戏开始下载
    private static final int H5GAME_DOWNLOAD_SUCCEEDED = 6;  //游戏下载成功（下载完成）
    private static final int H5GAME_INSTALL = 7;  //安装
    private static final int H5GAME_ACTIVATION = 8;  //激活
    // First element of the int array given to InstallAPP, sent as "context" in phases 6 to 8.
    // Phase 5 sends a fixed 3 instead.
    private int CONTEXT;

    // Set to true when the task is enqueued, and cleared on failure, success or a polling
    // exception. While it is true, both bridges refuse new downloads.
    private boolean isDowning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_message_layout);
        imei = ToolUtil.getIMEI(this);
        receiveMessage();
        initControl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // If the intent has no extras, Title and Url keep their "" defaults. A missing key sets them
    // to null, because getString is called without a default here.
    private void receiveMessage() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) return;

                Title = bundle.getString("Title");
                Url = bundle.getString("Url");
                isSplash = bundle.getBoolean("isSplash", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initControl() {
        TitleTv = findViewById(R.id.title);
        TitleTv.setText(Title);
        ImageView back = findViewById(R.id.dk_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In splash mode the back button reports a skip to the splash listener before
                // closing, matching the hardware back key handling in onKeyDown.
                if (isSplash && SplashListenerManage.getInstance().mListener != null) {
                    SplashListenerManage.getInstance().mListener.onAdSkip();
                }

                finish();
            }
        });

        mWebView = findViewById(R.id.dk_discover_wv);
        WebSettings settings = mWebView.getSettings();
        // Returning here skips loading the page and attaching the clients and bridges.
        if (settings == null) return;

        settings.setTextZoom(100);
        settings.setBuiltInZoomControls(true);// 设置是否支持缩放
        settings.setAllowFileAccess(true);      //是否允许执行file协议
        settings.setDomStorageEnabled(true); //打开dom存储，WebStorage需要用
        try {
            settings.setJavaScriptEnabled(true); // 设置是否支持js
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Multiple windows are turned on only for KitKat and older.
        settings.setSupportMultipleWindows(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mWebView.setVerticalScrollBarEnabled(true);
            mWebView.setVerticalScrollbarOverlay(true);
            mWebView.setLongClickable(true);
            mWebView.setScrollbarFadingEnabled(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(false);

        settings.setAllowFileAccess(true);


        // One private app directory is used for both the web database and the geolocation
        // database.
        String databasePath = mWebView.getContext().getApplicationContext()
                .getDir("database", Context.MODE_PRIVATE).getPath();
        try {
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(databasePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 开启定位功能
            settings.setGeolocationEnabled(true);
            settings.setGeolocationDatabasePath(databasePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setScrollContainer(false);
        mWebView.loadUrl(Url);
        // 获取WebView中的进度条
        bar = findViewById(R.id.dk_id_progress);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error both the page and the progress bar are hidden, and the activity
                // stays open with the rest of its layout.
                mWebView.setVisibility(View.GONE);
                bar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 下载桥只给任务页所在的站点，别的站点交给系统打开
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(Url).getHost())) {
                    // For example, if Url is on a.example, a link to a.example/page returns false
                    // and loads here, while a link to b.example is sent to another app with
                    // ACTION_VIEW and true cancels it in the WebView. If no app handles it, the
                    // exception is printed and the navigation stays cancelled.
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // WebView中的产生进度条效果
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                // The bar is only ever hidden, never shown again, so later page loads show no
                // progress.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The JavaScript names are case-sensitive: "Android" exposes Android(name, url), which
        // downloads without phase reports, while "android" exposes InstallAPP, which turns on the
        // report chain, and CheckInstall.
        mWebView.addJavascriptInterface(new Android(), "Android");
        mWebView.addJavascriptInterface(new window(), "android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSplash && SplashListenerManage.getInstance().mListener != null) {
                SplashListenerManage.getInstance().mListener.onAdSkip();
                finish();
            } else {
                // 这里是控制WebView返回的
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission(boolean install) {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        // 权限都已经有了，直接开始下载
        if (lackedPermission.size() == 0) {
            beginDown(DownloadUrl, DownloadApk, install);
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }


    // 开始下载
    public void beginDown(String DownloadUrl, String DownloadApk, boolean isInstall) {
        // The file name is the MD5 of the URL plus ".apk", so the same URL always maps to the same
        // file in the public Download folder. CreateRequest and the success branch derive the same
        // name.
        String apkName = ToolUtil.getMD5(DownloadUrl) + ".apk";
        Log.e(TAG, "apkName" + apkName);
        String path = Environment.getExternalStorageDirectory() + "/Download/" + apkName;
        ReportListenerManage.getInstance().onAdClick(DownloadApk);

        // If that file already exists, no download is made: the install receiver is registered
        // first so the install broadcast is not missed, and then the installer opens. The click
        // report has already been sent, but the download listener's onAdClick is not.
        if (ToolUtil.fileIsExists(path)) {
            listenerInstall();
            DownloadUtils.installApk(Uri.parse(path), this);
            return;
        }

        boolean enabled = ToolUtil.checkDownloadManagerEnable(this);
        if (enabled) {
            // The task runs on its own thread because queryDownloadProgress loops until the
            // download ends and would block the UI thread.
            new Thread(new DownLoadRunnable(this, DownloadApk, isInstall)).start();
            Toast.makeText(this, "已加入下载队列", Toast.LENGTH_SHORT).show();

            // 回调应用开始下载
            DownloadListenerManage.getInstance().onAdClick(DownloadApk, "H5");
            Log.e(TAG, "onAdClick" + DownloadApk);
        } else {
            // When the download manager is disabled, its app details page is opened so the user
            // can turn it back on, and nothing is queued.
            Toast.makeText(this, "下载管理器被关闭，请打开", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "com.android.providers.downloads", null));
            startActivity(intent);
        }
    }

    // An inner class, so it reads DownloadUrl, DownloadApk, imei and the other activity fields at
    // run time and writes isDowning.
    public class DownLoadRunnable implements Runnable {
        private Context mContext;
        private String apk;
        private boolean mInstallAPPS = false;
        private boolean mInstallAPP;

        public DownLoadRunnable(Context context, String apkName, boolean mInstallAPP) {
            this.mContext = context;
            this.apk = apkName;
            this.mInstallAPP = mInstallAPP;
        }

        @Override
        public void run() {
            startDownload();
        }

        /**
         * isDowning is set before the enqueue, so a second bridge call is already rejected while
         * the request is being made. The returned id is only passed on to the polling loop.
         */
        private long startDownload() {
            DownloadManager mDownloadManager = (DownloadManager) mContext
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            isDowning = true;
            ReportListenerManage.getInstance().onDown(apk);
            // The request is built from the DownloadUrl field rather than from anything stored in
            // this runnable.
            long mTaskId = mDownloadManager.enqueue(CreateRequest(DownloadUrl));

            queryDownloadProgress(mTaskId, mDownloadManager, mInstallAPP);
            return mTaskId;
        }

        /**
         * Re-queries the one task id in a loop and closes each cursor. The loop ends only on
         * FAILED, on SUCCESSFUL, or on an exception.
         */
        private void queryDownloadProgress(long mTaskId,
                                           DownloadManager mDownloadManager, boolean mInstallAPP) {

            boolean mDownloading = true;
            // PENDING can be seen on many iterations, so this flag limits the phase 5 report to
            // once per download.
            boolean startReported = false;
            DownloadManager.Query mQuery = new DownloadManager.Query();
            mQuery.setFilterById(mTaskId);
            while (mDownloading) {

                try {
                    Cursor mCursor = mDownloadManager.query(mQuery);
                    if (mCursor != null && mCursor.moveToFirst()) {
                        int mStatus = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (mStatus) {
                            case DownloadManager.STATUS_PAUSED:
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                int mTotal = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                int done = mCursor.getInt(mCursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                break;
                            case DownloadManager.STATUS_PENDING:
                                // Without an IMEI the start report is skipped, and it is not
                                // retried later.
                                if (imei == null || imei.equals("")) {
                                    break;
                                }

                                if (!startReported) {
                                    startReported = true;
                                    h5GameStartDownload();
                                }
                                break;
                            case DownloadManager.STATUS_FAILED:
                                mDownloading = false;
                                isDowning = false;
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                mDownloading = false;
                                isDowning = false;
                                // Rebuilt the same way as in beginDown and CreateRequest, so it
                                // points at the file the download manager wrote.
                                String apkName = ToolUtil.getMD5(DownloadUrl) + ".apk";
                                Log.e(TAG, "apkName" + apkName);
                                String path = Environment.getExternalStorageDirectory() + "/Download/" + apkName;

                                DownloadListenerManage.getInstance().onDownloadFinished(DownloadUrl, "H5");
                                ReportListenerManage.getInstance().onDownloadFinished(DownloadApk, path);

                                // The receiver is registered before the installer opens so the
                                // resulting package broadcast reaches it.
                                listenerInstall();
                                //去下载完成后弹出安装界面
                                DownloadUtils.installApk(Uri.parse(path), mContext);

                                //下载完成后的回调
                                if (mInstallAPP) {
                                    final Map<String, String> map = new HashMap<String, String>();
                                    map.put("positionId", Posid);
                                    map.put("context", String.valueOf(CONTEXT));
                                    map.put("imei", imei);
                                    map.put("phase", String.valueOf(H5GAME_DOWNLOAD_SUCCEEDED));
                                    map.put("account_id", imei);
                                    Log.e(TAG, "positionId==>" + Posid + "  CONTEXT==>" + CONTEXT + "  imei==>" + imei + "  phase==>6   account_id==>" + imei);
                                    AsyncHttpClient client = new AsyncHttpClient(H5GAME_URL);

                                    client.post(map, new TextResponseHandler() {
                                        @Override
                                        public void onSuccess(String content) {
                                            Log.e(TAG, "下载成功回调-->" + content);
                                            try {
                                                ReporGdtInfo report = new ReporGdtInfo();
                                                JSONObject object = new JSONObject(content);
                                                if (!object.isNull("ret"))
                                                    report.setRet(object.getInt("ret"));
                                                // On ret 0, a boot listener is set that posts phase
                                                // 7 when it receives non-empty data. Any other ret,
                                                // or unparsable JSON, ends the chain here.
                                                if (report.getRet() == 0) {

                                                    BootReceiverListener.getInstance().setListener(new BootReceiverListener.BootListener() {
                                                        @Override
                                                        public void listener(String data) {
                                                            if (!TextUtils.isEmpty(data)) {
                                                                h5GameInstall();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    Log.e(TAG, "下载回调失败");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String failInfo) {
                                            Log.e(TAG, "【failInfo】=" + failInfo);
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }

                    }
                    if (mCursor != null) {
                        mCursor.close();
                    }
                } catch (Exception e) {
                    // Any exception ends polling and clears isDowning, so a later bridge call can
                    // try again.
                    isDowning = false;
                    e.printStackTrace();
                    break;
                }
            }
        }

        // 创建下载请求，文件保存到Download目录
        private Request CreateRequest(String url) {
            Request mRequest = new Request(Uri.parse(url));
            // The download may use either Wi-Fi or mobile data.
            mRequest.setAllowedNetworkTypes(Request.NETWORK_WIFI | Request.NETWORK_MOBILE);
            String apkName = ToolUtil.getMD5(DownloadUrl) + ".apk";
            // Saved under the public Downloads directory with the MD5-based name, so the existence
            // check in beginDown finds it on a later click.
            mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
            return mRequest;
        }


    }


    public class Android {

        // 需要响应的方法，用于下载apk，通过链接获取apk
        @JavascriptInterface
        public void Android(String apkName, String apkDownloadUrl) {

            // An empty or null URL is ignored silently and shows no toast.
            if (!TextUtils.isEmpty(apkDownloadUrl)) {
                DownloadUrl = apkDownloadUrl;
                DownloadApk = apkName;

                // 距上次点击需超过2秒且当前没有在下载
                final long time = System.currentTimeMillis() - mLastClickTime;
                if (time > 2000 && !isDowning) {
                    mLastClickTime = System.currentTimeMillis();
                    // Android6.0需要判断权限，手动拉起授权界面，其他版本直接判断下载管理器是否打开
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Runtime permissions exist from Android 6.0, and false means no phase
                        // reports follow this download.
                        checkAndRequestPermission(false);
                    } else {
                        beginDown(apkDownloadUrl, apkName, false);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "正在下载中...", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    public class window {

        // 需要响应的方法，用于下载apk，通过链接获取apk
        @JavascriptInterface
        public void InstallAPP(String apkDownloadUrl, String apkName, String posid, int[] context) {
            if (!TextUtils.isEmpty(apkDownloadUrl)) {
                // A null or empty array makes this line throw before any field is set.
                CONTEXT = context[0];
                Posid = posid;
                DownloadUrl = apkDownloadUrl;
                DownloadApk = apkName;
                // 距上次点击需超过2秒且当前没有在下载
                final long time = System.currentTimeMillis() - mLastClickTime;

                // Uses the same throttle and the same mLastClickTime as the other bridge, so
                // clicks on either one count against both.
                if (time > 2000 && !isDowning) {
                    mLastClickTime = System.currentTimeMillis();
                    // Android6.0需要判断权限，手动拉起授权界面，其他版本直接判断下载管理器是否打开
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkAndRequestPermission(true);
                    } else {
                        beginDown(apkDownloadUrl, apkName, true);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "正在下载中...", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @JavascriptInterface
        public void CheckInstall(String pkg) {
            Log.e(TAG, "CheckInstall" + pkg);
        }
    }

    // 监听应用安装完成
    private void listenerInstall() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        if (installBroadcastReceiver != null) {
            unregisterReceiver(installBroadcastReceiver);
        }
        installBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                unregisterReceiver(installBroadcastReceiver);

                DownloadListenerManage.getInstance().onInstalled(DownloadApk, "H5");
                Log.e(TAG, "onInstalled" + DownloadApk);
                ReportListenerManage.getInstance().onInstalled(DownloadApk);
            }
        };
        registerReceiver(installBroadcastReceiver, filter);
    }

    // 游戏H5开始下载：
    private void h5GameStartDownload() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("positionId", Posid);
        map.put("context", 3);
        map.put("imei", imei);
        map.put("phase", String.valueOf(H5GAME_START_DOWNLOAD));
        map.put("account_id", imei);
        AsyncHttpClient client = new AsyncHttpClient(H5GAME_URL);
        Log.e(TAG, "postDatas传参-->"+map.toString());
        client.postObject(map, new TextResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e(TAG, "开始下载回调-->" + content);
                try {
                    ReporGdtInfo report = new ReporGdtInfo();
                    JSONObject object = new JSONObject(content);
                    if (!object.isNull("ret"))
                        report.setRet(object.getInt("ret"));
                    report.getRet();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failInfo) {
            }
        });
    }

    /**
     * 游戏H5安装成功
     */
    private void h5GameInstall() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("positionId", Posid);
        map.put("context", CONTEXT);
        map.put("imei", imei);
        map.put("phase", String.valueOf(H5GAME_INSTALL));
        map.put("account_id", imei);
        Log.e(TAG, "positionId==>" + Posid + "  CONTEXT==>" + CONTEXT + "  imei==>" + imei + "  phase==>6   account_id==>" + imei);
        AsyncHttpClient client = new AsyncHttpClient(H5GAME_URL);
        client.postObject(map, new TextResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e(TAG, "安装回调-->" + content);

                try {
                    ReporGdtInfo report = new ReporGdtInfo();
                    JSONObject object = new JSONObject(content);
                    if (!object.isNull("ret"))
                        report.setRet(object.getInt("ret"));
                    if (report.getRet() == 0) {
                        h5GameActivation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failInfo) {
            }
        });
    }


    /**
     * 游戏H5安装激活
     */
    private void h5GameActivation() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("positionId", Posid);
        map.put("context", String.valueOf(CONTEXT));
        map.put("imei", imei);
        map.put("phase", String.valueOf(H5GAME_ACTIVATION));
        map.put("account_id", imei);
        Log.e(TAG, "positionId==>" + Posid + "  CONTEXT==>" + CONTEXT + "  imei==>" + imei + "  phase==>6   account_id==>" + imei);
        AsyncHttpClient client = new AsyncHttpClient(H5GAME_URL);
        client.post(map, new TextResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.e(TAG, "激活回调-->" + content);
                try {
                    ReporGdtInfo report = new ReporGdtInfo();
                    JSONObject object = new JSONObject(content);
                    if (!object.isNull("ret"))
                        report.setRet(object.getInt("ret"));
                    report.getRet();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failInfo) {

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();

        if (bootReceiver != null) {
            unregisterReceiver(bootReceiver);
        }
        bootReceiver = new BootReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(bootReceiver, filter);
    }


    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        if (bootReceiver != null) {
            unregisterReceiver(bootReceiver);
        }
        if (installBroadcastReceiver != null) {
            unregisterReceiver(installBroadcastReceiver);
        }
        super.onDestroy();
    }
}
