/*
 * Loads a reward slot through RewardAdAdapter with two ZytReward DSPs, the first with a 1000 ms
 * timeout. It checks that the slot drops the late first DSP, hands over the second as a
 * ReadyAdWrapper around a ZytRewardAd, and plays it to the end. It also checks that a ZytRewardAd
 * made directly with createAd is not ready until its SDK load has finished.
 */
package com.lorveno.mediation;

import android.os.Looper;

import com.ads.api.LoadedAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import testsupport.Looping;
import testsupport.Screens;
import testsupport.SlotEvents;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reward by slot: RewardAdAdapter loads through ZytRewardAd and hands over a ReadyAdWrapper. */
@RunWith(RobolectricTestRunner.class)
public class RewardSlotTest extends StandInTest {

    @Test
    public void aDspThatMissesItsTimeoutIsDroppedAndTheNextOneLoadsAndShows() throws Exception {
        ConfigManager.config = new Gson().fromJson("{\"slots\": [{\"adUnitId\": \"reward_slot\", \"config\": \"reward_slot\","
                + " \"enable\": true, \"dsps\": [{\"dspName\": \"ZytReward\", \"adUnit\": \"zyt_reward_1\", \"timeout\": 1000},"
                + " {\"dspName\": \"ZytReward\", \"adUnit\": \"zyt_reward_2\", \"timeout\": 5000}]}]}", AdConfig.class);
        SlotEvents events = new SlotEvents();
        RewardAdAdapter slot = new RewardAdAdapter();
        slot.setAdUnitId("reward_slot");
        slot.setListener(events);
        slot.load();
        // The first DSP's answer is still on its way when its second is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Looping.until(events::done);
        // The sleep and idle give the first DSP's late answer time to arrive. It must not add a
        // second onLoaded.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onLoaded reward_slot"), events.seen);
        LoadedAd ad = (LoadedAd) events.loaded;
        // The wrapped ad is the second DSP's ZytRewardAd, identified by its adConfig's ad unit.
        assertEquals("zyt_reward_2", ((ZytRewardAd) ((ReadyAdWrapper) ad).ad).adConfig.getAdUnit());

        assertTrue(ad.isReady());
        // The same SlotEvents serves as the show listener, so the show events are added after
        // onLoaded.
        ad.show(events);
        Screens.playToEnd(Screens.startNext());
        assertEquals(Arrays.asList("onLoaded reward_slot", "onADShow reward_slot", "onADFinish reward_slot true"), events.seen);

        // createAd builds a fresh ad from the second DSP's config, outside the slot's waterfall.
        ZytRewardAd next = (ZytRewardAd) slot.createAd(app, "ZytReward",
                ConfigManager.getConfig().getSlot("reward_slot").getDspConfigs().get(1));
        next.loadAdRequest();
        // loadAdRequest returns before the load is done, and the ad turns ready only later.
        assertFalse("not ready before the SDK reports its load", next.isReady());
        Looping.until(next::isReady);
    }
}
