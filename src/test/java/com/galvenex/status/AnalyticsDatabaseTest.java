/*
 * Exercises DatabaseProvider's DataStore, building a new StatDevice before taking the store in
 * every test; the exact counts assume the store starts empty. The loaders take a limit and an
 * optional list that they fill with row ids for later deleting. Some loaders also take a key to
 * filter by.
 */
package com.galvenex.status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.StatDevice;

import static org.junit.Assert.assertEquals;

/** The event store: its batches of 50 at most, deleted by the ids they gave, the counters, the pages and the up times. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDatabaseTest {
    private DatabaseProvider.DataStore store;

    @Before
    public void newProcess() throws Exception {
        new StatDevice();
        store = DatabaseProvider.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eventsComeInBatchesOf50AndGoByTheirIds() {
        // The first 55 events belong to user-1 and the last 5 to user-2.
        for (int i = 0; i < 60; i++) {
            store.saveEvent("event " + i, i < 55 ? "user-1" : "user-2");
        }
        List<Long> ids = new ArrayList<>();
        assertEquals(50, store.loadEvents(50, ids, null).size());
        assertEquals(50, ids.size());
        // A key returns only that key's rows, while a null key, or as below an empty one, returns
        // all rows.
        assertEquals(5, store.loadEvents(50, null, "user-2").size());
        store.deleteRows("event", ids);
        // The 10 left are events 50 to 59, oldest first, from both keys.
        List<String> rest = store.loadEvents(50, null, "");
        assertEquals(10, rest.size());
        assertEquals("event 50", rest.get(0));
    }

    @Test
    public void adEventsOfAKeyComeWithoutTheOtherKeysRows() {
        store.saveAdEvent("ad 1", "user-1");
        store.saveAdEvent("ad 2", "user-2");
        List<Long> ids = new ArrayList<>();
        assertEquals(Arrays.asList("ad 2"), store.loadAdEvents(50, ids, "user-2"));
        assertEquals(1, ids.size());
        // With a null key, both keys' ads come back.
        assertEquals(2, store.loadAdEvents(50, null, null).size());
    }

    @Test
    public void countersAddUpByEvent() {
        // Counts for the same event add up, so 4 plus 3 gives 7, and the first event saved comes
        // back first.
        store.saveEventCount("open", 4);
        store.saveEventCount("close", 1);
        store.saveEventCount("open", 3);
        List<CountEvent> counts = store.loadEventCounts(50, null);
        assertEquals(2, counts.size());
        assertEquals("open", counts.get(0).event);
        assertEquals(7, counts.get(0).count);
        assertEquals(1, counts.get(1).count);
    }

    @Test
    public void onlyPausedPagesArePendingWithTheirTimes() {
        // A page is pending only when it has a start row in state 0 and a pause in state 1.
        // NeverResumed has no start row, so it is left out.
        store.savePageState("MainActivity", 0, 100L);
        store.savePageState("GameActivity", 0, 150L);
        store.markPagePaused("MainActivity", 1, 300L);
        store.markPagePaused("NeverResumed", 1, 400L);
        List<Long> ids = new ArrayList<>();
        List<ActivityRecord> pages = store.loadPendingPages(50, ids);
        assertEquals(1, pages.size());
        assertEquals("MainActivity", pages.get(0).activity);
        assertEquals(100L, pages.get(0).startTime);
        assertEquals(300L, pages.get(0).endTime);
        // Deleting the returned ids removes MainActivity, and GameActivity becomes pending once it
        // is paused.
        store.deleteIds("page", ids);
        store.markPagePaused("GameActivity", 1, 500L);
        assertEquals("GameActivity", store.loadPendingPages(50, null).get(0).activity);
    }

    @Test
    public void upTimesAddUpByDateAndTodayStaysOut() {
        // Rows with the same date add up: 120 plus 30 for time and 2 plus 1 launches. The date
        // passed to the loader counts as today and is left out.
        store.saveProcessUpTime(upTime("2026-12-14", 120, 2));
        store.saveProcessUpTime(upTime("2026-12-14", 30, 1));
        store.saveProcessUpTime(upTime("2026-12-15", 60, 1));
        List<ProgressRecord> days = store.loadProcessUpTimes("2026-12-15", 50, null);
        assertEquals(1, days.size());
        assertEquals("2026-12-14", days.get(0).date);
        assertEquals(150L, days.get(0).time);
        assertEquals(3L, days.get(0).launch);
    }

    private static ProgressRecord upTime(String date, long time, long launch) {
        ProgressRecord record = new ProgressRecord();
        record.date = date;
        record.time = time;
        record.launch = launch;
        return record;
    }
}
