/*
 * Drives VideoAdManager through VideoReflection.handleResponse with two kinds of RequestHolder.
 * Reward-video holders carry a creative_list that syncs the creative cache. Video holders send
 * their answer to a VideoAdLoadListener. The cache is read back as a comma string of cids and
 * impids, and native answers collect in results until a callback lands. Each test starts from an
 * empty CreativeStore.
 */
package com.bradanor.video.core;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.enums.VideoLoadType;
import com.bradanor.base.utils.VideoReflection;
import com.bradanor.video.cache.CreativeStore;
import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Looping;
import testsupport.Screens;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VideoAdManager as the base layer reaches it: creative sync and cache hooks, and native video responses. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdManagerTest extends StandInTest {
    /**
     * Holds, in order, the AGVideo or AGError from nativeVideo and then the native listener's
     * event names, so one list shows the whole sequence.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void emptyCache() {
        // The sync test reads the files directory through ContextHolder, so it is set before the
        // store is reset.
        ContextHolder.init(app);
        CreativeStore.getInstance(app).reset();
    }

    @Test
    public void aSyncDownloadsNewCreativesAndReleasesTheOnesTheServerDropped() throws Exception {
        // Syncs one video and one image creative. In the cid string each cid is followed by its
        // impid, which is imp_ plus the cid.
        sync(VideoLoadType.INIT, "v_a", "video/a.mp4", "i_a", "image/a.png");
        // Picasso hands its result over after a batch delay, on a clock that runs as the main looper's does.
        Looping.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cids().equals("i_a,imp_i_a,v_a,imp_v_a");
        });
        // A downloaded creative is stored as a file named by its cid inside the suib_creative
        // folder.
        assertTrue(new File(ContextHolder.getGlobalAppContext().getFilesDir(), "suib_creative/v_a").isFile());

        // A COMPLETE sync that leaves out i_a and adds v_b only adds, so i_a stays listed until
        // clearExpired removes what the last list left out.
        sync(VideoLoadType.COMPLETE, "v_a", "video/a.mp4", "v_b", "video/b.mp4");
        assertEquals("i_a,imp_i_a,v_a,imp_v_a,v_b,imp_v_b", cids());
        CreativeStore.getInstance(app).clearExpired();
        assertEquals("v_a,imp_v_a,v_b,imp_v_b", cids());
    }

    @Test
    public void aNativeVideoResponseGivesAZCNativeVideoThatPlaysInItsViewAndTracksItsClick() throws Exception {
        ZCNativeVideo ad = (ZCNativeVideo) nativeVideo(Utils.httpGet("http://video.example/suib/ads?type=native&slot_id=n1"));
        assertEquals(Arrays.asList("Video ad n1", "Native video for n1", "Open"),
                Arrays.asList(ad.getTitle(), ad.getDesc(), ad.getButtonStr()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Button action = new Button(host);
        LinearLayout layout = new LinearLayout(host);
        layout.addView(ad.getNativeVideoAdView());
        layout.addView(action);
        ad.registerForTracking(action, new NativeVideoAdListener() {
            @Override
            public void videoStart() {
                results.add("start");
            }

            @Override
            public void videoClicked() {
                results.add("clicked");
            }

            @Override
            public void videoFinish() {
                results.add("finish");
            }

            @Override
            public void videoError(Exception exception) {
                results.add("error");
            }
        });
        host.setContentView(layout);
        action.performClick();
        Screens.playToEnd(host);
        // The loaded ad leads the list. start comes before clicked even though the click runs
        // before playToEnd, so playback has begun by the time the layout is shown.
        assertEquals(Arrays.asList(ad, "start", "clicked", "finish"), results);
        // Click tracking is sent in the background, so the test waits for the server to record it.
        Looping.until(() -> server.hits().contains("GET dsp.example/dsp/track/click/n1"));
    }

    @Test
    public void aNativeVideoResponseWithoutAUsableAdFails() throws Exception {
        // Each row pairs a reply with the AGError message it yields. A nonzero err_no gives
        // ADServer plus err_msg, and an empty list gives Empty Data. An ad without a native object
        // gives Invalid Data, and a native object without video data gives Empty VastXmlData.
        for (String[] failure : new String[][]{{"{\"err_no\": 3, \"err_msg\": \"down\"}", "ADServer: down"},
                {"{\"err_no\": 0, \"ad_list\": []}", "Empty Data"},
                {"{\"err_no\": 0, \"ad_list\": [{\"clk_url\": \"http://x\"}]}", "Invalid Data"},
                {"{\"err_no\": 0, \"ad_list\": [{\"native\": {\"title\": \"t\"}}]}", "Empty VastXmlData"}}) {
            assertEquals(failure[1], ((AGError) nativeVideo(failure[0])).getMsg());
        }
    }

    /**
     * Takes creatives as cid and path pairs, so an odd count throws. Every entry gets impid imp_
     * plus its cid and a url built from the path. The load type is the only other thing that
     * differs between calls.
     */
    private static void sync(VideoLoadType loadType, String... creatives) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < creatives.length; i += 2) {
            list.append(i == 0 ? "" : ",").append("{\"cid\": \"").append(creatives[i]).append("\", \"impid\": \"imp_")
                    .append(creatives[i]).append("\", \"url\": \"http://dsp.example/dsp/").append(creatives[i + 1]).append("\"}");
        }
        VideoReflection.handleResponse(new RequestHolder(AdType.REWARD_VIDEO, loadType, null, null),
                "{\"err_no\": 0, \"creative_list\": [" + list + "]}");
    }

    /**
     * Reads the callback's string through a one-element array, so the result is null unless
     * getCreativeCids calls back before returning.
     */
    private static String cids() {
        String[] cids = new String[1];
        VideoReflection.getCreativeCids(new VideoReflection.CidsListener() {
            @Override
            public void existCidsStr(String cidsStr) {
                cids[0] = cidsStr;
            }
        });
        return cids[0];
    }

    /**
     * Notes how many results exist, waits until a listener callback adds one more, and returns
     * that new entry, either an AGVideo or an AGError.
     */
    private Object nativeVideo(String response) throws InterruptedException {
        int before = results.size();
        VideoReflection.handleResponse(new RequestHolder(AdType.VIDEO, null, null, new VideoAdLoadListener() {
            @Override
            public void onVideoAdLoadSucceed(AGVideo video) {
                results.add(video);
            }

            @Override
            public void onVideoAdLoadFailed(AGError error) {
                results.add(error);
            }
        }), response);
        Looping.until(() -> results.size() > before);
        return results.get(before);
    }
}
