/*
 * Runs a rewarded video through ZCUnityService the way a Unity game would: preload a slot, show
 * it, and read the messages UnityPlayer received. Each message is prefixed with the delegate
 * object name VideoManager. preload creates a fresh service every time, so tests never share one.
 */
package com.bradanor.video.unity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.bradanor.video.cache.CreativeStore;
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

/** The Unity game's rewarded video through SuibVideo: creative sync, the slot's ad, its video shown. */
@RunWith(RobolectricTestRunner.class)
public class ZCUnityServiceTest extends StandInTest {

    @Test
    public void anAdWhoseVideoIsCachedPlaysAndRewardsWithEachEventSentToUnity() throws Exception {
        CreativeStore.getInstance(app).reset();
        ZCUnityService service = preload("suib_reward_2");
        // Only the load event is sent before showing, and the service then reports an ad as ready.
        assertEquals(Arrays.asList("VideoManager.rewardVideoLoadSuccessEvent()"), UnityMessages.sent());
        assertTrue(service.isRewardedVideoAvailable());

        service.showRewardedVideo();
        Activity player = Screens.startNext();
        View screen = player.getWindow().getDecorView();
        // The click follows the start of playback, since the sent list puts the start event first.
        Views.find(screen, Button.class, "Install").performClick();
        Screens.playToEnd(player);
        Views.find(screen, Button.class, "Close").performClick();
        // The reward event carries a name and an amount, and it comes after finish and before
        // close.
        assertEquals(Arrays.asList("VideoManager.rewardVideoLoadSuccessEvent()",
                "VideoManager.rewardVideoDidStartPlayingEvent()", "VideoManager.rewardVideoDidClickRewardAdEvent()",
                "VideoManager.rewardVideoDidFinishPlayingEvent()",
                "VideoManager.rewardVideoAdRewardedNameEvent(Name:gems,amount:5)",
                "VideoManager.rewardVideoClosedEvent()"), UnityMessages.sent());
        // An ad that has been shown is used up.
        assertFalse(service.isRewardedVideoAvailable());
        Looping.until(() -> server.hits().contains("GET dsp.example/dsp/track/click/suib_reward_2"));
    }

    @Test
    public void anAdWithoutFillOrWithoutACachedVideoFails() throws Exception {
        // A slot with no fill fails with the server's message after ADServer:, and one whose video
        // is not cached fails with Empty Data. In both cases only the failure event is sent.
        for (String[] failure : new String[][]{{"nofill_1", "ADServer: no ad for nofill_1"}, {"uncached_1", "Empty Data"}}) {
            ZCUnityService service = preload(failure[0]);
            assertEquals(Arrays.asList("VideoManager.rewardVideoLoadingFailedEvent(" + failure[1] + ")"), UnityMessages.sent());
            assertFalse(service.isRewardedVideoAvailable());
        }
    }

    private static ZCUnityService preload(String slot) throws InterruptedException {
        UnityMessages.clear();
        ZCUnityService.createInstance();
        ZCUnityService.sInstance.setUnityDelegateObjName("VideoManager");
        ZCUnityService.sInstance.preloadRewardedVideo(Robolectric.buildActivity(Activity.class).setup().get(), slot);
        // Waits for the first message, success or failure, which ends the load.
        Looping.until(() -> !UnityPlayer.sent.isEmpty());
        return ZCUnityService.sInstance;
    }
}
