/*
 * A singleton registry in which the name of DspType.ZYT_INTERSTITIAL maps to a creator of
 * NativeInterstitialAd. createInterstitial looks up a name and returns null for any name that is
 * not registered.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.ads.sdk.AdData;

import mobi.melvono.base.DspType;

public final class InterstitialFactory extends AdCreatorRegistry<AdWrapper<AdData, InterstitialListener>> {

    static {
        // Runs when InterstitialFactory is initialised, so the creator is in place before the
        // first createInterstitial lookup.
        Holder.instance.registerCreator(
                DspType.ZYT_INTERSTITIAL,
                new Creator<AdWrapper<AdData, InterstitialListener>>() {
                    @Override
                    public AdWrapper<AdData, InterstitialListener> create(Context context, AdConfig.DspConfig config) {
                        return new NativeInterstitialAd(context, config, DspType.ZYT_INTERSTITIAL);
                    }
                }
        );
    }

    static final class Holder {
        private static final InterstitialFactory instance = new InterstitialFactory();
    }

    /**
     * dspName must equal DspType.ZYT_INTERSTITIAL.toString() to match. Each match builds a new
     * wrapper.
     */
    public static AdWrapper<AdData, InterstitialListener> createInterstitial(Context context, String dspName, AdConfig.DspConfig config) {
        return Holder.instance.createAd(context, dspName, config);
    }
}
