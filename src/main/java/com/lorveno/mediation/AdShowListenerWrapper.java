/*
 * Decorates a reward show listener so that each click, finish and impression is first reported to
 * AdEventReporter, tagged with the slot, placement, platform and request ids, and then forwarded
 * to the wrapped listener if one is set. ReadyAdWrapper.show fills the package-private fields
 * before it hands the wrapper to the underlying ad.
 */
package com.lorveno.mediation;

import com.synovan.ad.RewardShowListener;

import mobi.melvono.base.DspType;

public final class AdShowListenerWrapper implements RewardShowListener {

    RewardShowListener listener;
    String slotId;
    String placementId;
    DspType dspType;
    String requestId;

    AdShowListenerWrapper() {
    }

    @Override
    public final void onADClick(String s) {
        AdEventReporter.reportDevRequest("ares_dev_click", this.slotId,
                "reward", requestId);
        AdEventReporter.reportClick(requestId, dspType.getPlatform(),
                "reward", slotId, placementId, null, null, null);
        if (listener != null) {
            listener.onADClick(slotId);
        }
    }

    @Override
    public final void onADFinish(String s, boolean b) {
        AdEventReporter.reportDevRequest("ares_dev_finish", this.slotId,
                "reward", requestId);
        AdEventReporter.reportFinish(requestId, dspType.getPlatform(),
                "reward", slotId, placementId);
        if (listener != null) {
            listener.onADFinish(slotId, b);
        }
    }

    @Override
    public final void onADShow(String s) {
        AdEventReporter.reportDevRequest("ares_dev_impression", this.slotId,
                "reward", requestId);
        AdEventReporter.reportImpression(requestId, dspType.getPlatform(),
                "reward", slotId, placementId, null, null, null);
        if (listener != null) {
            listener.onADShow(slotId);
        }
    }
}
