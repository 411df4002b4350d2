/*
 * Holds the state of one binding to the vendor identifier service and answers identifier queries
 * through it. The connection object fills service and counts down serviceLatch, while
 * HeytapIdSupplier waits on that latch and then calls notifyResult, which forwards the outcome to
 * listener. On first use, getOaid caches the caller's package name and the SHA-1 hash of its
 * signing certificate. It passes both, with the requested type, to the remote getId call.
 */
package com.velbeno.kuaishou.addfp.a.b.heytap;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.android.common.Logger;
import com.velbeno.kuaishou.addfp.oaid.supplier.ServiceListener;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

public final class HeytapIdentifier {
    /**
     * Set by HeytapServiceConnection when the bind completes and cleared on disconnect; it stays
     * null until then.
     */
    public HeytapIdService service = null;
    private String packageName = null;
    private String signatureHash = null;
    /**
     * Count of one, so the first connection releases the waiting thread.
     */
    CountDownLatch serviceLatch = new CountDownLatch(1);
    ServiceConnection connection = new HeytapServiceConnection(this);
    Context context;
    ServiceListener listener;
    boolean supported = false;

    public final String getOaid(Context context, String type) {
        try {
            // supported is only set by HeytapIdSupplier.init, so any call made before init returns
            // "".
            if (!this.supported) {
                return "";
            }
            if (TextUtils.isEmpty(this.packageName)) {
                this.packageName = context.getPackageName();
            }

            if (TextUtils.isEmpty(this.signatureHash)) {
                String hash = null;
                Signature[] signatures = null;

                try {
                    // Without GET_SIGNATURES the signatures array is not filled in.
                    signatures = context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES).signatures;
                } catch (Throwable e) {
                    Logger.logError(e);
                }

                if (signatures != null && signatures.length > 0) {
                    byte[] certificate = signatures[0].toByteArray();

                    // SHA-1 of the signing certificate as lower-case hex
                    try {
                        MessageDigest digest = MessageDigest.getInstance("SHA1");
                        if (digest != null) {
                            byte[] digestBytes = digest.digest(certificate);
                            StringBuilder builder = new StringBuilder();
                            int length = digestBytes.length;

                            for(int i = 0; i < length; ++i) {
                                byte value = digestBytes[i];
                                // OR-ing in 256 forces three hex digits so that dropping the first
                                // keeps a leading zero: byte -1 becomes 255, then 0x1ff, giving
                                // "ff"; byte 10 becomes 0x10a, giving "0a".
                                builder.append(Integer.toHexString(value & 255 | 256).substring(1, 3));
                            }

                            hash = builder.toString();
                        }
                    } catch (Throwable e) {
                        Logger.logError(e);
                    }
                }

                // When the hash cannot be computed, null is stored, and the isEmpty check above
                // makes the next call try again.
                this.signatureHash = hash;
            }

            // If service is null here, the exception from getId is caught by the outer handler and
            // "" is returned.
            if (!TextUtils.isEmpty(this.signatureHash) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(this.packageName)) {
                String oaid = this.service.getId(this.packageName, this.signatureHash, type);
                return TextUtils.isEmpty(oaid) ? "" : oaid;
            } else {
                return "";
            }
        } catch (Throwable e) {
            Logger.logError(e);
            return "";
        }
    }

    final void notifyResult(boolean connected) {
        try {
            if (connected) {
                // A null listener, meaning init has not set it, throws here; the exception is only
                // logged, so no callback happens.
                listener.onServiceConnected(this.service);
            } else {
                listener.onServiceFailed();
            }
            return;
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    static boolean isSupported(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.heytap.openid", 0);
            // From Android P onward, getLongVersionCode is read in place of the deprecated
            // versionCode; any installed version of at least 1 counts as supported.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (info != null && info.getLongVersionCode() >= 1L) : (info != null && info.versionCode > 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
            return false;
        }
    }
}
