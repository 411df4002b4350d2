/*
 * Drives BannerAdSlot loads against configs built from JSON and checks the waterfall over a slot's
 * DSPs: which listener event ends the load, and which DSP ad units were asked, in what order.
 * configure sets ConfigManager.config, load runs a slot until its listener is done, and requested
 * reads the asked units back from the reporter's log. Each test sets the config before it loads.
 */
package com.lorveno.mediation;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Looping;
import testsupport.SlotEvents;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;

/** The waterfall of a slot's DSPs, driven through a banner slot. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotTest extends StandInTest {

    /**
     * Adds two fixed slots next to the one under test: off is disabled and none has an empty DSP
     * list. The sequential value is spliced in as raw JSON, so it must be true or false.
     */
    private static void configure(String sequential, String dsps) {
        ConfigManager.config = new Gson().fromJson("{\"sequential\": " + sequential + ", \"slots\": ["
                + "{\"adUnitId\": \"off\", \"enable\": false, \"dsps\": [{\"dspName\": \"ZytBanner\", \"adUnit\": \"zyt_banner_1\"}]},"
                + "{\"adUnitId\": \"none\", \"enable\": true, \"dsps\": []},"
                + "{\"adUnitId\": \"slot\", \"config\": \"slot\", \"enable\": true, \"dsps\": " + dsps + "}]}", AdConfig.class);
    }

    private static String dsp(String name, String unit) {
        return "{\"dspName\": \"" + name + "\", \"adUnit\": \"" + unit + "\", \"timeout\": 5000}";
    }

    private static SlotEvents load(String slotId) throws InterruptedException {
        BannerAdSlot slot = new BannerAdSlot();
        slot.setAdUnitId(slotId);
        return load(slot);
    }

    /**
     * The looper runs until the listener reports done, so the returned events hold everything the
     * slot said for this load.
     */
    private static SlotEvents load(BannerAdSlot slot) throws InterruptedException {
        SlotEvents events = new SlotEvents();
        slot.setListener(events);
        slot.load();
        Looping.until(events::done);
        return events;
    }

    /** The DSP ad units asked, in order. */
    static List<String> requested() throws Exception {
        List<String> units = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEventReporter.TAG)) {
            if (item.msg.startsWith("ares_request ")) {
                // Each ares_request message is the event name, a space, then a JSON body whose
                // placement_id is the DSP ad unit, so a body with placement_id nofill_1 adds
                // nofill_1.
                units.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)).getString("placement_id"));
            }
        }
        return units;
    }

    @Test
    public void aSlotThatCannotLoadSaysWhyBeforeAnyDspIsAsked() throws Exception {
        ConfigManager.config = null;
        // Error codes by cause: no config at all gives 1000, an unknown slot id 2000, a disabled
        // slot 3000, and a slot with no DSPs 4000.
        assertEquals(Arrays.asList("onError [SlotId-slot] adsdk request error, ==> 1000"), load("slot").seen);
        configure("false", "[" + dsp("ZytBanner", "zyt_banner_1") + "]");
        assertEquals(Arrays.asList("onError [SlotId-unknown] adsdk request error, ==> 2000"), load("unknown").seen);
        assertEquals(Arrays.asList("onError [SlotId-off] adsdk request error, ==> 3000"), load("off").seen);
        assertEquals(Arrays.asList("onError [SlotId-none] adsdk request error, ==> 4000"), load("none").seen);
        // None of these failures reaches a DSP, so no ares_request was logged.
        assertEquals(Arrays.asList(), requested());
    }

    @Test
    public void aFailedDspMovesTheSlotOnAndAnUnknownOneIsSkipped() throws Exception {
        configure("false", "[" + dsp("Unknown", "unknown_1") + "," + dsp("ZytBanner", "nofill_1") + ","
                + dsp("ZytBanner", "zyt_banner_1") + "]");
        // The DSP named Unknown is passed over without a request, nofill_1 fails, and zyt_banner_1
        // fills, so only those two are asked.
        assertEquals(Arrays.asList("onAdLoaded slot"), load("slot").seen);
        assertEquals(Arrays.asList("nofill_1", "zyt_banner_1"), requested());
    }

    @Test
    public void aSlotWhoseDspsAllFailReports5000AndTriesThemAgainOnItsNextLoad() throws Exception {
        configure("false", "[" + dsp("ZytBanner", "nofill_1") + "," + dsp("ZytBanner", "empty_2") + "]");
        BannerAdSlot slot = new BannerAdSlot();
        slot.setAdUnitId("slot");
        assertEquals(Arrays.asList("onError [SlotId-slot] adsdk request error, ==> 5000"), load(slot).seen);
        assertEquals(Arrays.asList("onError [SlotId-slot] adsdk request error, ==> 5000"), load(slot).seen);
        // Both loads walk the whole list from the top, so a failed load leaves nothing behind that
        // changes the next one.
        assertEquals(Arrays.asList("nofill_1", "empty_2", "nofill_1", "empty_2"), requested());
    }

    @Test
    public void aSequentialSlotStartsWhereItsCounterSaysWrapsAroundAndMovesTheCounterOn() throws Exception {
        configure("true", "[" + dsp("ZytBanner", "zyt_a") + "," + dsp("ZytBanner", "nofill_b") + ","
                + dsp("ZytBanner", "nofill_c") + "]");
        // With the counter at 7 and three DSPs the walk starts at 7 mod 3 = 1 (nofill_b), goes on
        // to nofill_c, then wraps to zyt_a, which fills; the counter then reads 8.
        SlotCounter.commit("slot", 7);
        BannerAdSlot slot = new BannerAdSlot();
        slot.setAdUnitId("slot");
        assertEquals(Arrays.asList("onAdLoaded slot"), load(slot).seen);
        assertEquals(Arrays.asList("nofill_b", "nofill_c", "zyt_a"), requested());
        assertEquals(8, SlotCounter.get("slot"));
        assertEquals("the same slot loads again", Arrays.asList("onAdLoaded slot"), load(slot).seen);
        // The second load starts at 8 mod 3 = 2 (nofill_c), then wraps to zyt_a.
        assertEquals(Arrays.asList("nofill_b", "nofill_c", "zyt_a", "nofill_c", "zyt_a"), requested());
    }
}
