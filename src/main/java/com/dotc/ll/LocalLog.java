/*
 * Writes debug, warning and error lines under a tag worked out at each call. It walks the stack to
 * the calling class and reads that class's annotation.
 */
package com.dotc.ll;

import android.util.Log;

/**
 * Logs under the calling class's {@link LocalLogTag}, or its simple name when it has none.
 */
public final class LocalLog {
    private static final String TAG = "LocalLog";

    private LocalLog() {
    }

    /** Debug mode is on when the tag "LocalLog" is loggable at DEBUG (setprop log.tag.LocalLog DEBUG). */
    public static boolean isDebugMod() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String msg) {
        Log.d(callerTag(), msg);
    }

    public static void w(String msg) {
        Log.w(callerTag(), msg);
    }

    public static void e(String msg) {
        Log.e(callerTag(), msg);
    }

    private static String callerTag() {
        // Frame 0 is callerTag, frame 1 the d, w or e method, and frame 2 the code that called it,
        // so callerTag must be called directly from those three methods.
        String name = new Throwable().getStackTrace()[2].getClassName();
        // Nested and anonymous classes such as "a.B$1" are cut back to "a.B", so the outer class's
        // annotation applies to them.
        int inner = name.indexOf('$');
        if (inner > 0) {
            name = name.substring(0, inner);
        }
        try {
            LocalLogTag tag = Class.forName(name).getAnnotation(LocalLogTag.class);
            if (tag != null) {
                return tag.value();
            }
        } catch (ClassNotFoundException ignored) {
        }
        // The fallback tag is the simple name, so "com.x.Foo" gives "Foo"; this is also used when
        // the class cannot be loaded.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
