/*
 * Base for tests that drive EvvitraGameActivity the way its web page would. open initialises
 * ADManager, builds the activity with the GAME URL and a game id, and finds the object the
 * activity put on its WebView as the page's bridge. Tests call methods on page, and PageEvents,
 * installed as the WebView shadow by @Config, records the events the activity sends back; pageGets
 * checks those events and clears them. The @After method restores ADManager's switches and the
 * three managers' auto-load and clears the event list, because that state is static and would
 * otherwise carry into the next test.
 */
package testsupport;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.EvvitraBannerManager;
import cn.evvitra.ad.game.EvvitraGameActivity;
import cn.evvitra.ad.game.EvvitraRewardVideoManager;
import cn.evvitra.ad.game.EvvitraSplashManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A test of the game screen as its page sees it: it opens the screen, calls the bridge and hears the events. */
@Config(shadows = PageEvents.class)
public abstract class GameScreenTest extends StandInTest {
    protected static final String GAME = "http://h5.evvitra.example/page/game-1";
    protected ActivityController<EvvitraGameActivity> controller;
    protected EvvitraGameActivity game;
    protected EvvitraGameActivity.EvvitraJavaScriptinterface page;

    @After
    public void resetTheHostsSettings() {
        ADManager.getInstance().setXWebview(false).setTestLoadFailed(false).setClickView(null, null)
                .setEvvitraGamePlayTimeCallback(null);
        EvvitraBannerManager.init().setAutoLoad(true);
        EvvitraSplashManager.init().setAutoLoad(true);
        EvvitraRewardVideoManager.init().setAutoLoad(true);
        PageEvents.events.clear();
    }

    protected void open() {
        ADManager.getInstance().init("test-app", "media_1");
        controller = Robolectric.buildActivity(EvvitraGameActivity.class,
                new Intent().putExtra("urlString", GAME).putExtra("gameId", "g1")).setup();
        game = controller.get();
        // If no WebView holds the bridge, page is null; if the object has another type, the cast
        // throws ClassCastException.
        page = (EvvitraGameActivity.EvvitraJavaScriptinterface) PageEvents.bridge(game.getWindow().getDecorView());
    }

    protected static String ad(String tagid) {
        // Builds the JSON the page passes when asking for an ad; ad("t1") gives
        // {"tagid":"t1","appid":"test-app","vsdk":"17"}. tagid is inserted without escaping, so it
        // must not contain quotes.
        return "{\"tagid\":\"" + tagid + "\",\"appid\":\"test-app\",\"vsdk\":\"17\"}";
    }

    /** Waits for the page to have got just these events, in this order, and forgets them. */
    protected static void pageGets(String... events) throws InterruptedException {
        // Waits only until enough events have arrived and then compares the whole list, so an
        // extra event that arrived in the same looper pass makes the assertion fail instead of
        // being ignored.
        Looping.until(() -> PageEvents.events.size() >= events.length);
        assertEquals(Arrays.asList(events), new ArrayList<>(PageEvents.events));
        PageEvents.events.clear();
    }

    protected <T extends View> T shown(int id, Class<T> type) {
        return Views.find(game.findViewById(id), type);
    }

    /** Waits until the stand-in server got each of these tracking requests. */
    protected void tracked(String... tracking) throws InterruptedException {
        Looping.until(() -> {
            for (String url : tracking) {
                // Each tracking argument must match the rest of the recorded hit exactly after the
                // track/ path, including any query string.
                if (!server.hits().contains("GET api.gamecenter.example/track/" + url)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The user's finger goes down and up on the container, as its touch listener sees it. */
    protected static void touch(View container) {
        long now = SystemClock.uptimeMillis();
        View.OnTouchListener listener = shadowOf(container).getOnTouchListener();
        // Both events carry the same down time and event time, and the up lands two pixels right
        // of and below the down at (10, 20), so the listener sees a short press with almost no
        // movement.
        listener.onTouch(container, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        listener.onTouch(container, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, 22, 0));
    }
}
