/*
 * Logs info and error messages under one tag, formatted printf-style when arguments are given.
 */
package mobi.melvono.dsp.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "DspSdk";

    /** The message is formatted only when arguments are given, so a lone '%' in it is kept. */
    private static String format(String msg, Object... args) {
        // For example, i("50%") is logged as it is, while i("%d%%", 50) is formatted to "50%".
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }
}
