/*
 * Static helpers with no shared state: device id, hashing, file and download-manager checks, and
 * reward formatting. Each one turns its expected failure into a fallback value. The exception is
 * getMD5, which turns a missing MD5 provider into an IllegalStateException.
 */
package com.tencent.tmsecure.dksdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class ToolUtil {
    /** The device's IMEI, or "" when the app may not read it. */
    public static String getIMEI(Context context) {
        try {
            // getDeviceId needs the phone-state permission. Without it the SecurityException is
            // caught below, and a device with no id returns null; both cases become an empty
            // string.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The text's MD5 in 32 hex digits. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x pads with leading zeros, so a
            // digest starting with byte 0x0f still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /** Whether the system's download manager is there and not turned off. */
    public static boolean checkDownloadManagerEnable(Context context) {
        try {
            // A package that is not installed throws IllegalArgumentException, which counts as
            // unavailable. The DEFAULT and ENABLED states both count as enabled.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The amount with at most two decimals and none when whole: 2.0 gives "2", 0.25 gives "0.25". */
    public static String getFoalt(float amount) {
        // Uses the default locale, so the separator may be a comma. DecimalFormat rounds half-even
        // by default, so 0.125 gives 0.12.
        return new DecimalFormat("0.##").format(amount);
    }
}
