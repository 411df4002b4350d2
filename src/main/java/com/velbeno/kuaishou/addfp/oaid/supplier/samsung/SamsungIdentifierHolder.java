package com.velbeno.kuaishou.addfp.oaid.supplier.samsung;

/** The one Samsung identifier of the process. */
public final class SamsungIdentifierHolder {
    public static final SamsungIdentifier INSTANCE = new SamsungIdentifier();
}
