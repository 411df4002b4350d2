/*
 * Thin static wrappers over android.util.Log at debug, info, warn and error levels, passing tag
 * and message through unchanged.
 */
package com.valdetor.base.utils;

import android.util.Log;

import com.valdetor.base.core.ValdetorSDK;

/**
 * The video SDK's log, over android.util.Log. A message without a tag goes under the SDK's tag.
 */
public class SLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(ValdetorSDK.TAG, msg);
    }
}
