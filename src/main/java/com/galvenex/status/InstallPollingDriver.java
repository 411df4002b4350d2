/*
 * Arms a repeating alarm for the install action: the first fires after 30 seconds, and each alarm
 * for this action re-arms the next one 2 hours out, or 3 minutes in debug mode.
 */
package com.galvenex.status;

import android.content.Context;

import mobid.anasutil.anay.lited.StatService;

public final class InstallPollingDriver extends PollingDriver {
    private Context context;
    private Class<?> receiverClass;

    public InstallPollingDriver(final Context context, final Class<?> clz) {
        this.context = context;
        this.receiverClass = clz;
    }

    @Override
    public final void start() {
        final String event = "anay_polling_driver_install";
        final long schedule = 30 * 1000L;
        // Request code 100200 keeps this alarm's PendingIntent apart from the event driver's
        // 100100.
        final int id = 100200;
        schedulePolling(context, receiverClass, event, schedule, id);
    }

    @Override
    public final void onPollingAlarm(final String action) {
        if (action != null && action.length() > 0) {
            final String event = "anay_polling_driver_install";
            if (event.equals(action)) {
                final int secs = StatService.DebugMode ? 3 * 60 : 60 * 60 * 2;
                final long schedule = secs * 1000L;
                final int id = 100200;
                schedulePolling(context, receiverClass, event, schedule, id);
            }
        }
    }
}
