/*
 * Covers the two outcomes of binding: the bound service interface, or a failure with nothing to
 * use.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier;

import android.os.IInterface;

/** Hears whether the vendor's id service was bound. */
public interface ServiceListener extends IInterface {
    void onServiceConnected(IInterface service);

    void onServiceFailed();
}
