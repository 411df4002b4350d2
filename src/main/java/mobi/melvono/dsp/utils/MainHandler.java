/*
 * One process-wide handler on the main looper. run posts the task to the end of the main queue, so
 * it runs later even when called from the main thread.
 */
package mobi.melvono.dsp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks on the main thread.
 */
public class MainHandler {
    private static final MainHandler INSTANCE = new MainHandler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainHandler getInstance() {
        return INSTANCE;
    }

    public void run(Runnable runnable) {
        handler.post(runnable);
    }
}
