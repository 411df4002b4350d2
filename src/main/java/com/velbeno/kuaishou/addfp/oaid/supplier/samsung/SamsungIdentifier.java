/*
 * Shared state for one binding to the device identifier service. The connection fills service and
 * releases serviceLatch, and notifyResult forwards outcomes to listener. getOaid asks the bound
 * service on every call without caching a result.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.samsung;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.velbeno.kuaishou.addfp.android.common.Logger;
import com.velbeno.kuaishou.addfp.oaid.supplier.ServiceListener;

import java.util.concurrent.CountDownLatch;

public final class SamsungIdentifier {
    public SamsungIdService service = null;
    CountDownLatch serviceLatch = new CountDownLatch(1);
    Context context;
    private String oaid = null;
    ServiceConnection connection = new SamsungServiceConnection(this);
    ServiceListener listener;

    public final String getOaid() {
        try {
            if (this.service != null) {
                return this.service.getOaid();
            }
        } catch (RemoteException e) {
            // ignored
        }

        // null covers both an unbound service and a failed remote call; SamsungIdSupplier maps it
        // to "".
        return null;
    }

    final void notifyResult(boolean connected) {
        try {
            if (connected) {
                listener.onServiceConnected(this.service);
            } else {
                listener.onServiceFailed();
            }
            return;
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    public final boolean isServiceBound() {
        return this.service != null;
    }
}
