/*
 * Connects the platform bind callbacks to SamsungIdentifier: on connect it stores the wrapped
 * service and opens the latch init waits on, and on disconnect it clears the service.
 */
package com.velbeno.kuaishou.addfp.oaid.supplier.samsung;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SamsungServiceConnection implements ServiceConnection {
    private SamsungIdentifier identifier;

    SamsungServiceConnection(SamsungIdentifier identifier) {
        this.identifier = identifier;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // Stored before countDown so the thread released in init finds it set; an exception
            // here leaves the latch closed, and init then reports failure after two seconds.
            this.identifier.service = SamsungIdServiceStub.asInterface(binder);
            if (this.identifier.serviceLatch != null) {
                this.identifier.serviceLatch.countDown();
            }

        } catch (Throwable e) {
            // ignored
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clearing service makes isServiceBound false, so isSupported and getOaid on the supplier
        // start returning false and "".
        this.identifier.service = null;
    }
}
