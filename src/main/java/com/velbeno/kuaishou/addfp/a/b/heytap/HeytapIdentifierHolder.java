/*
 * Keeps a single HeytapIdentifier, created when this holder class is first loaded.
 */
package com.velbeno.kuaishou.addfp.a.b.heytap;

/** The one Heytap identifier of the process. */
public final class HeytapIdentifierHolder {
    public static final HeytapIdentifier INSTANCE = new HeytapIdentifier();
}
