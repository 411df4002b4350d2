package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's properties (the attribution SDK cannot be had): no attribution runs
 * here, so it has received no install referrer.
 */
public class AppsFlyerProperties {
    private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();

    public static AppsFlyerProperties getInstance() {
        return INSTANCE;
    }

    public String getReferrer(Context context) {
        return null;
    }
}
