package com.valdetor.base.utils;

import android.content.Context;

/**
 * The application context, kept from the first context the SDK is handed.
 */
public class ContextHolder {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getGlobalAppContext() {
        return appContext;
    }
}
