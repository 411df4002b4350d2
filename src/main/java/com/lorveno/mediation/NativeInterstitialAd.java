/*
 * Serves an interstitial from an SDK NativeAd. load works like the other adapters and keeps the ad
 * only after its load callback. showInterstitial hands the loaded ad to
 * DspInterstitialByNativeActivity and launches that activity. During loading, close reports finish
 * to the base class; while the ad is shown, only close is forwarded, again as finish.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.DspInterstitialByNativeActivity;
import mobi.melvono.dsp.NativeAd;

/**
 * zyt interstitial ad adapter
 */

public final class NativeInterstitialAd extends BaseInterstitialAd {

    NativeAd nativeAd;

    public NativeInterstitialAd(Context context, AdConfig.DspConfig config, DspType dspType) {
        super(context, config, dspType);
    }

    @Override
    public final void load() {
        if (!AdSdk.getInstance().initialized) {
            AdSdk.getInstance().init();
        }
        // Each load builds a new NativeAd, and the field keeps the last one that loaded.
        final NativeAd nativeAd = new NativeAd(ComponentHolder.getNoDisplayActivity());
        nativeAd.setAdUnit(adUnitId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                NativeInterstitialAd.this.nativeAd = nativeAd;
                // Passes the adapter itself as the loaded ad.
                NativeInterstitialAd.this.onAdLoaded(NativeInterstitialAd.this);
            }

            @Override
            public void onAdClicked() {
                NativeInterstitialAd.this.onClick();
            }

            @Override
            public void onClose() {
                NativeInterstitialAd.this.onFinish(true);
            }

            @Override
            public void onError(String s) {
                NativeInterstitialAd.this.onError(s);
            }

            @Override
            public void onShow(View view) {
                NativeInterstitialAd.this.onShow();
            }
        });
        nativeAd.load();
    }

    @Override
    public final void showInterstitial() {
        // Does nothing until load has stored the ad.
        if (nativeAd != null) {
            // This listener is registered before the activity starts; clicks and impressions
            // during display are not forwarded from it.
            DspInterstitialByNativeActivity.show(ComponentHolder.getNoDisplayActivity(), nativeAd, new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onClose() {
                    NativeInterstitialAd.this.onFinish(true);
                }

                @Override
                public void onError(String s) {
                }

                @Override
                public void onShow(View view) {
                }
            });
            Intent intent = new Intent(ComponentHolder.getNoDisplayActivity(), DspInterstitialByNativeActivity.class);
            // NEW_TASK lets startActivity be called from a context that is not a foreground
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentHolder.getNoDisplayActivity().startActivity(intent);
        }
    }
}
