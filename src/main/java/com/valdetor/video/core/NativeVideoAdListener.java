/*
 * Base class that callers extend to receive native video events. It turns the generic onSuccess
 * and onError callbacks of ListenerImpl into videoFinish and videoError. EmptyListenerHolder
 * supplies one shared do-nothing instance, so code can call a listener without null checks.
 */
package com.valdetor.video.core;

import androidx.annotation.Keep;

import com.valdetor.base.callback.ListenerImpl;
import com.valdetor.base.vo.BaseVO;

/**
 * 广告监听基类
 */
@Keep
public abstract class NativeVideoAdListener extends ListenerImpl {

    final static class EmptyListenerHolder {
        /**
         * One instance is created and returned for every null passed to orEmpty.
         */
        private static NativeVideoAdListener EMPTY = new NativeVideoAdListener() {
            @Override
            public final void videoStart() {

            }

            @Override
            public final void videoClicked() {

            }

            @Override
            public final void videoFinish() {

            }

            @Override
            public final void videoError(Exception exception) {

            }
        };

        public static NativeVideoAdListener orEmpty(NativeVideoAdListener adListener) {
            if (null == adListener) {
                return EMPTY;
            } else {
                return adListener;
            }
        }

    }

    @Override
    public void onSuccess(BaseVO baseVO) {
        super.onSuccess(baseVO);
        // A successful result from the base callback is reported to subclasses as the video
        // finishing.
        videoFinish();
    }

    @Override
    public void onError(BaseVO baseVO) {
        super.onError(baseVO);
        if (baseVO != null) {
            Object obj = baseVO.getExtendedData();
            // videoError fires only when the extended data is an Exception; a null baseVO or other
            // data reaches only the superclass.
            if (obj instanceof Exception)
                videoError((Exception) obj);
        }
    }

    public abstract void videoStart();

    public abstract void videoClicked();

    public abstract void videoFinish();

    public abstract void videoError(Exception exception);
}
