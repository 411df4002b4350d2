/*
 * Keeps one process-wide helper built over the application context. Its constructor probes once
 * whether the provider authority resolves, and queryId reads rows from that provider. Only OAID
 * reads are stored, in the static oaid field, which VivoIdObserver refreshes when the provider
 * reports a change.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.vivo.provider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velbeno.kuaishou.addfp.android.common.Logger;

/**
 * Reads the ids from Vivo's id provider (content://com.vivo.vms.IdProvider). The device gives its
 * ids when that provider is there.
 */
public final class VivoIdHelper {
    private static final String AUTHORITY = "com.vivo.vms.IdProvider";
    private static final String[] TYPES = {"OAID", "VAID", "AAID"};

    public static VivoIdHelper instance;
    public static String oaid;
    public static VivoIdObserver oaidObserver;

    public Context context;
    public boolean supported;

    private VivoIdHelper(Context context) {
        this.context = context;
        // Acquiring and then releasing a client serves only as a presence check. supported stays
        // fixed for the helper's whole life.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
        supported = client != null;
        if (client != null) {
            client.release();
        }
    }

    public static synchronized VivoIdHelper getInstance(Context context) {
        if (instance == null) {
            // Stores the application context so that the static singleton does not hold an
            // Activity.
            instance = new VivoIdHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Reads the id of the type (0 OAID, 1 VAID, 2 AAID; the last two per package); the OAID is kept in oaid. */
    public void queryId(int type, String pkg) {
        Uri uri = Uri.parse("content://" + AUTHORITY + "/IdentifierId/" + TYPES[type] + (pkg == null ? "" : "_" + pkg));
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read, and VAID or AAID results are discarded. A null cursor or
            // an empty result leaves oaid as it was.
            if (cursor != null && cursor.moveToNext() && type == 0) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
