/*
 * Drives the stat service under Robolectric the way a freshly started process would. The
 * constructor clears the static state that earlier tests in the same JVM may have left behind.
 * run() creates the service on the first started intent, hands it every pending intent with a
 * rising start id, then waits on its worker executor. fireNextAlarm() moves the clock to the
 * earliest alarm, fires it and calls run(), so the intents the alarm starts reach the service.
 * Make a new StatDevice for each test, before anything touches those singletons.
 */
package testsupport;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

import com.galvenex.status.ConfigManager;
import com.galvenex.status.DatabaseProvider;
import com.galvenex.status.DeviceInfo;
import mobid.anasutil.anay.lited.StatService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device under the stat service, in a new process: it creates the service when the app first
 * starts it, hands it each intent, and fires its alarms when their time comes.
 */
public final class StatDevice {
    /**
     * The Robolectric application, whose shadow records every service started through it until
     * run() takes it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the first started intent arrives, then kept, so later intents go to the same
     * created instance, as in one process.
     */
    private ServiceController<StatService> service;
    /**
     * Counts up across all run() calls, so every start gets a new id: three intents give ids 1, 2
     * and 3.
     */
    private int startId;

    public StatDevice() throws Exception {
        // Sets the static field named instance to null on each class, so state built in an earlier
        // test is not reused in this one.
        for (Class<?> type : new Class<?>[]{DatabaseProvider.class, ConfigManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Put back to -1 for every new device, so a value that one test sets does not carry into
        // the next.
        Field bucketOverride = DeviceInfo.class.getDeclaredField("bucketOverride");
        bucketOverride.setAccessible(true);
        bucketOverride.set(null, -1);
    }

    /** Hands the service the intents it was started with, and waits for its worker to finish them. */
    public void run() throws Exception {
        // Each call takes the next intent off the recorded queue. The loop therefore ends only
        // when no started intent is left, including any started while an earlier one was being
        // handled.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                // The service is built and created only once, on the first intent; later intents
                // only get startCommand.
                service = Robolectric.buildService(StatService.class, intent).create();
            }
            // Flags are always 0, and the id is the next in the running count.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // worker is a static field, so it is read with get(null) and needs no service instance.
        Field worker = StatService.class.getDeclaredField("worker");
        worker.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(() -> { }).get();
    }

    /** The time passes until the next alarm, which fires; returns its driver's key and its delay in seconds. */
    public String fireNextAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Only looks at the earliest scheduled alarm, without removing it. One must be scheduled,
        // or alarm is null and the next line throws.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // In milliseconds, measured on the elapsed-realtime clock. An alarm due at 90500 with the
        // clock at 500 gives 90000.
        long delay = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        // Advances the shadow clock by exactly the delay and runs the main-looper tasks due by
        // then, so the service sees the time it expects at firing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        // Sends the alarm's pending intent. A service intent lands in the started-service queue
        // that the run() below delivers.
        alarms.fireAlarm(alarm);
        run();
        // The report reads the key from the pending intent's saved extras, which gives "null" if
        // the extra is absent. The delay is cut down to whole seconds: 90999 ms is reported as "90
        // s".
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("anay_action_stat_polling_driver_key")
                + " after " + delay / 1000 + " s";
    }
}
