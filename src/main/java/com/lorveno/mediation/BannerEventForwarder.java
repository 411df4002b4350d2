/*
 * Sits between a banner ad wrapper and the slot's listener. Every callback logs the event tagged
 * with the DSP, ad unit and placement. It then reports the event with the request id and platform,
 * and finally passes it to the inner listener if one is set. BannerAdSlot fills in the fields
 * before the ad starts.
 */
package com.lorveno.mediation;

import com.ads.api.BannerView;

public final class BannerEventForwarder implements BannerListener {
	String dspName;
	String platform;
	String adUnitId;
	String placementId;
	String requestId;
	
	/**
	 * Optional. When it is null, events are still logged and reported.
	 */
	BannerListener listener;
	
	BannerEventForwarder() {
	}
	
	@Override
	public void onRequest() {
		AdLogger.info("[%s-%s-%s] onADRequest", dspName, adUnitId, placementId);
		AdEventReporter.reportRequest(requestId, platform, "banner", adUnitId, placementId);
		if(listener != null) {
			listener.onRequest();
		}
	}

	@Override
	public void onAdLoaded(BannerView banner) {
		AdLogger.info("[%s-%s-%s] onADLoaded", dspName, adUnitId, placementId);
		// A load sends both a dev fill event and a loaded report. Show and click follow the same
		// two-report pattern.
		AdEventReporter.reportDevEvent("ares_dev_fill", adUnitId, "banner", requestId, platform);
		AdEventReporter.reportLoaded(requestId, platform, "banner", adUnitId, placementId);
		if(listener != null) {
			listener.onAdLoaded(banner);
		}
	}
	
	@Override
	public void onError(String message) {
		// The message goes into both the log and the error report before it is forwarded.
		AdLogger.info("[%s-%s-%s] onADError(%s)", dspName, adUnitId, placementId, message);
		AdEventReporter.reportError(requestId, platform, "banner", adUnitId, placementId, message);
		if(listener != null) {
			listener.onError(message);
		}
	}

	@Override
	public void onFinish(boolean success) {
		AdLogger.info("[%s-%s-%s] onADFinish", dspName, adUnitId, placementId);
		// success is passed on to the listener but is not included in the report.
		AdEventReporter.reportFinish(requestId, platform, "banner", adUnitId, placementId);
		if(listener != null) {
			listener.onFinish(success);
		}
	}

	@Override
	public void onShow() {
		AdLogger.info("[%s-%s-%s] onADShow", dspName, adUnitId, placementId);
		AdEventReporter.reportDevEvent("ares_dev_impression", adUnitId, "banner", requestId, platform);
		// The three trailing values are left null for banners.
		AdEventReporter.reportImpression(requestId, platform, "banner", adUnitId, placementId, null, null, null);
		if(listener != null) {
			listener.onShow();
		}
	}

	@Override
	public void onClick() {
		AdLogger.info("[%s-%s-%s] onADClick", dspName, adUnitId, placementId);
		AdEventReporter.reportDevEvent("ares_dev_click", adUnitId, "banner", requestId, platform);
		AdEventReporter.reportClick(requestId, platform, "banner", adUnitId, placementId, null, null, null);
		if(listener != null) {
			listener.onClick();
		}
	}
	
}
