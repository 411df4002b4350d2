/*
 * Records every RewardAdListener callback as one string in seen, in arrival order, and prints it
 * so a test can both assert on the sequence and read it in the output. Each callback goes through
 * event, which stores the bare name or, when there is a detail, the name, a space and the detail.
 */
package testsupport;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.dsp.RewardAdListener;

/** Keeps and prints each event a DSP ad sends to its listener. */
public class AdEvents implements RewardAdListener {
    public final List<String> seen = new ArrayList<>();

    /**
     * Only whole entries match, so events recorded with a detail need the full text, for example
     * "onFinish true".
     */
    public boolean seen(String event) {
        return seen.contains(event);
    }

    private void event(String event, Object detail) {
        seen.add(detail == null ? event : event + " " + detail);
        System.out.println("listener <- " + event + (detail == null ? "" : " " + detail));
    }

    @Override
    public void onAdLoaded() {
        event("onAdLoaded", null);
    }

    @Override
    public void onAdClicked() {
        event("onAdClicked", null);
    }

    @Override
    public void onClose() {
        event("onClose", null);
    }

    @Override
    public void onError(String msg) {
        event("onError", msg);
    }

    @Override
    public void onShow(View view) {
        // The shown view is dropped; only the event name is kept.
        event("onShow", null);
    }

    @Override
    public void onFinish(boolean isReward) {
        event("onFinish", isReward);
    }

    @Override
    public void onVideoReady() {
        event("onVideoReady", null);
    }
}
