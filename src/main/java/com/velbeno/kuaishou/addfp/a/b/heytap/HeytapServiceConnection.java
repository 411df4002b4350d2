/*
 * Connects the platform bind callbacks to HeytapIdentifier. On connect it wraps the binder as the
 * service interface and releases the thread waiting in init. On disconnect it clears the service,
 * so later getId calls fail and yield "".
 */
package com.velbeno.kuaishou.addfp.a.b.heytap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class HeytapServiceConnection implements ServiceConnection {
    private HeytapIdentifier identifier;

    HeytapServiceConnection(HeytapIdentifier identifier) {
        this.identifier = identifier;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // Assigned before countDown so the thread woken in init sees a non-null service; if
            // this line throws, the latch stays closed and init waits the full three seconds.
            this.identifier.service = HeytapIdServiceStub.asInterface(binder);
            if (this.identifier.serviceLatch != null) {
                this.identifier.serviceLatch.countDown();
            }

        } catch (Throwable e) {
            // ignored
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.identifier.service = null;
    }
}
