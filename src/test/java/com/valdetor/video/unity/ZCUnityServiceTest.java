/*
 * Drives ZCUnityService through a rewarded video and checks that each step reaches Unity as one
 * message to the delegate object. The preload helper builds a fresh instance, names the delegate
 * object and waits for the first message. The success test then shows, clicks, plays and closes
 * the video and checks the full message order and the tracking hits; the failure test checks the
 * text each kind of load failure sends.
 */
package com.valdetor.video.unity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Looping;
import testsupport.Screens;
import testsupport.StandInTest;
import testsupport.UnityMessages;
import testsupport.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Unity game's rewarded video: each step reaches the game object as a UnityMsgSender event. */
@RunWith(RobolectricTestRunner.class)
public class ZCUnityServiceTest extends StandInTest {

    @Test
    public void aPreloadedVideoPlaysRewardsAndClosesWithEachEventSentToUnity() throws Exception {
        // reward_video_1 loads successfully, so exactly one load-success message has been sent.
        ZCUnityService service = preload("reward_video_1");
        assertEquals(Arrays.asList("VideoManager.rewardVideoLoadSuccessEvent()"), UnityMessages.sent());
        assertTrue(service.isRewardedVideoAvailable());

        service.showRewardedVideo();
        // Showing the video starts a player activity, which is taken from the started intents.
        Activity player = Screens.startNext();
        View screen = player.getWindow().getDecorView();
        Views.find(screen, Button.class, "Install").performClick();
        Screens.playToEnd(player);
        Views.find(screen, Button.class, "Close").performClick();
        // Messages keep the order in which they happened, and the reward carries the name and
        // amount as "Name:coins,amount:10".
        assertEquals(Arrays.asList("VideoManager.rewardVideoLoadSuccessEvent()",
                "VideoManager.rewardVideoDidStartPlayingEvent()", "VideoManager.rewardVideoDidClickRewardAdEvent()",
                "VideoManager.rewardVideoDidFinishPlayingEvent()",
                "VideoManager.rewardVideoAdRewardedNameEvent(Name:coins,amount:10)",
                "VideoManager.rewardVideoClosedEvent()"), UnityMessages.sent());
        // After one full play the same service no longer reports a video as available.
        assertFalse("a video plays once", service.isRewardedVideoAvailable());
        // Tracking runs in the background, so the close hit is awaited before the impression and
        // click hits are checked.
        Looping.until(() -> server.hits().toString().contains("/track/close/"));
        assertTrue(server.hits().toString(), server.hits().containsAll(Arrays.asList(
                "GET dsp.example/dsp/track/vast-imp/reward_video_1", "GET dsp.example/dsp/track/click/reward_video_1")));
    }

    @Test
    public void aFailedLoadReachesUnityWithItsText() throws Exception {
        // Each pair is a placement and the text that must reach Unity: no fill, a server error, a
        // VAST error and a failed download.
        for (String[] failure : new String[][]{{"nofill_1", "ADServer: no ad for nofill_1"},
                {"error_1", "ADServer: HTTP 500"}, {"badvast_1", "vastError:: 2"}, {"missing_1", "Download failed"}}) {
            ZCUnityService service = preload(failure[0]);
            assertEquals(Arrays.asList("VideoManager.rewardVideoLoadingFailedEvent(" + failure[1] + ")"), UnityMessages.sent());
            assertFalse(service.isRewardedVideoAvailable());
        }
    }

    /**
     * Clears the recorded messages and builds a new sInstance each call, so one preload's state
     * never leaks into the next; it waits until UnityPlayer has received a message, whether
     * success or failure.
     */
    private static ZCUnityService preload(String placement) throws InterruptedException {
        UnityMessages.clear();
        ZCUnityService.createInstance();
        ZCUnityService.sInstance.setUnityDelegateObjName("VideoManager");
        ZCUnityService.sInstance.preloadRewardedVideo(Robolectric.buildActivity(Activity.class).setup().get(), placement);
        Looping.until(() -> !UnityPlayer.sent.isEmpty());
        return ZCUnityService.sInstance;
    }
}
