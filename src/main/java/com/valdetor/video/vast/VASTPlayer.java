/*
 * Loads a VAST document through VASTSource and VASTParser and reports the result to the listener.
 * onLoaded receives the ad when parse returns 0 and yields one; otherwise onError receives the
 * parser's code, or 8 when parsing succeeded without an ad.
 */
package com.valdetor.video.vast;

import android.content.Context;

import com.valdetor.base.utils.SLog;
import com.valdetor.video.model.VASTAd;

/**
 * A VAST Player
 * 一个VAST视屏播放器
 */

public class VASTPlayer {
    /**
     * Keeps the previous ad when a load fails with a nonzero code, but becomes null when parsing
     * succeeds without an ad.
     */
    public VASTAd ad = null; // parsed vast ad
    private VASTPlayerListener listener = null; // listener
    private Context context;

    public VASTPlayer(Context context, VASTPlayerListener playerListener) {
        this.context = context;
        this.listener = playerListener;
    }

    /**
     * 解析VAST并初始化VAST model对象
     */
    public void loadVast(String url) {
        VASTSource source = new VASTSource(context);
        VASTParser parser = new VASTParser(source);
        int errorCode = parser.parse(url);
        if (errorCode == 0) {
            ad = parser.getAd();
            if (ad != null)
                notifyReady();
            else
                notifyError(8);
        } else {
            notifyError(errorCode);
        }
    }

    /**
     * 通知状态跟更
     */
    private void notifyReady() {
        SLog.d("VASTPlayer", "sendReady");
        if (listener != null) {
            listener.onLoaded(ad);
        }
    }

    /**
     * 加载错误时执行调用
     */
    private void notifyError(int errorCode) {
        SLog.d("VASTPlayer", "sendError");
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    /**
     * 广告加载监听
     */
    public interface VASTPlayerListener {
        /**
         * Never called by this class; only onLoaded and onError are fired.
         */
        void onReady();

        void onError(int errorCode);

        void onLoaded(VASTAd vastAd);
    }
}
