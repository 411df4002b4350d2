/*
 * Callers subclass and override these methods; the base versions only log, so an override must
 * call super to keep that log line.
 */
package com.valdetor.base.callback;

import com.valdetor.base.utils.SLog;
import com.valdetor.base.vo.BaseVO;

/**
 * Base of the SDK's listeners: a result comes as onSuccess or onError, logged here.
 */
public abstract class ListenerImpl {

    public void onSuccess(BaseVO baseVO) {
        SLog.i("ListenerImpl", "onSuccess: " + baseVO);
    }

    public void onError(BaseVO baseVO) {
        SLog.i("ListenerImpl", "onError: " + baseVO);
    }
}
