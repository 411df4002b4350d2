/*
 * Drives the polling drivers by hand and reads their alarms back from Robolectric's AlarmManager
 * shadow. Each driver's alarm is found by the key its intent carries. A new driver object on a
 * fresh StatDevice plays a new process that finds the earlier state in the store.
 */
package com.galvenex.status;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobid.anasutil.anay.lited.StatService;
import testsupport.StatDevice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The polling drivers' alarms: the event driver's back-off and its stored state, the install driver's fixed times. */
@RunWith(RobolectricTestRunner.class)
public class PollingDriverTest {
    private static final String EVENT = "anay_polling_driver_event";
    private static final String INSTALL = "anay_polling_driver_install";
    private Application app;

    @Before
    public void newProcess() throws Exception {
        new StatDevice();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theEventAlarmBacksOffToItsCapAndKeepsItsStateAcrossProcesses() throws Exception {
        EventPollingDriver driver = new EventPollingDriver(app, StatService.class);
        driver.start();
        List<Long> delays = new ArrayList<>(Arrays.asList(delay(EVENT)));
        for (int i = 0; i < 15; i++) {
            driver.onPollingAlarm(EVENT);
            delays.add(delay(EVENT));
        }
        // Start and the first five alarms give 10 seconds and the next three give 20. After that
        // each delay doubles until 1280 times 2 is capped at 1800.
        assertEquals(Arrays.asList(10L, 10L, 10L, 10L, 10L, 10L, 20L, 20L, 20L, 40L, 80L, 160L, 320L, 640L, 1280L, 1800L),
                delays);

        driver = new EventPollingDriver(app, StatService.class);
        // A new driver reads the stored state, so its next alarm stays at the cap.
        driver.onPollingAlarm(EVENT);
        assertEquals(1800L, (long) delay(EVENT));
        driver.start();
        // Starting again drops the delay to 40, not back to 10.
        assertEquals(40L, (long) delay(EVENT));
    }

    @Test
    public void aStoredStateThatCannotBeReadRestartsTheBackOff() throws Exception {
        // A stored value that lacks the expected form makes start begin the back-off again from
        // 10.
        DatabaseProvider.getInstance(app).saveStatus("poll_time_db_key", "640");
        new EventPollingDriver(app, StatService.class).start();
        assertEquals(10L, (long) delay(EVENT));
    }

    @Test
    public void theInstallAlarmComesAfter30SecondsThenEveryTwoHoursBesideTheEventAlarm() throws Exception {
        InstallPollingDriver install = new InstallPollingDriver(app, StatService.class);
        install.start();
        assertEquals(30L, (long) delay(INSTALL));
        new EventPollingDriver(app, StatService.class).start();
        // The install driver ignores the event key, so the event alarm keeps 10 while its own
        // alarm becomes two hours.
        install.onPollingAlarm(EVENT);
        install.onPollingAlarm(INSTALL);
        assertEquals(7200L, (long) delay(INSTALL));
        assertEquals(10L, (long) delay(EVENT));
        // Each driver holds exactly one alarm.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Seconds until the driver's pending alarm. */
    private Long delay(String key) {
        // Integer division drops any part second, and null means no alarm carries the key.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (key.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("anay_action_stat_polling_driver_key"))) {
                return (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000;
            }
        }
        return null;
    }
}
