/*
 * Gets the advertising identifier from a system identifier service using the same bind-and-wait
 * pattern, without first checking for an installed package. init binds to a fixed component, waits
 * up to two seconds on the SamsungIdentifier singleton's latch and reports through notifyResult.
 * That call routes back into onServiceConnected or onServiceFailed here and on to the
 * constructor's OaidCallback. Support means that the service is currently bound, so isSupported
 * and getOaid follow the live connection state.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.samsung;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.velbeno.kuaishou.addfp.android.common.Logger;
import com.velbeno.kuaishou.addfp.oaid.callback.OaidCallback;
import com.velbeno.kuaishou.addfp.oaid.supplier.IdSupplier;
import com.velbeno.kuaishou.addfp.oaid.supplier.ServiceListener;

import java.util.concurrent.TimeUnit;

public final class SamsungIdSupplier implements IdSupplier, ServiceListener {
    private Context context;
    private OaidCallback listener;

    public SamsungIdSupplier(Context context, OaidCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void init(OaidCallback listener) {
        SamsungIdentifier identifier = SamsungIdentifierHolder.INSTANCE;
        try {
            identifier.listener = this;
            identifier.context = context;
            Intent intent = new Intent();
            // Nothing checks beforehand that the target package exists; a missing service shows up
            // only as bindService returning false.
            intent.setClassName("com.samsung.android.deviceidservice",
                    "com.samsung.android.deviceidservice.DeviceIdService");
            // If the bind is refused, failure is reported right away and no wait happens.
            if (!context.bindService(intent, identifier.connection, Context.BIND_AUTO_CREATE)) {
                Logger.log("sumsang off");
                identifier.notifyResult(false);
                return;
            }
            // wait for the service connection, at most 2 seconds
            identifier.serviceLatch.await(2000L, TimeUnit.MILLISECONDS);
            if (identifier.service != null) {
                identifier.notifyResult(true);
                return;
            }
            identifier.notifyResult(false);
        } catch (Throwable e) {
            Logger.logError(e);
            identifier.notifyResult(false);
        }
    }

    @Override
    public final void shutdown() {
        SamsungIdentifier identifier = SamsungIdentifierHolder.INSTANCE;
        // No supported flag guards this call; it runs whenever a connection object and context
        // exist.
        if (identifier.connection != null && context != null) {
            context.unbindService(identifier.connection);
        }
    }

    @Override
    public final boolean isLimited() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        // Tracks the live binding, so it turns false once onServiceDisconnected clears service.
        return SamsungIdentifierHolder.INSTANCE.isServiceBound();
    }

    @Override
    public final String getOaid() {
        if (!SamsungIdentifierHolder.INSTANCE.isServiceBound()) {
            return "";
        } else {
            // A null result, whether the remote call returned null or a RemoteException was
            // swallowed, is turned into "".
            String oaid = SamsungIdentifierHolder.INSTANCE.getOaid();
            return oaid == null ? "" : oaid;
        }
    }

    @Override
    public final void onServiceConnected(IInterface service) {
        if (this.listener != null) {
            // init calls this only after seeing a non-null service, so this normally reports true;
            // a disconnect in between makes it false.
            this.listener.onResult(SamsungIdentifierHolder.INSTANCE.isServiceBound(), this);
        }

    }

    @Override
    public final void onServiceFailed() {
        if (this.listener != null) {
            Logger.log("failed here");
            this.listener.onResult(false, this);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
