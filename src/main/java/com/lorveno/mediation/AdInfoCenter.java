/*
 * Watches activity creation through lifecycleCallbacks and acts only when the new activity's
 * simple class name is one of the listed ad network activities. When AnalyticsSdk allows ad
 * uploads, a new thread turns the ad details in currentInfo into an analytics event named by its
 * "action" entry, with SDK info added using appContext. After an impression is reported, those
 * entries move into reportedInfo and currentInfo is emptied. The single instance from getInstance
 * owns both maps, and they are shared with whatever code fills them.
 */
package com.lorveno.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobid.anasutil.anay.lited.AnalyticsSdk;

/**
 * 记录广告Activity中的广告信息并上报
 */
@LocalLogTag("AdInfoCenter")
public class AdInfoCenter {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdInfoCenter instance;
    /**
     * Matched against getSimpleName(), so a subclass or a renamed activity does not match.
     */
    public static final List<String> adActivityNames = new ArrayList<>();
    public static final Map<String, String> networkActivities = new HashMap<>();
    Activity currentActivity;
    /**
     * Read by the keys title, package, platform, sessionid, type and action, which are filled
     * outside this class.
     */
    Map<String, String> currentInfo = new HashMap();
    /**
     * Holds a copy of the last currentInfo that was reported as an impression.
     */
    Map<String, String> reportedInfo = new HashMap();
    public Context appContext;

    /**
     * Registers the three activity names that onActivityCreated checks, and maps network keys to
     * them.
     */
    public AdInfoCenter() {
        adActivityNames.add("AudienceNetworkActivity");
        adActivityNames.add("AdActivity");
        adActivityNames.add("AppLovinInterstitialActivity");
        networkActivities.put("facebook", "AudienceNetworkActivity");
        networkActivities.put("admob", "AdActivity");
        networkActivities.put("applovin", "AppLovinInterstitialActivity");
    }

    /**
     * The first null check skips the lock once the instance exists; the second stops two threads
     * that both saw null from each building one.
     */
    public static AdInfoCenter getInstance() {
        if (instance == null) {
            synchronized (AdInfoCenter.class) {
                if (instance == null) {
                    instance = new AdInfoCenter();
                }
            }
        }
        return instance;
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(final Activity activity, Bundle bundle) {
            LocalLog.d("onActivityCreated, name: " + activity.getClass().getSimpleName());
            // Activities that are not ad activities are only logged and leave currentInfo
            // untouched.
            if (adActivityNames.contains(activity.getClass().getSimpleName())) {
                currentActivity = activity;
                LocalLog.d("setActivity name: " + activity.getClass().getSimpleName());
                // With the switch off, function_close is sent and nothing is reported.
                if (!AnalyticsSdk.isUploadInstallAndAds()) {
                    LocalLog.d("reportAdInfos failed, function close");
                    AdEventReporter.reportEvent("function_close");
                    return;
                }
                // The lock covers only creating and starting the thread; run() executes after the
                // lock is released.
                synchronized (AdInfoCenter.this) {
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                switch (activity.getClass().getSimpleName()) {
                                    case "AudienceNetworkActivity":
                                    case "AdActivity":
                                    case "AppLovinInterstitialActivity":
                                        break;
                                }
                                if (reportedInfo != null && !reportedInfo.isEmpty() && "ares_med_impression".equals("ares_med_click")) {
                                    LocalLog.d("reportData(click) now");
                                    Map data = new HashMap();
                                    data.put("crttitle", reportedInfo.get("title"));
                                    data.put("offer", reportedInfo.get("package"));
                                    data.put("network", reportedInfo.get("platform"));
                                    data.put("bidid", reportedInfo.get("sessionid"));
                                    data.put("crttype", reportedInfo.get("type"));
                                    AdEventReporter.report("ares_med_click", SdkInfo.attachSdkInfo(data, appContext));
                                    reportedInfo.clear();
                                    currentInfo.clear();
                                }
                                // At least two entries are needed, so a map holding only "action"
                                // reports nothing.
                                if (currentInfo != null && !currentInfo.isEmpty() && currentInfo.size() >= 2
                                        && "ares_med_impression".equals("ares_med_impression")) {
                                    LocalLog.d("reportData now");
                                    Map data = new HashMap();
                                    // Renames internal keys for the event: title to crttitle,
                                    // package to offer, platform to network, sessionid to bidid
                                    // and type to crttype.
                                    data.put("crttitle", currentInfo.get("title"));
                                    data.put("offer", currentInfo.get("package"));
                                    data.put("network", currentInfo.get("platform"));
                                    data.put("bidid", currentInfo.get("sessionid"));
                                    data.put("crttype", currentInfo.get("type"));
                                    data = SdkInfo.attachSdkInfo(data, appContext);
                                    // The event name comes from the "action" entry. If it is
                                    // missing, the equals check below throws NullPointerException,
                                    // which the catch block absorbs.
                                    AdEventReporter.report(currentInfo.get("action"), data);
                                    // Only an impression moves the data into reportedInfo. Any
                                    // other action leaves currentInfo as it is, so the same
                                    // entries are reported again when the next ad activity is
                                    // created.
                                    if (currentInfo.get("action").equals("ares_med_impression")) {
                                        reportedInfo.clear();
                                        reportedInfo.putAll(currentInfo);
                                        currentInfo.clear();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }

        // The remaining callbacks only log the activity name.
        @Override
        public final void onActivityStarted(Activity activity) {
            LocalLog.d("onActivityStarted, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            LocalLog.d("onActivityResumed, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            LocalLog.d("onActivityPaused, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            LocalLog.d("onActivityStopped, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            LocalLog.d("onActivitySaveInstanceState, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            LocalLog.d("onActivityDestroyed, name: " + activity.getClass().getSimpleName());
        }
    };
}
