/*
 * A plain record of the app's and the device's details that the status reports carry, filled in
 * one pass by AppInfoFactory.buildInfo; fields that are never set keep Java's default values.
 */
package com.galvenex.status;

/** The app and the device, as the status reports carry them. */
public final class AppInfo {
    public String guid;
    public String deviceKey;
    public String imei;
    public String packageName;
    public String versionName;
    public int versionCode;
    public long installTime;
    public long updateTime;
    public String installer;
    public String referrer;
    public String homePackage;
    public String brand;
    public String model;
    public int sdkInt;
    public int screenWidth;
    public int screenHeight;
    public String density;
    public boolean connected;
    public String networkType;
    public String operator;
    public boolean rooted;
    public int bucket;
    public String date;
}
