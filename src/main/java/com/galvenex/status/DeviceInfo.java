/*
 * Collects device, app and network facts for status reporting. Each getter reads a system service,
 * the package manager, Build fields or a stored value, and turns any failure into a fallback such
 * as "", 0, -1 or false. Identity comes in layers: getDeviceKey prefers the advertising ID, falls
 * back to a Build-derived UUID plus the Android ID, and getBucket hashes that key into a bucket
 * from 0 to 99. The bucket can be forced with setBucketOverride or, in debug mode, by a system
 * property read on a background thread when the class loads.
 */
package com.galvenex.status;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import com.dotc.ll.LocalLog;

public final class DeviceInfo {

    /**
     * Debug bucket read from the system property; 0 means none is set, so getBucket falls through
     * to the hashed value.
     */
    public static int bucket = 0;

    /**
     * Set only by the debug thread in the static block. While it is false, getBucket re-reads the
     * property itself on every call, and volatile makes the flag written on that thread visible to
     * callers.
     */
    private static volatile boolean bucketReady;

    /**
     * -1 means no override; getBucket returns this value whenever it is positive.
     */
    private static int bucketOverride = -1;

    /**
     * Guards getOrCreateGuid so that concurrent callers do not each create and store a different
     * GUID.
     */
    public static Object lock = new Object();

    static {
        // Reads the bucket off the loading thread, because readDebugBucket runs a shell command.
        if (LocalLog.isDebugMod()) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    bucket = readDebugBucket();
                    bucketReady = true;
                }
            }).start();
        }
    }

    /**
     * Get current utc date in yyyy-MM-dd format.
     *
     * @return String
     */
    public static String getUtcDate() {
        // A new formatter on each call, because SimpleDateFormat instances are not thread-safe;
        // the UTC zone keeps the date independent of the device's local time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    public static void setBucketOverride(int bucketOverride) {
        // Zero and negative values are ignored, so once a positive override is set it can only be
        // replaced by another positive value.
        if (bucketOverride > 0) {
            DeviceInfo.bucketOverride = bucketOverride;
        }
    }

    public static void getScreenSize(Context context, Point point) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Fills the caller's Point in place; on failure the Point is left unchanged.
            wm.getDefaultDisplay().getSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager conMan =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan != null) {
                NetworkInfo info = conMan.getActiveNetworkInfo();
                if (info != null) {
                    // Reflects only the active network; with no active network the result is
                    // false.
                    return info.isConnected();
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getReferrer(Context context) {
        try {
            String referrer;
            // A non-empty referrer from the server config wins over the AppsFlyer one; any
            // failure, including a null config, yields an empty string.
            ServerConfig config = ConfigManager.getInstance(context).getConfig();
            referrer = config.referrer;
            if (referrer != null && referrer.length() > 0) {
                return referrer;
            }
            referrer = AppsFlyerProperties.getInstance().getReferrer(context);
            return referrer == null ? "" : referrer;
        } catch (Throwable throwable) {
            return "";
        }
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws for a package that is not installed, and the empty catch turns
            // that into false.
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getDeviceUuid() {
        // Builds "35" followed by 13 digits, each the length of a Build field modulo 10; for
        // example, a BOARD of "msm8996" (length 7) contributes 7 and a BRAND of "google"
        // contributes 6.
        String androidDeviceId =
                "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 +
                        Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                        Build.HARDWARE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                        Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        String buildSerial = "serial";
        try {
            // SERIAL is read by reflection. If that fails, buildSerial keeps "serial" and a UUID
            // is still returned. The high half of the UUID is the hash of the digit string and the
            // low half is the hash of the serial, so the same device gets the same value on every
            // call.
            Field field = Build.class.getField("SERIAL");
            buildSerial = field.get(null).toString();
            return new UUID(androidDeviceId.hashCode(),
                    buildSerial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(androidDeviceId.hashCode(),
                    buildSerial.hashCode()).toString();
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAdvertisingId(Context context) {
        String adId = "";
        try {
            // Play services is looked up by reflection, so this class works without that library;
            // getAdvertisingIdInfo is static, so the class object passed as the receiver is
            // ignored, and any failure leaves adId empty.
            Class<?> adClientClass =
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method method = adClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object adInfo = method.invoke(adClientClass, context);
            Method getIdMethod = adInfo.getClass().getMethod("getId");
            adId = (String) getIdMethod.invoke(adInfo);
        } catch (Throwable e) {
            adId = "";
        }
        if (adId == null || adId.length() <= 0) {
            try {
                // Second source, used only when the reflective lookup gave null or empty;
                // adIdResult.id is returned as it is, so the result can be null.
                AdIdProvider.AdIdResult adIdResult = AdIdProvider.fetch(context);
                if (adIdResult != null) {
                    adId = adIdResult.id;
                }
            } catch (Exception e) {
                adId = "";
            }
        }
        return adId;
    }

    public static boolean isRooted() {
        try {
            // checkPaths is a comma-separated list of file paths, and the first one that exists
            // makes the result true.
            String[] array = EncryptedConstants.checkPaths.split(",");
            for (String s : array) {
                File file = new File(s);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getBucket(Context context) {
        // Order of precedence: a positive override first, then the debug bucket, then the hashed
        // value.
        if (bucketOverride > 0) {
            return bucketOverride;
        }
        if (!bucketReady) {
            // When the debug thread has not finished or never ran, the property is read here
            // synchronously; outside debug mode this returns 0.
            bucket = readDebugBucket();
        }
        if (bucket != 0) {
            return bucket;
        }
        try {
            String deviceId = getDeviceKey(context);
            // Build.SERIAL is read directly here, without the reflective fallback used in
            // getDeviceUuid.
            String key = deviceId + Build.SERIAL;
            key = DigestUtil.hash(key.getBytes("utf-8"));
            // The hash must yield at least four hex characters, or substring or parseInt throws
            // and -1 is returned.
            key = key.substring(0, 4);
            int k = Integer.parseInt(key, 16);
            // Four hex digits give 0 to 65535, and this scales them to 0 to 99; for example,
            // "8000" is 32768, giving 3276800 / 65536 = 50, and "ffff" gives 99.
            return (k * 100) / 0x10000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static int readDebugBucket() {
        try {
            if (!LocalLog.isDebugMod()) {
                return 0;
            }
            // Takes the first output line of getprop; an empty or non-numeric value yields 0,
            // which callers treat as no debug bucket.
            List<String> result = ShellCommand.exec("getprop debug.bucketid");
            if (result == null || result.size() <= 0) {
                return 0;
            }
            String strValue = result.get(0);
            if (strValue == null || strValue.length() <= 0) {
                return 0;
            }
            return Integer.parseInt(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getDensityName(Context context) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // Exact float comparisons, so only the listed densities get a name; a density of 2.625
            // comes back as "density:2.625".
            if (density == 0.75f) {
                return "ldpi";
            } else if (density == 1.0f) {
                return "mdpi";
            } else if (density == 1.5f) {
                return "hdpi";
            } else if (density == 2.0f) {
                return "xhdpi";
            } else if (density == 3.0f) {
                return "xxhdpi";
            } else {
                return "density:" + density;
            }
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    public static Address getAddress(Context context) {
        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceImei(Context context) {
        // Returns empty when READ_PHONE_STATE is not granted; the lint suppression covers the call
        // below, which runs only after this check passes.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
            return tm.getDeviceId();
        }
        return "";
    }

    public static String getNetworkOperatorName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
            return tm.getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getNetworkTypeName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
            int type = tm.getNetworkType();
            // Types not listed here, such as NETWORK_TYPE_LTE, fall to default and return the same
            // string as NETWORK_TYPE_UNKNOWN.
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "1xrtt";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "cdma";
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "edge";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "evdo_0";
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return "evdo_a";
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "evdo_b";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "ehrpd";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "gprs";
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return "hsdpa";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "hspa";
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "hsupa";
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "iden";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "umts";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "unkown";
                default:
                    return "unkown";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the service lookup or the call throws.
        return "";
    }

    public static String getHomePackageName(Context context) {
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            ResolveInfo resolveInfo = context.getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // A null resolution or a null package name both yield empty, so callers never receive
            // null.
            if (resolveInfo == null) {
                return "";
            }
            if (resolveInfo.activityInfo.packageName == null) {
                return "";
            }
            return resolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getInstallerPackage(Context context) {
        try {
            String packageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return packageName == null ? "" : packageName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    public static String getOrCreateGuid(Context context) {
        synchronized (lock) {
            try {
                DatabaseProvider.DataStore dataStore = DatabaseProvider.getInstance(context);
                // A stored non-empty GUID is returned unchanged, so the random UUID is created
                // only once per data store; a store failure returns empty.
                String guid = dataStore.getStatus("status_guid_db_key");
                if (guid != null && guid.length() > 0) {
                    return guid;
                }
                guid = UUID.randomUUID().toString();
                dataStore.saveStatus("status_guid_db_key", guid);
                return guid;
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static String getAndroidId(Context context) {
        if (context == null) return "";
        return Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceKey(Context context) {
        if (context == null) return "";
        // The advertising ID is preferred; only when it is null or empty is the fallback built
        // from the Build-derived UUID, an underscore, and the Android ID.
        String ad = getAdvertisingId(context);
        if (TextUtils.isEmpty(ad)) {
            ad = DeviceInfo.getDeviceUuid() + "_" + DeviceInfo.getAndroidId(context);
        }
        return ad;
    }

    public static long getLastUpdateTime(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
