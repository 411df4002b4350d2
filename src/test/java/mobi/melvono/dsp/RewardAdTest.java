/*
 * Covers the DSP RewardAd. A load fetches the bid and downloads its video into a local cache, show
 * plays that file in RewardActivity, and whether a reward is given depends on the video
 * completing. The load helper waits for two events or an error, because a successful load reports
 * both onAdLoaded and onVideoReady. A second load of the same unit uses the cached file, which
 * reverses the event order and leaves only one video download on the server.
 */
package mobi.melvono.dsp;

import android.content.Intent;
import android.widget.Button;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mobi.melvono.dsp.utils.Androids;
import testsupport.AdEvents;
import testsupport.Looping;
import testsupport.StandInTest;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest extends StandInTest {
    private static final String VIDEO = "http://dsp.example/dsp/video/zyt_reward_1.mp4";

    private RewardAd load(String unit, AdEvents events) throws InterruptedException {
        RewardAd ad = new RewardAd(app);
        ad.setAdUnit(unit);
        ad.setRewardAdListener(events);
        ad.load();
        // Waits for both onAdLoaded and onVideoReady, or stops at the first onError, which is the
        // only event of a failed load.
        Looping.until(() -> events.seen.size() >= 2 || events.seen.toString().contains("onError"));
        return ad;
    }

    private RewardActivity show(RewardAd ad) {
        // show must return true and start RewardActivity. The recorded intent is then turned into
        // a real activity.
        assertTrue(ad.show());
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsThenPlaysToTheEndAndRewards() throws Exception {
        AdEvents events = new AdEvents();
        RewardAd ad = load("zyt_reward_1", events);
        assertEquals(Arrays.asList("onAdLoaded", "onVideoReady"), events.seen);
        assertTrue(ad.isReady());
        assertTrue(Androids.hasVideoCache(VIDEO));

        RewardActivity activity = show(ad);
        VideoView video = Views.find(activity.getWindow().getDecorView(), VideoView.class);
        // The VideoView plays the cached local file, not the remote URL.
        assertEquals(Androids.videoCacheFile(VIDEO).getPath(), shadowOf(video).getVideoPath());
        // Robolectric does not play video, so completion is triggered by calling the shadow's
        // completion listener directly. The close button is clicked after that.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Views.find(activity.getWindow().getDecorView(), Button.class).performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onVideoReady", "onShow", "onFinish true", "onClose"), events.seen);
        // Impression, completion and win trackers all reach the server, in any order.
        Looping.until(() -> server.hits().containsAll(Arrays.asList("GET dsp.example/dsp/track/vast-imp/zyt_reward_1",
                "GET dsp.example/dsp/track/complete/zyt_reward_1", "GET dsp.example/dsp/track/win/zyt_reward_1")));

        AdEvents again = new AdEvents();
        load("zyt_reward_1", again);
        assertEquals("a cached video is ready before the load is told", Arrays.asList("onVideoReady", "onAdLoaded"), again.seen);
        // Only one /dsp/video/ request was made across both loads, so the second load took the
        // file from the cache.
        assertEquals(1, server.hits().stream().filter(hit -> hit.contains("/dsp/video/")).count());
    }

    @Test
    public void closingBeforeTheEndEarnsNoReward() throws Exception {
        AdEvents events = new AdEvents();
        RewardActivity activity = show(load("zyt_reward_1", events));
        // Back is pressed before the video completes, so onFinish reports false and no reward is
        // given.
        activity.onBackPressed();
        assertEquals(Arrays.asList("onAdLoaded", "onVideoReady", "onShow", "onFinish false", "onClose"), events.seen);
    }

    @Test
    public void withoutCreativeNothingShows() throws Exception {
        AdEvents events = new AdEvents();
        RewardAd ad = load("empty_reward", events);
        assertEquals(Arrays.asList("onError html empty"), events.seen);
        assertFalse(ad.isReady());
        // Without creative, isReady and show both return false and no screen is started.
        assertFalse(ad.show());
    }
}
