/*
 * Wraps the service binder as a SamsungIdService. It uses the local object when the service is in
 * the same process, and otherwise a Proxy that forwards each call as a transaction.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.samsung;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.velbeno.kuaishou.addfp.android.common.BinderCall;

/** Speaks Samsung's device id service over its binder. */
public final class SamsungIdServiceStub {
    static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    /**
     * A null binder yields null rather than a Proxy, so callers must check the result before
     * calling getOaid.
     */
    public static SamsungIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof SamsungIdService ? (SamsungIdService) local : new Proxy(binder);
    }

    private static final class Proxy implements SamsungIdService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        /** Call 1: the OAID. */
        @Override
        public String getOaid() throws RemoteException {
            return BinderCall.call(remote, DESCRIPTOR, 1);
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
