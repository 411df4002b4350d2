package cn.evvitra.ad.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import testsupport.Looping;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game list: tiles from the game-list server, a tap opening the game, and the retry after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class EvvitraJsActivityTest extends StandInTest {

    @After
    public void forgetTheFragment() {
        ADManager.getInstance().getEvvitraFragment().destroy();
    }

    @Test
    public void theListShowsTopAndOtherGamesAndATapOpensTheGame() throws Exception {
        ADManager.getInstance().init("test-app", "media_1");
        Activity list = Robolectric.buildActivity(EvvitraJsActivity.class).setup().get();
        RecyclerView top = list.findViewById(R.id.rv_top);
        RecyclerView others = list.findViewById(R.id.rv_show);
        Looping.until(() -> others.getChildCount() == 4);

        assertEquals(Arrays.asList("top-1", "top-2", "top-3"), titles(top));
        assertEquals(Arrays.asList("game-1", "game-2", "game-3", "game-4"), titles(others));
        assertEquals("200人在玩", ((TextView) others.getChildAt(1).findViewById(R.id.tv_try)).getText().toString());

        others.getChildAt(2).performClick();
        Intent game = shadowOf(list).getNextStartedActivity();
        assertEquals(EvvitraGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://h5.evvitra.example/page/game-3", game.getStringExtra("urlString"));
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryAsksAgain() throws Exception {
        ADManager.getInstance().init("test-app", "down_1");
        Activity list = Robolectric.buildActivity(EvvitraJsActivity.class).setup().get();
        View retry = list.findViewById(R.id.evvitra_retry);
        Looping.until(() -> retry.getVisibility() == View.VISIBLE);
        long asked = listRequests();

        list.findViewById(R.id.evvitra_click_retry).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.evvitra_progressbar).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.evvitra_click_retry).getVisibility());
        Looping.until(() -> listRequests() > asked);
    }

    private long listRequests() {
        return server.hits().stream().filter(hit -> hit.contains("/list?vmedia=down_1")).count();
    }

    private static List<String> titles(RecyclerView games) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < games.getChildCount(); i++) {
            titles.add(((TextView) games.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
