/*
 * A process-wide holder with a public field that the host assigns; readers use mListener directly
 * and must check it for null.
 */
package com.tencent.tmsecure.dksdk.listener;

/** The host's splash listener: a page opened from a splash tells it when the user leaves (skips) it. */
public class SplashListenerManage {
    private static final SplashListenerManage instance = new SplashListenerManage();
    public SplashListener mListener;

    public interface SplashListener {
        void onAdSkip();
    }

    public static SplashListenerManage getInstance() {
        return instance;
    }
}
