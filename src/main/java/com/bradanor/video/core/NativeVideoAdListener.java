/*
 * Bridges the generic success and error callbacks of ListenerImpl to video events: a success is
 * reported as videoFinish, and an error reaches videoError only when it carries an Exception.
 * Subclasses supply all four video callbacks, and EmptyListenerHolder hands out one shared no-op
 * instance in place of null.
 */
package com.bradanor.video.core;

import android.support.annotation.Keep;

import com.valdetor.base.callback.ListenerImpl;
import com.valdetor.base.vo.BaseVO;

@Keep
public abstract class NativeVideoAdListener extends ListenerImpl {
    @Override
    public void onSuccess(BaseVO t) {
        super.onSuccess(t);
        videoFinish();
    }

    @Override
    public void onError(BaseVO t) {
        super.onError(t);
        // With a null payload or non-Exception extended data, only the superclass handling runs
        // and videoError is not called.
        if (t == null || !(t.getExtendedData() instanceof Exception)) return;
        videoError((Exception) t.getExtendedData());
    }

    public abstract void videoClicked();

    public abstract void videoStart();

    public abstract void videoFinish();

    public abstract void videoError(Exception error);

    static final class EmptyListenerHolder {
        private static NativeVideoAdListener emptyListener = new NativeVideoAdListener() {
            @Override
            public final void videoClicked() {
            }

            @Override
            public final void videoStart() {
            }

            @Override
            public final void videoFinish() {
            }

            @Override
            public final void videoError(Exception error) {
            }
        };

        public static NativeVideoAdListener orEmpty(NativeVideoAdListener listener) {
            return listener == null ? emptyListener : listener;
        }
    }
}
