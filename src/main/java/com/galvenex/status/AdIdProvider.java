/*
 * Reads the advertising id by binding to the Play services id service, waiting for its binder and
 * making one binder call on it. The binding is always released before returning, whether the call
 * succeeds, times out or throws.
 */
package com.galvenex.status;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.velbeno.kuaishou.addfp.android.common.BinderCall;

/** The advertising id from Google Play services' id service, asked over its binder; not for the main thread. */
public final class AdIdProvider {

    public static final class AdIdResult {
        public String id;
    }

    /** Null when no such service is on the device or it does not answer within 10 s. */
    public static AdIdResult fetch(Context context) throws Exception {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        // When the service does not resolve, the method returns null at once, without trying to
        // bind.
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            return null;
        }
        // The queue hands the binder from the connection callback, which Android delivers on the
        // main thread, to this waiting thread. Called on the main thread, the poll would block the
        // very thread that must deliver the binder.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            // Waits 10 seconds at most; poll gives null on timeout, and that becomes a null
            // result.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            AdIdResult result = new AdIdResult();
            result.id = BinderCall.call(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", 1);
            return result;
        } finally {
            // Runs once binding has succeeded, on every exit path, so the service connection is
            // never left bound.
            context.unbindService(connection);
        }
    }
}
