/*
 * Reports activity resume and pause as page-life events. Each callback fills an ActivityRecord,
 * serializes it to JSON with Gson and passes it to StatService under a single action name. Resume
 * records carry a start time and state 0, pause records an end time and state 1, so a pair
 * brackets the time an activity spent in the foreground. Activities that implement IgnoreActivity
 * are skipped. The static appContext must be set before the callbacks fire, because it is handed
 * to StatService instead of the activity.
 */
package com.galvenex.status;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import mobid.anasutil.anay.lited.IgnoreActivity;
import mobid.anasutil.anay.lited.StatService;
import com.dotc.ll.LocalLog;

public final class PageLifeTracker implements Application.ActivityLifecycleCallbacks {

    private Gson gson;

    public static Context appContext;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (activity instanceof IgnoreActivity) {
            return;
        }

        try {
            ActivityRecord record = new ActivityRecord();
            record.activity = activity.getLocalClassName();
            record.states = 1;
            record.endTime = System.currentTimeMillis();
            record.sdkPlatform = "videox";

            String data = gson.toJson(record);
            StatService.onStartService(appContext, "action_event_task_page_life", data);
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendEvent exception");
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    public PageLifeTracker() {
        // One Gson per tracker, reused for every record.
        gson = new Gson();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof IgnoreActivity) {
            return;
        }
        try {
            ActivityRecord record = new ActivityRecord();
            record.activity = activity.getLocalClassName();
            record.startTime = System.currentTimeMillis();
            record.states = 0;
            record.sdkPlatform = "videox";
            String data = gson.toJson(record);
            StatService.onStartService(appContext, "action_event_task_page_life", data);
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendEvent exception");
        }
    }

    public static PageLifeTracker instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static PageLifeTracker getInstance() {
        if (instance == null) {
            instance = new PageLifeTracker();
        }
        return instance;
    }
}
