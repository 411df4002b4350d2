/*
 * Turns the service's IBinder into a HeytapIdService. A same-process object is used directly, and
 * any other binder is wrapped in a Proxy that sends each call through BinderCall as a transaction.
 */
package com.velbeno.kuaishou.addfp.a.b.heytap;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.velbeno.kuaishou.addfp.android.common.BinderCall;

/** Speaks Heytap's open id service over its binder. */
public final class HeytapIdServiceStub {
    static final String DESCRIPTOR = "com.heytap.openid.IOpenID";

    public static HeytapIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the binder lives in this process and
        // registered this descriptor. Otherwise the remote Proxy is needed.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof HeytapIdService ? (HeytapIdService) local : new Proxy(binder);
    }

    private static final class Proxy implements HeytapIdService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        /** Call 1: the id of the type for the package and its signature's SHA-1. */
        @Override
        public String getId(String packageName, String signatureHash, String type) throws RemoteException {
            return BinderCall.call(remote, DESCRIPTOR, 1, packageName, signatureHash, type);
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
