/*
 * Declares the single binder call the vendor's open id service offers: an id of a given type for a
 * package and its signature hash.
 */
package com.velbeno.kuaishou.addfp.a.b.heytap;

import android.os.IInterface;
import android.os.RemoteException;

/** Heytap's open id service: the id of a type (OUID, ...) for the app of that package and signature. */
public interface HeytapIdService extends IInterface {
    String getId(String packageName, String signatureHash, String type) throws RemoteException;
}
