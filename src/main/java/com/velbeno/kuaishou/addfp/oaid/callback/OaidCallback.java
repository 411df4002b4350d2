/*
 * The supplier passed in is the one to read ids from, and supported says whether reading them is
 * worthwhile.
 */
package com.velbeno.kuaishou.addfp.oaid.callback;

import com.velbeno.kuaishou.addfp.oaid.supplier.IdSupplier;

/** Told once a supplier knows whether the device gives its ids; the supplier then answers getOaid. */
public interface OaidCallback {
    void onResult(boolean supported, IdSupplier supplier);
}
