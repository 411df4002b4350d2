/*
 * Static holder of the application context, set by the SDK's init and read afterwards. Both
 * getters return null before setContext runs.
 */
package mobi.melvono.base;

import android.content.Context;

/**
 * The application context the SDK was started with (ZYTMediationSDK.initSdk).
 */
public final class ComponentHolder {
    private static Context context;

    public static void setContext(Context context) {
        // Stores the application context so that no Activity is held in a static field.
        ComponentHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The context ads are built and their screens started from; it is no Activity, so starts
     * from it need FLAG_ACTIVITY_NEW_TASK.
     */
    public static Context getNoDisplayActivity() {
        return context;
    }
}
