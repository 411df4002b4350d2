/*
 * Adapts the SDK BannerAd to the mediation banner adapter. load initializes AdSdk if needed,
 * builds a banner on the no-display activity and routes its load, click, error and show callbacks
 * to the base class. showBanner later attaches the loaded banner to a container. The banner is
 * kept only after it reports loaded, so showBanner does nothing before then.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.dsp.AdListener;
import mobi.melvono.dsp.BannerAd;

/**
 * sdk display holder, actions relates to life cycle
 */

public final class BannerAdHolder extends BannerAdAdapter {

    BannerAd bannerAd;

    public BannerAdHolder(Context context, AdConfig.DspConfig config, DspType dspType) {
        super(context, config, dspType);
    }

    @Override
    public final void load() {
        if (!AdSdk.getInstance().initialized) {
            AdSdk.getInstance().init();
        }
        final BannerAd bannerAd = new BannerAd(ComponentHolder.getNoDisplayActivity());
        bannerAd.setAdUnit(adUnitId);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The local banner is published only here, so a failed or pending load leaves the
                // field as it was, which is null before the first success.
                BannerAdHolder.this.bannerAd = bannerAd;
                BannerAdHolder.this.onAdLoaded(BannerAdHolder.this);
            }

            @Override
            public void onAdClicked() {
                BannerAdHolder.this.onClick();
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onError(String s) {
                BannerAdHolder.this.onError(s);
            }

            @Override
            public void onShow(View view) {
                BannerAdHolder.this.onShow();
            }
        });
        bannerAd.load();
    }

    @Override
    public final void showBanner(ViewGroup container) {
        if (bannerAd != null) {
            bannerAd.show(container);
        }
    }
}
