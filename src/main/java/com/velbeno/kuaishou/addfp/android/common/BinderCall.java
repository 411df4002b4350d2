/*
 * Sends one binder transaction with string arguments and reads back a string reply, recycling both
 * parcels however the call ends.
 */
package com.velbeno.kuaishou.addfp.android.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One call to a device service's binder (a vendor's id service, the advertising-id service): the
 * interface token, the string arguments, a string answer.
 */
public final class BinderCall {
    public static String call(IBinder remote, String descriptor, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor the remote side checks. The arguments follow in
            // the order given.
            data.writeInterfaceToken(descriptor);
            for (String arg : args) {
                data.writeString(arg);
            }
            remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the string is
            // read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
