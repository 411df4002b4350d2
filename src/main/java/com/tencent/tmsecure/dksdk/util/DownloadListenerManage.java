/*
 * A singleton whose public mListener the host assigns directly. Each method forwards only while a
 * listener is set, so events before that are lost. The from argument passes through unchanged, and
 * onClosed passes its kind, closed flag, message and ad type as given.
 */
package com.tencent.tmsecure.dksdk.util;

/** Tells the host's download listener, when it set one, about a task's download, install and the list's close. */
public class DownloadListenerManage {
    private static final DownloadListenerManage instance = new DownloadListenerManage();
    /**
     * Read on every call, so replacing it takes effect from the next event.
     */
    public DownloadListener mListener;

    public interface DownloadListener {
        void onAdClick(String apkName, String from);

        void onDownloadFinished(String url, String from);

        void onInstalled(String apkName, String from);

        void onClosed(String kind, boolean closed, String msg, String adType);
    }

    public static DownloadListenerManage getInstance() {
        return instance;
    }

    public void onAdClick(String apkName, String from) {
        if (mListener != null) {
            mListener.onAdClick(apkName, from);
        }
    }

    public void onDownloadFinished(String url, String from) {
        if (mListener != null) {
            mListener.onDownloadFinished(url, from);
        }
    }

    public void onInstalled(String apkName, String from) {
        if (mListener != null) {
            mListener.onInstalled(apkName, from);
        }
    }

    public void onClosed(String kind, boolean closed, String msg, String adType) {
        if (mListener != null) {
            mListener.onClosed(kind, closed, msg, adType);
        }
    }
}
