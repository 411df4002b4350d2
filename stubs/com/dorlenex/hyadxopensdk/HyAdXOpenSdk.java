package com.dorlenex.hyadxopensdk;

import android.app.Application;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): its start with the media's app id. */
public class HyAdXOpenSdk {
    private static final HyAdXOpenSdk instance = new HyAdXOpenSdk();
    public String appId;

    public static HyAdXOpenSdk getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
    }
}
