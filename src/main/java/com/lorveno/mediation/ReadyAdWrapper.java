/*
 * Wraps a loaded reward ad so that its ready checks are reported and each show gets a fresh
 * AdShowListenerWrapper carrying this wrapper's ids. RewardAdAdapter fills the fields when an ad
 * loads.
 */
package com.lorveno.mediation;

import com.synovan.ad.RewardShowListener;
import com.ads.api.LoadedAd;

import mobi.melvono.base.DspType;

public final class ReadyAdWrapper implements LoadedAd {
    LoadedAd ad;
    String slotId;
    String placementId;
    DspType dspType;
    String requestId;

    ReadyAdWrapper() {
    }

    @Override
    public final void show(RewardShowListener listener) {
        AdShowListenerWrapper wrapper = new AdShowListenerWrapper();
        wrapper.listener = listener;
        wrapper.slotId = slotId;
        wrapper.placementId = placementId;
        wrapper.dspType = dspType;
        wrapper.requestId = requestId;
        ad.show(wrapper);
    }

    @Override
    public final boolean isReady() {
        AdEventReporter.reportDevRequest("ares_dev_ready", slotId,
                "reward", requestId);
        // The ready check is reported before the wrapped ad is asked, so every call is logged
        // whatever the answer.
        return ad.isReady();
    }
}
