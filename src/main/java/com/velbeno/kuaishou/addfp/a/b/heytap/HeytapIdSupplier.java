/*
 * Gets a device advertising identifier from a vendor service by binding to it and blocking the
 * calling thread until the connection arrives or a timeout passes. init places this object as the
 * listener on the shared HeytapIdentifier singleton and checks that the service package is
 * installed. It then binds, waits on the singleton's latch and reports through notifyResult, which
 * calls back into onServiceConnected or onServiceFailed here. Those methods pass the outcome on to
 * the OaidCallback given to the constructor. getOaid and isSupported read the same singleton, so
 * they give useful answers only after init has run.
 */
package com.velbeno.kuaishou.addfp.a.b.heytap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.velbeno.kuaishou.addfp.android.common.Logger;
import com.velbeno.kuaishou.addfp.oaid.callback.OaidCallback;
import com.velbeno.kuaishou.addfp.oaid.supplier.IdSupplier;
import com.velbeno.kuaishou.addfp.oaid.supplier.ServiceListener;

import java.util.concurrent.TimeUnit;

public final class HeytapIdSupplier implements IdSupplier, ServiceListener {
    private Context context;
    private OaidCallback listener;

    public HeytapIdSupplier(Context context, OaidCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void init(OaidCallback listener) {
        // The same singleton is read by shutdown, isSupported and getOaid, so the listener,
        // context and supported flag set here are what those methods see later.
        HeytapIdentifier identifier = HeytapIdentifierHolder.INSTANCE;
        try {
            identifier.listener = this;
            identifier.context = context;
            identifier.supported = HeytapIdentifier.isSupported(context);
            if (!identifier.supported) {
                identifier.notifyResult(false);
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
            intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
            // A false return means the bind did not go through, so failure is reported at once
            // without waiting.
            if (!context.bindService(intent, identifier.connection, Context.BIND_AUTO_CREATE)) {
                identifier.notifyResult(false);
                return;
            }
            // wait for the service connection, at most 3 seconds
            identifier.serviceLatch.await(3000L, TimeUnit.MILLISECONDS);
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

    /**
     * Unbinds only when init asked to bind, which it does only for a supported device.
     */
    @Override
    public final void shutdown() {
        HeytapIdentifier identifier = HeytapIdentifierHolder.INSTANCE;
        if (identifier.supported && identifier.connection != null && context != null) {
            context.unbindService(identifier.connection);
        }
    }

    @Override
    public final boolean isLimited() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        return HeytapIdentifierHolder.INSTANCE.supported;
    }

    @Override
    public final String getOaid() {
        // Starts as "" so that an exception in the lookup still returns an empty string rather
        // than null.
        String oaid = "";
        try {
            oaid = HeytapIdentifierHolder.INSTANCE.getOaid(this.context, "OUID");
            if (oaid != null) {
                return oaid;
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }

        return oaid;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onServiceConnected(IInterface service) {
        if (this.listener != null) {
            // The supported flag is passed rather than a plain true; init only reaches this path
            // after the package check succeeded.
            this.listener.onResult(HeytapIdentifierHolder.INSTANCE.supported, this);
        }
    }

    @Override
    public final void onServiceFailed() {
        if (this.listener != null) {
            Logger.log("failed here");
            this.listener.onResult(false, this);
        }
    }
}
