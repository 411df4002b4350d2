/*
 * Drives the game task screen from an intent that carries three games and checks its two tabs,
 * pager, trial and retention lists, task launch and back button. The open helper builds the
 * activity with fixed trial dates. The page helper measures and lays out a pager page's ListView
 * so that its rows exist as child views. Both tests read rows by child index, so the row order
 * each list produces is part of what they check.
 */
package com.tencent.tmsecure.dksdk.ad.gameday;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.tencent.tmsecure.dksdk.Bean.SetInfo;
import com.tencent.tmsecure.dksdk.Bean.StyleAdEntityList;
import com.tencent.tmsecure.dksdk.R;
import com.tencent.tmsecure.dksdk.ad.WebViewActivity;
import com.tencent.tmsecure.dksdk.util.DownloadListenerManage;
import testsupport.Recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task screen: its two tabs over the pager, the trial and retention lists, a task's page, and back. */
@RunWith(RobolectricTestRunner.class)
public class GameDayActivityTest {
    /**
     * One day in milliseconds, computed in long so that the offsets in day cannot overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Runs after each test because the listener sits on a shared singleton and would otherwise
     * carry one test's recorder into the next.
     */
    @After
    public void forgetTheHost() {
        DownloadListenerManage.getInstance().mListener = null;
    }

    /** Game A tried two days ago, game B not tried, game C tried today. */
    private static GameDayActivity open() {
        // The dates are relative to the current clock, so the retention checks hold on any day the
        // tests run; a null date marks a game that was never tried.
        ArrayList<StyleAdEntityList> games = new ArrayList<>();
        games.add(new StyleAdEntityList("Game A", "Play A", null, "http://h5.evvitra.example/page/a", day(-2)));
        games.add(new StyleAdEntityList("Game B", "Play B", null, "http://h5.evvitra.example/page/b", null));
        games.add(new StyleAdEntityList("Game C", "Play C", null, "http://h5.evvitra.example/page/c", day(0)));
        // The screen reads all of these extras, so dropping one can break setup; SetInfo's 30 is
        // what later shows on the trial rows as "30秒".
        Intent intent = new Intent().putExtra("setInfo", new SetInfo(10, 30, "")).putExtra("channel", "ch_1")
                .putExtra("media_id", "user_1").putExtra("mShowCoin", "0.0").putExtra("mSwtime", 0)
                .putExtra("unit", "金币").putExtra("list", games);
        // setup() runs the lifecycle through resume, so the pager and its fragments exist before
        // any view is looked up.
        return Robolectric.buildActivity(GameDayActivity.class, intent).setup().get();
    }

    /**
     * Formats today shifted by whole days in the yyyy-MM-dd form the entity stores, so day(-2) is
     * the date two days back.
     */
    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + fromToday * DAY));
    }

    @Test
    public void theTabsAndThePagerSwitchTogetherAndBackClosesAndReports() {
        List<String> events = new ArrayList<>();
        // Recorder turns each listener call into a string appended to events, which is what the
        // back-button check compares.
        DownloadListenerManage.getInstance().mListener = Recorder.of(DownloadListenerManage.DownloadListener.class, events);
        GameDayActivity screen = open();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        TextView trial = screen.findViewById(R.id.tx_btn1), retention = screen.findViewById(R.id.tx_btn2);
        // One page for trial tasks and one for retention tasks.
        assertEquals(2, pager.getAdapter().getCount());
        // The trial list shows every game in intent order, whether or not it was tried.
        assertEquals(Arrays.asList("Game A", "Game B", "Game C"), tasks(page(pager, 0), R.id.game_one_list_message));
        assertEquals("30秒", ((TextView) page(pager, 0).getChildAt(0).findViewById(R.id.game_one_list_time)).getText().toString());
        assertEquals("2", ((TextView) page(pager, 0).getChildAt(0).findViewById(R.id.game_one_list_gold)).getText().toString());

        // Clicking a tab must move the pager, and moving the pager must recolour the tabs, so both
        // directions are checked.
        retention.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.RED, retention.getCurrentTextColor());
        assertEquals(Color.BLACK, trial.getCurrentTextColor());
        pager.setCurrentItem(0);
        assertEquals(Color.RED, trial.getCurrentTextColor());
        assertEquals(Color.BLACK, retention.getCurrentTextColor());

        // Row 1 is Game B, so the started page must carry B's title and URL.
        page(pager, 0).getChildAt(1).findViewById(R.id.game_one_btn).performClick();
        Intent task = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("Game B", task.getStringExtra("Title"));
        assertEquals("http://h5.evvitra.example/page/b", task.getStringExtra("Url"));

        // Back must report the close to the shared listener exactly once and then finish the
        // activity.
        screen.findViewById(R.id.btn_back).performClick();
        assertEquals(Arrays.asList("onClosed app true 试玩列表关闭 plaque"), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theRetentionTasksFallDueOneThreeAndSevenDaysAfterTheTrialAndCloseWhenPast() {
        GameDayActivity screen = open();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Switching to page 1 before reading it lets the retention fragment build its view.
        pager.setCurrentItem(1);
        ListView list = page(pager, 1);
        list.layout(0, 0, 320, 5000);
        // Twelve rows: for each of days 1, 3 and 7, a header row followed by one row per game, so
        // headers sit at 0, 4 and 8 and games at 1–3, 5–7 and 9–11.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(Arrays.asList("第1天", "第3天", "第7天"), Arrays.asList(text(list, 0, R.id.one_time),
                text(list, 4, R.id.three_time), text(list, 8, R.id.seven_time)));
        // Day 1: A's fell due yesterday and is past; B was never tried; C's falls due tomorrow.
        assertEquals(Arrays.asList(false, false, true), open(list, 1, R.id.one_newbtn));
        // Day 3 for A falls due tomorrow (tried at −2, so 2 + 1), and for C in three days, so both
        // are open; B stays closed because it has no trial date.
        assertEquals(Arrays.asList(true, false, true), open(list, 5, R.id.three_newbtn));
        // Day 7 falls due in five days for A and in seven for C, so the pattern matches day 3.
        assertEquals(Arrays.asList(true, false, true), open(list, 9, R.id.seven_newbtn));
        // The unit extra from the intent is shown on each retention row.
        assertEquals("金币", text(list, 7, R.id.game_three_list_unit));

        // Row 11 is the last row of the day-7 group, which is Game C's.
        list.getChildAt(11).findViewById(R.id.game_seven_btn).performClick();
        assertEquals("Game C", shadowOf(screen).getNextStartedActivity().getStringExtra("Title"));
    }

    /**
     * Measuring and laying out at a fixed 320×5000 makes the ListView create child views for all
     * rows; without this, getChildAt would return null.
     */
    private static ListView page(ViewPager pager, int position) {
        ListView list = (ListView) ((GameDayViewPagAdp) pager.getAdapter()).getItem(position).getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 5000);
        return list;
    }

    /**
     * Reads the text of one view inside a row that is already laid out.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Collects that view's text from every row that is currently laid out.
     */
    private static List<String> tasks(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list, i, id));
        }
        return texts;
    }

    /** Whether each of the three tasks from the row on is open (its task shown, not the closed text). */
    private static List<Boolean> open(ListView list, int first, int id) {
        // A task counts as open when its button view is VISIBLE; any other visibility means the
        // closed text is shown instead.
        List<Boolean> open = new ArrayList<>();
        for (int i = first; i < first + 3; i++) {
            open.add(list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE);
        }
        return open;
    }
}
