package cn.evvitra.ad.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import cn.evvitra.ad.game.javabean.GameListJavaBean;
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
        // Four tiles in the others list mark the end of the load. Top and others are filled from
        // the same response.
        ADManager.getInstance().init("test-app", "media_1");
        Activity list = Robolectric.buildActivity(EvvitraJsActivity.class).setup().get();
        RecyclerView top = list.findViewById(R.id.rv_top);
        RecyclerView others = list.findViewById(R.id.rv_show);
        Looping.until(() -> others.getChildCount() == 4);

        assertEquals(Arrays.asList("top-1", "top-2", "top-3"), titles(top));
        assertEquals(Arrays.asList("game-1", "game-2", "game-3", "game-4"), titles(others));
        // The second tile's play count text is checked verbatim.
        assertEquals("200人在玩", ((TextView) others.getChildAt(1).findViewById(R.id.tv_try)).getText().toString());

        // Tapping the third tile starts `EvvitraGameActivity`, with that game's page URL under
        // `urlString`.
        others.getChildAt(2).performClick();
        Intent game = shadowOf(list).getNextStartedActivity();
        assertEquals(EvvitraGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://h5.evvitra.example/page/game-3", game.getStringExtra("urlString"));
    }

    @Test
    public void anIconThatArrivesAfterItsTileShowsAnotherGameStaysOutOfThatTile() throws Exception {
        ADManager.getInstance().init("test-app", "media_1");
        Activity list = Robolectric.buildActivity(EvvitraJsActivity.class).setup().get();
        RecyclerView others = list.findViewById(R.id.rv_show);
        // The wait covers both the tile count and a loaded icon on the second tile, so image
        // loading is known to be working before the race below.
        Looping.until(() -> others.getChildCount() == 4 && icon(others.getChildAt(1)) != null);
        // The holder is bound to game 0 and then re-bound to game 1 while the `late.png` request
        // is still in flight. After that request hits the server and a further second passes, the
        // final check reads the width of whatever bitmap the tile holds.
        List<GameListJavaBean.ListBean.OthersBean> games = new Gson().fromJson("[{\"icon\":\"http://dsp.example/dsp/image/late.png\"},"
                + "{\"icon\":\"http://dsp.example/dsp/image/game-2-icon.png\"}]", new TypeToken<List<GameListJavaBean.ListBean.OthersBean>>() { }.getType());
        GameAdapter adapter = new GameAdapter(list, games, false);
        GameAdapter.ItemHolder tile = adapter.createViewHolder(others, 0);
        adapter.bindViewHolder(tile, 0);
        adapter.bindViewHolder(tile, 1);
        Looping.until(() -> server.hits().contains("GET dsp.example/dsp/image/late.png"));
        // This fixed one-second wall-clock wait gives a late image delivery time to land if it
        // were going to.
        long end = System.currentTimeMillis() + 1000;
        Looping.until(() -> System.currentTimeMillis() > end);
        assertEquals(64, icon(tile.itemView).getWidth());
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryAsksAgain() throws Exception {
        ADManager.getInstance().init("test-app", "down_1");
        Activity list = Robolectric.buildActivity(EvvitraJsActivity.class).setup().get();
        View retry = list.findViewById(R.id.evvitra_retry);
        Looping.until(() -> retry.getVisibility() == View.VISIBLE);
        // Requests are counted before the retry, so the retry's request shows up as an increase.
        long asked = listRequests();

        // A retry click immediately shows the progress bar and hides the retry text. Once the new
        // request fails again, the retry text returns.
        list.findViewById(R.id.evvitra_click_retry).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.evvitra_progressbar).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.evvitra_click_retry).getVisibility());
        Looping.until(() -> listRequests() > asked);
        View retryText = list.findViewById(R.id.evvitra_click_retry);
        Looping.until(() -> retryText.getVisibility() == View.VISIBLE);
    }

    private long listRequests() {
        // Only hits for the `down_1` list count, using substring matching.
        return server.hits().stream().filter(hit -> hit.contains("/list?vmedia=down_1")).count();
    }

    private static Bitmap icon(View tile) {
        // This returns null when the tile has no drawable. The cast assumes any drawable set on
        // the tile is a `BitmapDrawable`.
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) tile.findViewById(R.id.iv_show)).getDrawable();
        return icon == null ? null : icon.getBitmap();
    }

    private static List<String> titles(RecyclerView games) {
        List<String> titles = new ArrayList<>();
        // Only attached child views are read, in layout order, so off-screen items are not
        // included.
        for (int i = 0; i < games.getChildCount(); i++) {
            titles.add(((TextView) games.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
