/*
 * Singleton registry that creates banner ad wrappers. Its static block registers a creator for the
 * ZYT_BANNER type that builds a BannerAdHolder.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.ads.api.BannerAd;

import mobi.melvono.base.DspType;

public final class BannerAdManager extends AdCreatorRegistry<AdWrapper<BannerAd, AdLifecycleListener>> {
	static {
		final DspType dspType = DspType.ZYT_BANNER;
		AdCreatorRegistry.Creator creator = new AdCreatorRegistry.Creator() {
			@Override
			public Object create(Context context, AdConfig.DspConfig dspConfig) {
				return new BannerAdHolder(context, dspConfig, dspType);
			}
		};
		// This runs when the class is first initialized, for example on the first createBanner
		// call, so the creator is registered before createAd runs.
		InstanceHolder.instance.registerCreator(dspType, creator);
	}

	/**
	 * The holder class delays building the instance until it is first accessed.
	 */
	static final class InstanceHolder {
		private static final BannerAdManager instance = new BannerAdManager();
	}

	public static AdWrapper<BannerAd, AdLifecycleListener> createBanner(Context context, String dspName,
			AdConfig.DspConfig dspConfig) {
		return InstanceHolder.instance.createAd(context, dspName, dspConfig);
	}
}
