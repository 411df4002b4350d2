/*
 * Routes debug messages, and warnings with their stack traces, to Android's log under one fixed
 * tag.
 */
package com.velbeno.kuaishou.addfp.android.common;

import android.util.Log;

/** The suppliers' log, under the tag "addfp". */
public final class Logger {
    private static final String TAG = "addfp";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.w(TAG, e);
    }
}
