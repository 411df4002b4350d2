/*
 * Reads the advertising identifier from a content provider through VivoIdHelper rather than
 * binding a service, so init never waits. Below Android P, init reports failure along with an
 * EmptyIdSupplier. Otherwise it reports the helper's supported flag along with this supplier.
 * getOaid fills the helper's static cache on first use and registers a content observer once so
 * that later changes are picked up.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.vivo;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.velbeno.kuaishou.addfp.android.common.EmptyIdSupplier;
import com.velbeno.kuaishou.addfp.android.common.Logger;
import com.velbeno.kuaishou.addfp.oaid.callback.OaidCallback;
import com.velbeno.kuaishou.addfp.oaid.supplier.IdSupplier;
import com.velbeno.kuaishou.addfp.oaid.supplier.vivo.provider.VivoIdHelper;
import com.velbeno.kuaishou.addfp.oaid.supplier.vivo.provider.VivoIdObserver;

public final class VivoIdSupplier implements IdSupplier {
    public String oaid = "";
    private Context context;

    public VivoIdSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final void init(OaidCallback listener) {
        try {
            // Android P is API level 28; on older releases the listener receives an
            // EmptyIdSupplier, not this object.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (listener != null) {
                    listener.onResult(false, new EmptyIdSupplier());
                }
                return;
            }

            if (listener != null) {
                listener.onResult(isSupported(), this);
            }

        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    @Override
    public final void shutdown() {
    }

    @Override
    public final boolean isLimited() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        // getInstance is given this supplier's context on every call, so isSupported and getOaid
        // consult the same helper.
        return VivoIdHelper.getInstance(this.context).supported;
    }

    @Override
    public final String getOaid() {
        VivoIdHelper helper = VivoIdHelper.getInstance(this.context);
        String oaid = null;
        if (helper.supported) {
            // The cached value lives in a static field of VivoIdHelper, so queryId runs only while
            // it is still null, not on every call.
            if (VivoIdHelper.oaid == null) {
                helper.queryId(0, null);
                // watch the provider so later changes of the OAID are picked up
                if (VivoIdHelper.oaidObserver == null) {
                    VivoIdHelper.oaidObserver = new VivoIdObserver(VivoIdHelper.instance, 0, null);
                    helper.context.getContentResolver()
                            .registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                            true, VivoIdHelper.oaidObserver);
                }
            }
            oaid = VivoIdHelper.oaid;
        }
        // Both an unsupported device, which leaves oaid null, and an empty cached value come back
        // as "".
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }
}
