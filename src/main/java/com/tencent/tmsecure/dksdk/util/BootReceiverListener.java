/*
 * A singleton relay: setListener replaces any earlier listener, so only the last one set hears
 * packages, and a package added while none is set is dropped.
 */
package com.tencent.tmsecure.dksdk.util;

/** Hands a package the system added (BootReceiver) to the one listener waiting for it. */
public class BootReceiverListener {
    private static final BootReceiverListener instance = new BootReceiverListener();
    private BootListener mListener;

    public interface BootListener {
        void listener(String data);
    }

    public static BootReceiverListener getInstance() {
        return instance;
    }

    public void setListener(BootListener listener) {
        this.mListener = listener;
    }

    public void listener(String data) {
        if (mListener != null) {
            mListener.listener(data);
        }
    }
}
