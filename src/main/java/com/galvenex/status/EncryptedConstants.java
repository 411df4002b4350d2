/*
 * Holds the su binary and Superuser paths checked for root, as one comma-separated string.
 */
package com.galvenex.status;

public final class EncryptedConstants {
    /** The files whose presence tells a rooted device, comma separated. */
    public static final String checkPaths = "/system/bin/su,/system/xbin/su,/sbin/su,/system/sd/xbin/su,"
            + "/system/bin/failsafe/su,/data/local/su,/data/local/bin/su,/data/local/xbin/su,/system/app/Superuser.apk";
}
