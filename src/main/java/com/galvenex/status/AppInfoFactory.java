/*
 * Builds an AppInfo snapshot in one pass, taking each field from DeviceInfo, the Context or the
 * Build constants. Nothing is cached, so every call reads the device afresh. Values that change
 * over time, such as network state and the UTC date, reflect the moment of the call.
 */
package com.galvenex.status;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

public final class AppInfoFactory {
    /** Reads the app's and the device's facts through DeviceInfo. */
    public static AppInfo buildInfo(Context context) {
        AppInfo info = new AppInfo();
        info.guid = DeviceInfo.getOrCreateGuid(context);
        info.deviceKey = DeviceInfo.getDeviceKey(context);
        info.imei = DeviceInfo.getDeviceImei(context);
        info.packageName = context.getPackageName();
        info.versionName = DeviceInfo.getVersionName(context);
        info.versionCode = DeviceInfo.getVersionCode(context);
        info.installTime = DeviceInfo.getFirstInstallTime(context);
        info.updateTime = DeviceInfo.getLastUpdateTime(context);
        info.installer = DeviceInfo.getInstallerPackage(context);
        info.referrer = DeviceInfo.getReferrer(context);
        info.homePackage = DeviceInfo.getHomePackageName(context);
        // The Build fields are static constants of the platform, so they need no Context.
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.sdkInt = Build.VERSION.SDK_INT;
        // getScreenSize fills the Point it is given rather than returning one, so x and y are read
        // from it after the call.
        Point size = new Point();
        DeviceInfo.getScreenSize(context, size);
        info.screenWidth = size.x;
        info.screenHeight = size.y;
        info.density = DeviceInfo.getDensityName(context);
        info.connected = DeviceInfo.isNetworkConnected(context);
        info.networkType = DeviceInfo.getNetworkTypeName(context);
        info.operator = DeviceInfo.getNetworkOperatorName(context);
        info.rooted = DeviceInfo.isRooted();
        info.bucket = DeviceInfo.getBucket(context);
        info.date = DeviceInfo.getUtcDate();
        return info;
    }
}
