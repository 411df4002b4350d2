/*
 * Declares one binder call to the vendor's id service, which returns the OAID string.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.samsung;

import android.os.IInterface;
import android.os.RemoteException;

/** Samsung's device id service. */
public interface SamsungIdService extends IInterface {
    String getOaid() throws RemoteException;
}
