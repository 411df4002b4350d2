/*
 * Runs the waterfall for one ad unit. load reads the slot's config, reports the request, and then
 * tries the configured DSPs one at a time. advance moves to the next DSP whenever an attempt
 * cannot start or a subclass reports a failure. Subclasses supply createAd, fillAd and requestAd,
 * and call commitCounter on success. In sequential mode a stored per-slot counter picks the first
 * DSP, so successive loads rotate through the list, and the walk wraps around until each DSP has
 * been tried once. Failures reach the listener as a numeric code.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.text.TextUtils;

import com.ads.api.AdListener;

import java.util.List;

import mobi.melvono.base.ComponentHolder;

public abstract class AdSlot<T, K extends AdListener> {
	protected String slotConfig;
	protected String adUnitId;
	protected K listener;
	protected int timeout = 2000;
	
	private boolean sequential;
	private int startOffset = 0;
	private int dspCount = 0;
	private int currentIndex = 0;
	private boolean wrapped;
	private List<AdConfig.DspConfig> dspConfigs;
	protected String requestId = SdkInfo.newRequestId();
	
	public final void setListener(K listener) {
		this.listener = Checks.requireNonNull(listener, "zyt-mediation listener can not null");
	}

	public final void setAdUnitId(String adUnitId) {
		this.adUnitId = Checks.requireNonNull(adUnitId, "zyt-mediation adUnitId can not null");
	}

	public final void load() {
		String slotId = this.adUnitId;
		AdConfig conf = ConfigManager.getConfig();
		int error = 0;
		
		// Each check breaks out with a code: 1000 for no config, 2000 for an unknown slot, 3000
		// for a disabled slot, 4000 for no DSPs. A code of zero means every check passed.
		do {
			if(conf == null) {
				error = 1000;
				break;
			}
			AdConfig.SlotConfig slotConfig = conf.getSlot(slotId);
			if(slotConfig == null) {
				error = 2000;
				break;
			}
			if(!slotConfig.isEnabled()) {
				error = 3000;
				break;
			}
			
			dspConfigs = slotConfig.getDspConfigs();
			if(dspConfigs == null || dspConfigs.isEmpty()) {
				error = 4000;
				break;
			}
			this.slotConfig = slotConfig.getConfig();

			sequential = conf.isSequential();
			// Only sequential mode reads the stored counter. It is later committed as startOffset
			// + 1, so the next load starts one DSP further on.
			startOffset = sequential ? SlotCounter.get(slotId) : 0;
			dspCount = dspConfigs.size();
		} while(false);
		
		if(error != 0) {
			reportError(slotId, error);
			return;
		}
		
		// These are reset on every load, so a reused slot object starts a fresh walk.
		wrapped = false;
		currentIndex = 0;
		if(sequential) {
			// Example: a counter of 4 with 3 DSPs starts at index 1.
			currentIndex = startOffset % dspCount;
		}

		requestAd();
		// requestAd runs first, so the request event is reported before any DSP attempt.
		tryNextDsp();
	}

	public abstract T createAd(Context context, String dspName, AdConfig.DspConfig dspConfig);

	public abstract void fillAd(T ad, String dspName, String placementId);

	public abstract void requestAd();

	private void reportError(String slotId, int error) {
		String message = String.format("[SlotId-%s] adsdk request error, ==> %s", slotId, error);
		AdLogger.error(message);
		if(listener != null) {
			listener.onError(slotId, message);
		}
	}

	/**
	 * Called after a failed attempt, either from this class or from subclass callbacks, to try the
	 * following DSP.
	 */
	protected final void advance() {
		++currentIndex;
		tryNextDsp();
	}

	private void tryNextDsp() {
		// Example with 3 DSPs starting at 1: indices run 1, then 2, then 3 wraps to 0 and sets
		// wrapped, then reaching 1 again reports error 5000 once each DSP has been tried.
		if(sequential && currentIndex >= 0) {
			if(currentIndex >= dspCount) {
				currentIndex %= dspCount;
				wrapped = true;
			}
			if(wrapped && currentIndex >= startOffset % dspCount) {
				reportError(adUnitId, 5000);
				commitCounter();
				return;
			}
		}
		
		int index = currentIndex;
		String slotId = adUnitId;
		
		if(index >= 0 && index < dspCount) {
			final AdConfig.DspConfig dspConfig = dspConfigs.get(index);
			String dspName = dspConfig.getDspName();
			// Each attempt overwrites the shared timeout with this DSP's value, replacing the 2000
			// ms default.
			timeout = dspConfig.getTimeout();
			
			if(TextUtils.isEmpty(dspName)) {
				AdLogger.error("adsdk配置里没有配置dspName，slotId(" + slotId + ")");
				advance();
				return;
			}
			
			T ad = createAd(ComponentHolder.getContext(), dspName, dspConfig);
			if(ad == null) {
				AdLogger.error("adsdk不支持的dspName，dspName(" + dspName + ")");
				advance();
				return;
			}
			
			fillAd(ad, dspName, dspConfig.getAdUnit());
			return;
		}
		
		// In non-sequential mode this is reached once the index passes the last DSP.
		reportError(slotId, 5000);
		commitCounter();
	}

	/**
	 * Does nothing in non-sequential mode. Otherwise it stores the next start offset, both on
	 * success and when the walk runs out.
	 */
	protected final void commitCounter() {
		if(sequential) {
			SlotCounter.commit(adUnitId, startOffset + 1);
		}
	}
}
