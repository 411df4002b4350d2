package com.samsung.android.deviceidservice;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Samsung's device id service (a service of the device itself): the binder it gives
 * to a bind, answering call 1 of its interface with the device's OAID.
 */
public class DeviceIdServiceBinder extends Binder {
    private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
    private final String oaid;

    public DeviceIdServiceBinder(String oaid) {
        this.oaid = oaid;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(oaid);
        return true;
    }
}
