/*
 * Must be registered for ACTION_PACKAGE_ADDED with the package data scheme. The package name is
 * the data uri's scheme-specific part, so package:com.x.y gives com.x.y. Other actions are
 * ignored.
 */
package com.tencent.tmsecure.dksdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The system's package broadcasts: an added package's name goes to BootReceiverListener. */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            BootReceiverListener.getInstance().listener(intent.getData().getSchemeSpecificPart());
        }
    }
}
