/*
 * Answers for a device with no id source. init never calls the listener, shutdown does nothing,
 * and it reports unsupported and not limited, with an empty OAID.
 */
package com.velbeno.kuaishou.addfp.android.common;

import com.velbeno.kuaishou.addfp.oaid.callback.OaidCallback;
import com.velbeno.kuaishou.addfp.oaid.supplier.IdSupplier;

/** The supplier of a device that has no ids: unsupported, with an empty OAID. */
public final class EmptyIdSupplier implements IdSupplier {
    @Override
    public void init(OaidCallback listener) {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getOaid() {
        return "";
    }
}
