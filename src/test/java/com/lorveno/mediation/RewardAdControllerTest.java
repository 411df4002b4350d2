/*
 * Drives RewardAdController.operate through load, ready check and show for a slot named engine
 * whose flows are ZytReward DSPs. configure builds that slot with learning mode on or off. operate
 * passes one SlotEvents as both the load and the show listener. The tests check the order of DSP
 * requests, the listener events, and the counters SlotCounter keeps in its store.
 */
package com.lorveno.mediation;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import mobi.melvono.dsp.RewardActivity;
import testsupport.Looping;
import testsupport.Screens;
import testsupport.SlotEvents;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reward by engine: RewardAdController walks a slot's flows, each a RewardAdEngine. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdControllerTest extends StandInTest {

    /**
     * Joins the units with commas into the slot's dsps array. Each gets a 300 ms timeout, which
     * the first test's 400 ms sleep outlasts.
     */
    private static void configure(boolean learning, String... units) {
        StringBuilder dsps = new StringBuilder();
        for (String unit : units) {
            dsps.append(dsps.length() == 0 ? "" : ",").append("{\"dspName\": \"ZytReward\", \"adUnit\": \"").append(unit)
                    .append("\", \"timeout\": 300}");
        }
        ConfigManager.config = new Gson().fromJson("{\"learning\": " + learning + ", \"slots\": [{\"adUnitId\": \"engine\","
                + " \"enable\": true, \"dsps\": [" + dsps + "]}]}", AdConfig.class);
    }

    private boolean operate(SlotEvents events, AdRequestBase.ActionType action) {
        return RewardAdController.operate(app, "engine", events, events, action);
    }

    @Test
    public void aFlowThatTimesOutMovesTheLoadOnThenTheLoadedFlowShows() throws Exception {
        SlotEvents events = new SlotEvents();
        // For an unknown slot operate returns false and still tells the listener, later on the
        // looper, that the config was not found.
        assertFalse(RewardAdController.operate(app, "missing", events, events, AdRequestBase.ActionType.ACTION_LOAD));
        Looping.until(() -> events.seen("onError slot config not found"));

        configure(false, "nofill_reward", "zyt_reward_1");
        SlotEvents loads = new SlotEvents();
        assertTrue(operate(loads, AdRequestBase.ActionType.ACTION_LOAD));
        Looping.until(loads::done);
        // Sleeping past the 300 ms timeout and idling the main looper lets any late timeout fire.
        // The assertion below shows that the loaded engine gets none.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a loaded engine gets no timeout error", Arrays.asList("onLoad engine"), loads.seen);
        assertEquals(Arrays.asList("nofill_reward", "zyt_reward_1"), AdSlotTest.requested());

        // The ready check is true once a flow has loaded. The show starts the reward player
        // activity, which Screens.startNext picks up.
        assertTrue(operate(loads, AdRequestBase.ActionType.ACTION_ISREADY));
        SlotEvents shows = new SlotEvents();
        assertTrue(operate(shows, AdRequestBase.ActionType.ACTION_SHOW));
        Activity player = Screens.startNext();
        assertTrue(player instanceof RewardActivity);
        // While the ad is on screen, a ready check with a null show listener returns false.
        assertFalse("no show listener while the ad is on screen",
                RewardAdController.operate(app, "engine", loads, null, AdRequestBase.ActionType.ACTION_ISREADY));
        Screens.playToEnd(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onStart engine", "onFinish engine true"), shows.seen);
        // Once played to the end, the ad is used up and the next ready check is false.
        assertFalse("a shown ad is gone", operate(new SlotEvents(), AdRequestBase.ActionType.ACTION_ISREADY));
    }

    @Test
    public void inLearningModeEachLoadStartsAtTheNextFlow() throws Exception {
        configure(true, "zyt_reward_a", "zyt_reward_b");
        // Both loads fill, and in learning mode each starts at the next flow, so one asks
        // zyt_reward_a and the other zyt_reward_b.
        for (int i = 0; i < 2; i++) {
            SlotEvents loads = new SlotEvents();
            operate(loads, AdRequestBase.ActionType.ACTION_LOAD);
            Looping.until(loads::done);
        }
        assertEquals(Arrays.asList("zyt_reward_a", "zyt_reward_b"), AdSlotTest.requested());
        // After two loads over two flows the learn index has wrapped back to 0, and engine_load
        // reads 1.
        assertEquals(0, SlotCounter.getLearnIndex("engine"));
        assertEquals(1, SlotCounter.getInt(SlotCounter.getStore(), "engine_load", 0));

        // As stored while the slot had more flows.
        SlotCounter.getStore().edit().putInt("engine_learn", 5).apply();
        // A stored index of 5 is past the two flows, and the load must still end in onLoad.
        SlotEvents loads = new SlotEvents();
        assertTrue(operate(loads, AdRequestBase.ActionType.ACTION_LOAD));
        Looping.until(loads::done);
        assertEquals(Arrays.asList("onLoad engine"), loads.seen);
    }
}
