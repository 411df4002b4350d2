package com.valdetor.video.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.vo.BaseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.Looping;
import testsupport.Screens;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ValdeTorVideo: native video through its player view, preload reuse, and the calls that fail at once. */
@RunWith(RobolectricTestRunner.class)
public class ValdeTorVideoTest extends StandInTest {
    /**
     * Listener calls recorded in order, shared by the anonymous listeners in each test.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void aNativeVideoCarriesTheServersFieldsPlaysInItsViewAndTracksItsClick() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The user id is sent as uid on the ad request, which the hit check below relies on.
        ValdeTorVideo.setUserId("player-1");
        AGNativeVideo ad = (AGNativeVideo) load(host, "native_video_1", false);
        assertEquals(Arrays.asList("Video ad native_video_1", "Native video for native_video_1", "Open", "4.5"),
                Arrays.asList(ad.getTitle(), ad.getDesc(), ad.getButtonStr(), ad.getRate()));
        // Hits are recorded as "METHOD host/path?query", so the query order here must match the
        // request exactly.
        assertTrue(server.hits().contains("GET video.example/api/ad?type=native&pdid=native_video_1&uid=player-1"));

        Button action = new Button(host);
        LinearLayout layout = new LinearLayout(host);
        layout.addView(ad.getNativeVideoAdView());
        layout.addView(action);
        // Registering before the layout is attached ties the button's click to the video's click
        // tracking.
        ad.registerForTracking(action, new NativeVideoAdListener() {
            @Override
            public void videoStart() {
                events.add("start");
            }

            @Override
            public void videoClicked() {
                events.add("clicked");
            }

            @Override
            public void videoFinish() {
                events.add("finish");
            }

            @Override
            public void videoError(Exception exception) {
                events.add("error");
            }
        });
        // The views must be in a window before the click and playback work on them.
        host.setContentView(layout);
        action.performClick();
        Screens.playToEnd(host);
        assertEquals(Arrays.asList("start", "clicked", "finish"), events);
        // Click tracking is sent off the main thread, so the hit is polled for rather than checked
        // at once.
        Looping.until(() -> server.hits().contains("GET dsp.example/dsp/track/click/native_video_1"));
    }

    @Test
    public void aSecondPreloadOfTheSameVideoUsesTheDownloadedFile() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AGVideo first = (AGVideo) load(host, "reward_video_2", true);
        AGVideo second = (AGVideo) load(host, "reward_video_2", true);
        assertTrue(ValdeTorVideo.isRewardedVideoAvailable(first) && ValdeTorVideo.isRewardedVideoAvailable(second));
        // Counting GETs of the mp4 shows that the second preload reused the downloaded file.
        assertEquals(1, Collections.frequency(server.hits(), "GET dsp.example/dsp/video/reward_video_2.mp4"));
    }

    @Test
    public void callsThatCannotGoOnFailAtOnce() throws Exception {
        // A null ad is neither ready nor unplayed, so videoError fires with this message before
        // anything else happens.
        ValdeTorVideo.showRewardedVideo(null, new RewardedVideoAdListener() {
            @Override
            public void videoStart() {
            }

            @Override
            public void videoFinish() {
            }

            @Override
            public void videoError(Exception exception) {
                events.add(exception.getMessage());
            }

            @Override
            public void videoClosed() {
            }

            @Override
            public void videoClicked() {
            }

            @Override
            public void videoRewarded(String rewardName, String rewardAmount) {
            }
        });
        assertEquals(Arrays.asList("Ad is not ready or has been played."), events);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the load must fail with code 022 before any ad request reaches
        // the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AGError error = (AGError) load(app, "reward_video_3", true);
        assertEquals("022 Network Unavailable", error.getCode() + " " + error.getMsg());
        assertFalse(server.hits().toString().contains("/api/ad"));
    }

    /**
     * Returns whichever callback fired first, an AGVideo on success or an AGError on failure; both
     * are BaseVO, so callers cast. The one-element array lets the anonymous listener store a
     * result, and Looping.until waits until one arrives.
     */
    private static BaseVO load(Context context, String pdid, boolean reward) throws InterruptedException {
        BaseVO[] result = new BaseVO[1];
        VideoAdLoadListener listener = new VideoAdLoadListener() {
            @Override
            public void onVideoAdLoadSucceed(AGVideo video) {
                result[0] = video;
            }

            @Override
            public void onVideoAdLoadFailed(AGError error) {
                result[0] = error;
            }
        };
        // reward selects the rewarded preload path; otherwise the native video path is taken.
        if (reward) {
            ValdeTorVideo.preloadRewardedVideo(context, pdid, listener);
        } else {
            ValdeTorVideo.getNativeVideo(context, pdid, listener);
        }
        Looping.until(() -> result[0] != null);
        return result[0];
    }
}
