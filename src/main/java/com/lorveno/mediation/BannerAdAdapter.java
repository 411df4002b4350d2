/*
 * Base class for banner DSP adapters. It acts as its own banner listener and passes loaded banners
 * on to the listener field inherited from BaseAd.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.ads.api.BannerAd;
import com.ads.api.BannerView;

import mobi.melvono.base.DspType;

public abstract class BannerAdAdapter extends BaseAd<BannerAd, BannerListener> implements BannerView, BannerListener {

	public BannerAdAdapter(Context context, AdConfig.DspConfig dspConfig, DspType dspType) {
		super(context, dspConfig, dspType);
	}

	@Override
	public final void onAdLoaded(BannerView banner) {
		if(listener != null) {
			listener.onAdLoaded(banner);
		}else {
			AdLogger.error("onAdLoaded adLifecycleListener is null");
		}
	}
}
