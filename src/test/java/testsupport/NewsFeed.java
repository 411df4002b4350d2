/*
 * Hosts NewsFragment in a plain FragmentActivity and acts as a user on its list. open initialises
 * ADManager and adds the fragment, marked visible, into the content view. scrollToEnd waits for
 * layout to settle and then replays a drag to the bottom, footer scrolls back to the last item and
 * finds its text, and pull calls the swipe layout's refresh listener directly. Every helper finds
 * the list by R.id.rv_discovery in the host that open returns.
 */
package testsupport;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.news.NewsFragment;

/** The host of the news feed, as a tab of its pager shows it, and the user's scroll through it. */
public final class NewsFeed {

    /** A screen showing NewsFragment for the category (media media_1, sub-media sub_1), as the visible tab. */
    public static FragmentActivity open(String category) {
        ADManager.getInstance().init("news-app", "media_1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment news = NewsFragment.newInstance(category, "media_1", "sub_1");
        // The visible hint is set before the fragment is added, as a pager does for its current
        // tab; commitNow attaches it at once, so its views exist when open returns.
        news.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        return host;
    }

    public static RecyclerView list(FragmentActivity host) {
        return host.findViewById(R.id.rv_discovery);
    }

    /** Once the list's changes are laid out, the user drags it up to its end, holds still and lets go. */
    public static void scrollToEnd(FragmentActivity host) throws InterruptedException {
        RecyclerView list = list(host);
        Looping.untilDrawn(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        int y = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Thirty moves of 300 px each, 100 ms apart, take the finger from y 0 to y -9000; dragging
        // upward brings later items into view, so a list shorter than about 9000 px reaches its
        // end.
        for (int time = 1; time <= 30; time++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, time * 100, MotionEvent.ACTION_MOVE, 100, y -= 300, 0));
        }
        // One last move at the same y, 10 ms before the finger lifts, keeps the velocity tracked
        // at release near zero, so the list stops where the drag left it instead of flinging.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 9990, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10000, MotionEvent.ACTION_UP, 100, y, 0));
    }

    /** The list's footer when it shows the text, with the list's end brought back into view (images loading above move it). */
    public static TextView footer(FragmentActivity host, String text) {
        RecyclerView list = list(host);
        // The last position is the item count minus one; an empty adapter gives -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return Views.find(list, TextView.class, text);
    }

    /**
     * The user pulls the list down from its top. The layout calls its refresh listener when the
     * spinner's animation ends, which runs only while the screen is drawn, so this calls it.
     */
    public static void pull(FragmentActivity host) throws Exception {
        // The field is read by reflection because SwipeRefreshLayout has no getter for its
        // listener; if the support library's field has a different name, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(host.findViewById(R.id.swipe_discovery_refresh))).onRefresh();
    }
}
