/*
 * An immutable error value passed to VideoAdLoadListener.onError. Its toString gives the form that
 * ListenerImpl logs, for example AGError{code='022', msg='Empty Data'}.
 */
package com.valdetor.base.core;

import com.valdetor.base.vo.BaseVO;

/**
 * A failed load: a code ("022" for the video flow) and its message.
 */
public class AGError extends BaseVO {
    private final String code;
    private final String msg;

    public AGError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AGError{code='" + code + "', msg='" + msg + "'}";
    }
}
