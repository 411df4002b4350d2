package cn.evvitra.ad.news;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.evvitra.ad.R;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.game.EvvitraWebActivity;
import testsupport.Looping;
import testsupport.NewsFeed;
import testsupport.Screens;
import testsupport.StandInTest;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news feed: its first page, the detail page and the tracking, refresh, paging and the retries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class NewsFragmentTest extends StandInTest {
    /**
     * The prefix of a list request as the server records it. The category and page number are
     * appended in the tests.
     */
    private static final String LIST = "GET news.evvitra.example/news/list?media=media_1&submedia=sub_1&category=";
    private static final String TRACK = "GET news.evvitra.example/track/";

    @Test
    public void theFirstPageShowsNewsByTheirImagesAndTheAdInItsSlot() throws Exception {
        RecyclerView list = NewsFeed.list(NewsFeed.open("hot"));
        // Waiting for more than three children makes sure the image row and the ad slot are laid
        // out before they are read.
        Looping.untilDrawn(() -> list.getChildCount() > 3);
        assertEquals("hot news -1.0", text(list, 0, R.id.tv_news_title));
        assertEquals("Source 0", text(list, 0, R.id.tv_news_publisher_source));
        assertTrue(text(list, 0, R.id.tv_news_publisher_time).matches("刚刚|\\d+分钟前"));
        // The first item has no image view shown, while the second shows one.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_news_image).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_news_image).getVisibility());
        assertEquals("hot news -1.3", text(list, 3, R.id.tv_imagenews_title));
        ViewGroup ad = list.getChildAt(2).findViewById(R.id.nativeLayout_other);
        Looping.untilDrawn(() -> Views.find(ad, TextView.class, "Ad news_native_hot_-1_2") != null);
        assertTrue(server.hits().contains("GET api.gamecenter.example/ads?appid=news-app&tagid=news_native_hot_-1_2"));
        // Impressions are expected for the first news item and for the ad item.
        tracked("imp?id=hot_-1_0", "imp?id=hot_-1_2");
    }

    @Test
    public void aTapOnANewsItemOpensItsPageAndTrackingIsSentOnce() throws Exception {
        FragmentActivity host = NewsFeed.open("hot");
        RecyclerView list = NewsFeed.list(host);
        Looping.untilDrawn(() -> list.getChildCount() > 3);
        list.getChildAt(1).performClick();
        // The detail screen is `EvvitraNewsDetailActivity`, which the cast shows to be a kind of
        // `EvvitraWebActivity`. It loads the page for that news id.
        EvvitraWebActivity detail = (EvvitraWebActivity) Screens.startNext();
        assertEquals(EvvitraNewsDetailActivity.class, detail.getClass());
        assertEquals("http://h5.evvitra.example/page/news-hot_-1_1", shadowOf((android.webkit.WebView) detail.findViewById(R.id.wb_show)).getLastLoadedUrl());

        ViewGroup ad = list.getChildAt(2).findViewById(R.id.nativeLayout_other);
        Looping.untilDrawn(() -> Views.find(ad, ImageView.class) != null);
        // Two ad clicks, followed by a rebind of every row and a 300 ms pause, must still leave
        // exactly one click hit and one impression hit per id.
        Views.find(ad, ImageView.class).performClick();
        Views.find(ad, ImageView.class).performClick();
        assertEquals(EvvitraWebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tracked("clk?id=hot_-1_2", "imp?id=hot_-1_2");
        list.getAdapter().notifyDataSetChanged();
        Looping.untilDrawn(() -> Views.find(ad, ImageView.class) != null);
        Thread.sleep(300);
        assertEquals(1, count(TRACK + "clk?id=hot_-1_2"));
        assertEquals(1, count(TRACK + "imp?id=hot_-1_2"));
        assertEquals(1, count(TRACK + "imp?id=hot_-1_1"));
    }

    @Test
    public void pullToRefreshPutsTheNewerPageFirst() throws Exception {
        FragmentActivity host = NewsFeed.open("hot");
        RecyclerView list = NewsFeed.list(host);
        Looping.untilDrawn(() -> list.getChildCount() > 0);
        NewsFeed.pull(host);
        Looping.untilDrawn(() -> list.getAdapter().getItemCount() == 17);
        assertEquals("hot news -2.0", text(list, 0, R.id.tv_news_title));
        assertTrue(server.hits().contains(LIST + "hot&page=-2"));
    }

    @Test
    public void scrollingToTheEndLoadsTheOlderPagesUntilThereAreNoMore() throws Exception {
        FragmentActivity host = NewsFeed.open("hot");
        RecyclerView list = NewsFeed.list(host);
        Looping.untilDrawn(() -> list.getChildCount() > 0);
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        NewsFeed.scrollToEnd(host);
        Looping.untilDrawn(() -> list.getAdapter().getItemCount() == 17);
        // The one insertion is eight items at position 8: the second page is appended after the
        // first page's eight items.
        assertEquals(Arrays.asList("8+8"), inserted);
        NewsFeed.scrollToEnd(host);
        Looping.untilDrawn(() -> list.getAdapter().getItemCount() == 25);
        NewsFeed.scrollToEnd(host);
        Looping.untilDrawn(() -> NewsFeed.footer(host, "没有更多了") != null);
        // The last child is the footer, so the final news row sits at `childCount - 2`.
        assertEquals("hot news 2.7", text(list, list.getChildCount() - 2, R.id.tv_imagenews_title));
        assertEquals(25, list.getAdapter().getItemCount());
        assertTrue(server.hits().contains(LIST + "hot&page=3"));
    }

    @Test
    public void failedLoadsShowTheirRetryViewsAndRetryLoadsThePageAgain() throws Exception {
        // `down_hot` fails each page's first request. The full-screen retry view shows, and
        // retrying costs a second `page=-1` request.
        FragmentActivity host = NewsFeed.open("down_hot");
        RecyclerView list = NewsFeed.list(host);
        View retry = host.findViewById(R.id.ll_show_no_wifi_retry);
        Looping.untilDrawn(() -> retry.getVisibility() == View.VISIBLE);
        host.findViewById(R.id.tv_try_again).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.ld_show_loading).getVisibility());
        Looping.untilDrawn(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(2, count(LIST + "down_hot&page=-1"));

        // The page-1 failure shows a retry footer, and tapping it loads the page with a second
        // request.
        NewsFeed.scrollToEnd(host);
        Looping.untilDrawn(() -> NewsFeed.footer(host, "加载失败，点击重试") != null);
        NewsFeed.footer(host, "加载失败，点击重试").performClick();
        Looping.untilDrawn(() -> list.getAdapter().getItemCount() == 17);
        assertEquals(2, count(LIST + "down_hot&page=1"));

        // A failed pull only shows a toast. It keeps all 17 items and does not bring back the
        // full-screen retry view.
        NewsFeed.pull(host);
        Looping.untilDrawn(() -> "网络错误，请检查网络连接！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void anAdThatArrivesAfterItsRowShowsAnotherItemStaysOutOfThatRow() throws Exception {
        FragmentActivity host = NewsFeed.open("hot");
        // The row is bound to `ad_a`, then to `ad_b`, then back to `ad_a` while `ad_b`'s request
        // is in flight. After one second, the row must still show `ad_a`.
        List<EvvitraNewsList> items = new Gson().fromJson("[{\"is_ad\":true,\"ad\":{\"map\":{\"tagid\":\"ad_a\"}}},"
                + "{\"is_ad\":true,\"ad\":{\"map\":{\"tagid\":\"ad_b\"}}}]", new TypeToken<List<EvvitraNewsList>>() { }.getType());
        NewsAdapter adapter = new NewsAdapter(host, items);
        RecyclerView.ViewHolder row = adapter.createViewHolder(NewsFeed.list(host), 9);
        adapter.bindViewHolder(row, 0);
        Looping.until(() -> Views.find((ViewGroup) row.itemView, TextView.class, "Ad ad_a") != null);
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 0);
        Looping.until(() -> server.hits().contains("GET api.gamecenter.example/ads?appid=news-app&tagid=ad_b"));
        long end = System.currentTimeMillis() + 1000;
        Looping.until(() -> System.currentTimeMillis() > end);
        assertNotNull(Views.find((ViewGroup) row.itemView, TextView.class, "Ad ad_a"));
    }

    @Test
    public void aRetryThatFailsAgainOffersTheRetryAgain() throws Exception {
        // `off_hot` fails every time, so the retry view returns. The request count is two, and the
        // loading view is hidden again.
        FragmentActivity host = NewsFeed.open("off_hot");
        View tryAgain = host.findViewById(R.id.tv_try_again);
        Looping.untilDrawn(tryAgain::isShown);
        tryAgain.performClick();
        Looping.untilDrawn(tryAgain::isShown);
        assertEquals(2, count(LIST + "off_hot&page=-1"));
        assertEquals(View.GONE, host.findViewById(R.id.ld_show_loading).getVisibility());
    }

    private static String text(RecyclerView list, int child, int id) {
        return ((TextView) list.getChildAt(child).findViewById(id)).getText().toString();
    }

    private long count(String hit) {
        // Hits are counted by exact match, so query strings must be complete.
        return server.hits().stream().filter(hit::equals).count();
    }

    private void tracked(String... urls) throws InterruptedException {
        // This waits until every given tracking path, prefixed with `TRACK`, has reached the
        // server, in any order.
        Looping.untilDrawn(() -> {
            for (String url : urls) {
                if (!server.hits().contains(TRACK + url)) {
                    return false;
                }
            }
            return true;
        });
    }
}
