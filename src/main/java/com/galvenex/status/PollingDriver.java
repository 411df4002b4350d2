/*
 * Base for the polling drivers: a subclass arms its alarm in start and re-arms it in
 * onPollingAlarm. schedulePolling sets a single one-shot alarm that restarts the given service
 * class with the polling action and the driver's key, and sendSingleSync starts the service
 * immediately for one sync.
 */
package com.galvenex.status;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.dotc.ll.LocalLog;

public abstract class PollingDriver  {
    public abstract void start();
    public abstract void onPollingAlarm(String driverAction);

    /**
     * The service receives the driver's key under the same extra name that schedulePolling uses.
     */
    public static void sendSingleSync(Context context, Class<?> clz, String key) {
        try {
            Intent intent = new Intent(context, clz);
            intent.setAction("anay_action_stat_single_sync");
            intent.putExtra("anay_action_stat_polling_driver_key", key);
            context.startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void schedulePolling(Context context, Class<?> receiverClass, String action, long schedule , int id) {
        // Delays under 10 seconds are ignored and nothing is scheduled; 10 seconds itself is
        // accepted.
        if(schedule < 1000*10)  return;
        LocalLog.d("onPolling interval:" + schedule);
        Intent serviceintent = new Intent(context, receiverClass);
        serviceintent.setAction("anay_action_stat_polling");
        serviceintent.putExtra("anay_action_stat_polling_driver_key", action);
        // The same request code and intent give back the same PendingIntent, so each driver keeps
        // at most one pending alarm, with its extras refreshed by FLAG_UPDATE_CURRENT.
        PendingIntent pendingintent = PendingIntent.getService(context, id, serviceintent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (pendingintent == null) {
            return;
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first replaces any pending alarm for this id instead of adding a second one.
        alarm.cancel(pendingintent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, set is inexact, so a zero-length window asks for the exact time;
            // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device.
            alarm.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+schedule, 0, pendingintent);
        } else  {
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+schedule, pendingintent);
        }
    }
}
