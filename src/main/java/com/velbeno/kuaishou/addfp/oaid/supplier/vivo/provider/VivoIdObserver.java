/*
 * Re-runs the helper's query with the same type and package each time the observed content
 * changes.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.vivo.provider;

import android.database.ContentObserver;

/** Reads the id again when the provider tells of a change. */
public final class VivoIdObserver extends ContentObserver {
    private final VivoIdHelper helper;
    private final int type;
    private final String pkg;

    public VivoIdObserver(VivoIdHelper helper, int type, String pkg) {
        // With no Handler, onChange runs directly on the thread that delivers the notification.
        super(null);
        this.helper = helper;
        this.type = type;
        this.pkg = pkg;
    }

    @Override
    public void onChange(boolean selfChange) {
        helper.queryId(type, pkg);
    }
}
