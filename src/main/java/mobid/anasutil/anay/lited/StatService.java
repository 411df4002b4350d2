/*
 * Starts its two polling drivers once, when the service is created, and then handles every start
 * intent. A polling alarm is first passed to each driver on the calling thread, along with the
 * driver key; then, like a single-sync request, it triggers a status sync. A page-life event is
 * stored as a page row, and any other action is saved together with its data. All this work goes
 * through one static single-thread executor, so jobs run one at a time, in arrival order, off the
 * main thread.
 */
package mobid.anasutil.anay.lited;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dotc.ll.LocalLog;
import com.galvenex.status.ActivityRecord;
import com.galvenex.status.DatabaseProvider;
import com.galvenex.status.EventPollingDriver;
import com.galvenex.status.InstallPollingDriver;
import com.galvenex.status.PollingDriver;
import com.galvenex.status.StatusTask;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics service. Its polling drivers start with it; their alarms and single syncs come back
 * here and sync the status task. A page-life event goes into the store; any other action's data
 * is handed to the task to save. The work runs in order on one worker thread.
 */
public class StatService extends Service {
    public static boolean DebugMode = false;

    /**
     * Static, so the order of jobs holds across service instances in the process.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private PollingDriver[] drivers;
    private StatusTask statusTask;

    /** Starts the service with the action and its data. */
    public static void onStartService(Context context, String action, String data) {
        // The data travels as the "data" extra, which onStartCommand reads back.
        Intent intent = new Intent(context, StatService.class);
        intent.setAction(action);
        intent.putExtra("data", data);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        statusTask = new StatusTask(getApplicationContext(), "status");
        drivers = new PollingDriver[]{new EventPollingDriver(getApplicationContext(), StatService.class),
                new InstallPollingDriver(getApplicationContext(), StatService.class)};
        for (PollingDriver driver : drivers) {
            driver.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY, a restart by the system after the process is killed delivers a null
        // intent; nothing is done then.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        final String action = intent.getAction();
        final String data = intent.getStringExtra("data");
        if ("anay_action_stat_polling".equals(action)) {
            for (PollingDriver driver : drivers) {
                // Runs on the main thread before the sync is queued; every driver is given the
                // key, whichever driver it belongs to.
                driver.onPollingAlarm(intent.getStringExtra("anay_action_stat_polling_driver_key"));
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if ("anay_action_stat_polling".equals(action) || "anay_action_stat_single_sync".equals(action)) {
                    statusTask.onSync();
                } else if ("action_event_task_page_life".equals(action)) {
                    savePage(data);
                } else {
                    statusTask.onSave(action, data);
                }
            }
        });
        return START_STICKY;
    }

    /** A resume opens the page's row; a pause closes it. */
    private void savePage(String data) {
        ActivityRecord record = new Gson().fromJson(data, ActivityRecord.class);
        DatabaseProvider.DataStore dataStore = DatabaseProvider.getInstance(this);
        // A states value of 0 saves the row with state 0 and startTime; any other value is passed
        // through with endTime.
        if (record.states == 0) {
            dataStore.savePageState(record.activity, 0, record.startTime);
        } else {
            dataStore.markPagePaused(record.activity, record.states, record.endTime);
        }
        LocalLog.d("page " + record.activity + " states " + record.states);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound.
        return null;
    }
}
