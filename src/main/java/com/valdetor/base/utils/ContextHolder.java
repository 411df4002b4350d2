package com.valdetor.base.utils;

import android.content.Context;

import com.valdetor.base.config.Const;

import java.io.File;

/**
 * The application context, kept from the context the SDK is handed; the creative directory is in its files.
 */
public class ContextHolder {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        Const.CreativePath = new File(appContext.getFilesDir(), "creative").getPath() + "/";
    }

    public static Context getGlobalAppContext() {
        return appContext;
    }
}
