package com.heytap.openid;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

/**
 * Stand-in for Heytap's open id service (a service of the device itself): the binder it gives to a
 * bind. Call 1 (package, signature hash, type) answers the device's OUID to an app that names its
 * package and signature, and nothing for another type.
 */
public class IdentifyServiceBinder extends Binder {
    private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
    private final String ouid;

    public IdentifyServiceBinder(String ouid) {
        this.ouid = ouid;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        String signature = data.readString();
        String type = data.readString();
        reply.writeNoException();
        boolean known = !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(signature);
        reply.writeString(known && "OUID".equals(type) ? ouid : null);
        return true;
    }
}
