/*
 * Banner form of the waterfall. Each DSP's ad wrapper gets a forwarder that reports events and
 * maps them onto slot behaviour.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.ads.api.BannerAd;
import com.ads.api.BannerAdListener;
import com.ads.api.BannerView;

import mobi.melvono.base.DspType;

public final class BannerAdSlot extends AdSlot<AdWrapper<BannerAd, AdLifecycleListener>, BannerAdListener> {

	@Override
	public final void fillAd(AdWrapper<BannerAd, AdLifecycleListener> ad, String dspName, String placementId) {
		final DspType dspType = ad.getDspType();
		
		// The inner listener turns DSP outcomes into waterfall steps. An error moves to the next
		// DSP. A load notifies the app and commits the rotation counter. Clicks and finishes
		// become clicked and closed callbacks.
		BannerEventForwarder forwarder = new BannerEventForwarder();
		forwarder.listener = new BannerListener() {
			@Override
			public void onRequest() {
			}

			@Override
			public void onError(String message) {
				advance();
			}

			@Override
			public void onAdLoaded(BannerView banner) {
				listener.onAdLoaded(BannerAdSlot.this.adUnitId, banner);
				commitCounter();
			}

			@Override
			public void onShow() {
			}

			@Override
			public void onClick() {
				listener.onAdClicked(BannerAdSlot.this.adUnitId);
			}

			@Override
			public void onFinish(boolean success) {
				listener.onAdClosed(BannerAdSlot.this.adUnitId);
			}
		};
		
		// The forwarder fields are set before start, so even the first reported event carries the
		// DSP, platform, unit, placement and request id.
		forwarder.dspName = dspType.toString();
		forwarder.platform = dspType.getPlatform();
		forwarder.adUnitId = adUnitId;
		forwarder.placementId = placementId;
		forwarder.requestId = requestId;
		ad.setListener(forwarder);
		ad.start();
	}

	@Override
	public final AdWrapper<BannerAd, AdLifecycleListener> createAd(Context context, String dspName, AdConfig.DspConfig dspConfig) {
		return BannerAdManager.createBanner(context, dspName, dspConfig);
	}

	@Override
	public final void requestAd() {
		// load calls this once per load, before any DSP is tried.
		AdEventReporter.reportDevRequest("ares_dev_request", slotConfig, "banner", requestId);
	}
	
}
