/*
 * Sets up the mediation layer in a fixed order: the context first, then the identity fields, then
 * the config and SDK core, then the lifecycle hook, and finally the caller's callback.
 */
package mobi.melvono;

import android.app.Application;
import android.content.Context;

import com.lorveno.mediation.AdInfoCenter;
import com.lorveno.mediation.AdLogger;
import com.lorveno.mediation.AdSdk;
import com.lorveno.mediation.ConfigManager;
import com.lorveno.mediation.GlobalSettings;
import com.lorveno.mediation.SdkInfo;

import java.util.Map;

import mobi.melvono.base.ComponentHolder;

/**
 * Starts the mediation SDK: keeps the app's context and identity, reads the mediation config and
 * registers AdInfoCenter for the app's activities. onInitialized, when given, runs once that is
 * done.
 */
public class ZYTMediationSDK {
    private static Application registeredWith;

    public static void initSdk(Context context, String appId, String testMode, Runnable onInitialized) {
        AdLogger.info("initSdk appId=%s testMode=%s", appId, testMode);
        // The short form passes no GA id, FB id or app tag, and testMode is only logged.
        initSdk(context, appId, null, null, null, onInitialized);
    }

    public static void initSdk(Context context, String appId, String gaId, String fbId, String appTag, Runnable onInitialized) {
        ComponentHolder.setContext(context);
        SdkInfo.appId = appId;
        SdkInfo.gaId = gaId;
        SdkInfo.fbId = fbId;
        GlobalSettings.appTag = appTag;
        ConfigManager.load(context);
        AdSdk.getInstance().init();
        AdInfoCenter center = AdInfoCenter.getInstance();
        center.appContext = ComponentHolder.getContext();
        // The cast relies on ComponentHolder having stored getApplicationContext(), which is the
        // Application.
        Application app = (Application) ComponentHolder.getContext();
        // Remembering the Application stops a repeated initSdk call from registering the same
        // callbacks twice. A different Application object would still get registered.
        if (registeredWith != app) {
            app.registerActivityLifecycleCallbacks(center.lifecycleCallbacks);
            registeredWith = app;
        }
        if (onInitialized != null) {
            // Runs synchronously on the calling thread, after all the setup above has finished.
            onInitialized.run();
        }
    }

    public static void setOnInstallConversionDataLoaded(Map<String, String> conversionData) {
        // Only stores the map for later readers. Nothing here reacts to the new data.
        SdkInfo.conversionData = conversionData;
    }
}
