/*
 * Lifecycle contract for an id source: init starts it and reports through the callback, shutdown
 * releases it, and the other methods answer afterwards.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier;

import com.velbeno.kuaishou.addfp.oaid.callback.OaidCallback;

/** A vendor's source of the device's ids. */
public interface IdSupplier {
    void init(OaidCallback listener);

    void shutdown();

    boolean isLimited();

    boolean isSupported();

    String getOaid();
}
