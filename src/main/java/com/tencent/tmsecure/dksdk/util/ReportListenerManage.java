/*
 * Works like DownloadListenerManage but takes the APK name only. The host assigns the public
 * mListener, and each method forwards while it is non-null and drops the event otherwise. The
 * events are expected in the order click, download started, download finished with the file path,
 * and installed; nothing here checks that order.
 */
package com.tencent.tmsecure.dksdk.util;

/** Tells the host's report listener, when it set one, each step of a task's APK: click, download, file, install. */
public class ReportListenerManage {
    private static final ReportListenerManage instance = new ReportListenerManage();
    public ReportListener mListener;

    public interface ReportListener {
        void onAdClick(String apkName);

        void onDown(String apkName);

        void onDownloadFinished(String apkName, String path);

        void onInstalled(String apkName);
    }

    public static ReportListenerManage getInstance() {
        return instance;
    }

    public void onAdClick(String apkName) {
        if (mListener != null) {
            mListener.onAdClick(apkName);
        }
    }

    public void onDown(String apkName) {
        if (mListener != null) {
            mListener.onDown(apkName);
        }
    }

    public void onDownloadFinished(String apkName, String path) {
        if (mListener != null) {
            mListener.onDownloadFinished(apkName, path);
        }
    }

    public void onInstalled(String apkName) {
        if (mListener != null) {
            mListener.onInstalled(apkName);
        }
    }
}
