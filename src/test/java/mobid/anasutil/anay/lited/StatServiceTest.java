/*
 * Runs the stat service inside a host app under Robolectric, with StandInServer collecting its
 * requests. One test registers PageLifeTracker for activity callbacks and checks that a page is
 * stored in DatabaseProvider only once it pauses. It also checks that an activity implementing
 * IgnoreActivity is not stored. The other test starts StatService with user properties, runs its
 * queued work on StatDevice, and checks the three first reports and the delays of the next eleven
 * alarms.
 */
package mobid.anasutil.anay.lited;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.galvenex.status.ActivityRecord;
import com.galvenex.status.DatabaseProvider;
import com.galvenex.status.PageLifeTracker;
import standin.StandInServer;
import testsupport.StatDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stat service in a host app: the page tracking, the first sync with its reports, and the alarms. */
@RunWith(RobolectricTestRunner.class)
public class StatServiceTest {
    private StandInServer server;
    private Application app;
    private StatDevice device;

    /**
     * Implementing the IgnoreActivity marker is all this class does, and the first test shows that
     * this alone keeps its pause out of the database.
     */
    public static class IgnoredActivity extends Activity implements IgnoreActivity {
    }

    @Before
    public void startServerAndProcess() throws Exception {
        // A new server is started for each test and stopped in @After, so hits() holds only the
        // current test's requests.
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        device = new StatDevice();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPageIsStoredFromItsResumeToItsPause() throws Exception {
        // The tracker needs appContext before it is registered for lifecycle callbacks.
        // device.run() then executes the work it queued.
        PageLifeTracker.appContext = app;
        app.registerActivityLifecycleCallbacks(PageLifeTracker.getInstance());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(IgnoredActivity.class).setup().pause();
        device.run();
        // The plain Activity has resumed but not paused, so no page is stored yet. The ignored
        // activity did pause but is skipped.
        assertEquals(0, DatabaseProvider.getInstance(app).loadPendingPages(50, null).size());

        page.pause();
        device.run();
        List<ActivityRecord> pages = DatabaseProvider.getInstance(app).loadPendingPages(50, null);
        assertEquals(1, pages.size());
        assertEquals("android.app.Activity", pages.get(0).activity);
        // The stored times span resume to pause, so endTime is at least startTime, and both are
        // set.
        assertTrue(pages.get(0).startTime > 0 && pages.get(0).endTime >= pages.get(0).startTime);
    }

    @Test
    public void theFirstStartReportsOnceAndTheAlarmsBackOff() throws Exception {
        StatService.onStartService(app, "anay_status_task_properties", "{\"properties\":{\"level\":\"3\"}}");
        device.run();
        // The first run sends three reports, in the order nn, nu, np.
        assertEquals(Arrays.asList("nn", "nu", "np"), reports());

        List<String> alarms = new ArrayList<>();
        // Each fireNextAlarm returns the name and delay of the alarm it fired. After two 10 s
        // event alarms, one install alarm and one immediate event, the event delay stays at 10 s
        // three times, then 20 s three times, then 40 s.
        for (int i = 0; i < 11; i++) {
            alarms.add(device.fireNextAlarm());
        }
        assertEquals(Arrays.asList("anay_polling_driver_event after 10 s", "anay_polling_driver_event after 10 s",
                "anay_polling_driver_install after 10 s", "anay_polling_driver_event after 0 s",
                "anay_polling_driver_event after 10 s", "anay_polling_driver_event after 10 s",
                "anay_polling_driver_event after 10 s", "anay_polling_driver_event after 20 s",
                "anay_polling_driver_event after 20 s", "anay_polling_driver_event after 20 s",
                "anay_polling_driver_event after 40 s"), alarms);
        // Firing the alarms sends no further reports, so the total stays at three.
        assertEquals(3, reports().size());
    }

    private List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (String hit : server.hits()) {
            if (hit.startsWith("POST stat.example/zyt/nw/")) {
                // "POST stat.example/zyt/nw/" is 25 characters long, so substring(25, 27) takes
                // the two characters that follow it, for example nn from a hit on
                // stat.example/zyt/nw/nn.
                reports.add(hit.substring(25, 27));
            }
        }
        return reports;
    }
}
