/*
 * Holds one application context for the whole process and, in the same call, sets where each video
 * SDK keeps its creatives.
 */
package com.valdetor.base.utils;

import android.content.Context;

import com.valdetor.base.config.Const;

import java.io.File;

/**
 * The application context, kept from the context a video SDK is handed; the creative directories of
 * both video SDKs are in its files.
 */
public class ContextHolder {
    private static Context appContext;

    /**
     * Keeps the application context rather than the one passed, so a passed Activity is not held
     * in a static field; until this runs, getGlobalAppContext returns null. Both paths end in a
     * slash so a file name can be appended directly.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Const.CreativePath = new File(appContext.getFilesDir(), "creative").getPath() + "/";
        com.bradanor.base.config.Const.CreativePath = new File(appContext.getFilesDir(), "suib_creative").getPath() + "/";
    }

    public static Context getGlobalAppContext() {
        return appContext;
    }
}
