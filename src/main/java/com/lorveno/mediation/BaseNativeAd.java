package com.lorveno.mediation;

import android.content.Context;

import com.ads.sdk.AdData;
import com.ads.sdk.NativeAd;

import mobi.melvono.base.DspType;

/**
 * Native form of BaseAd that holds AdData and passes the loaded NativeAd on to its NativeListener,
 * logging an error when no listener is set.
 */
public abstract class BaseNativeAd extends BaseAd<AdData, NativeListener> implements NativeAd, NativeListener {
    public BaseNativeAd(Context context, AdConfig.DspConfig info, DspType dspType) {
        super(context, info, dspType);
    }

    @Override
    public final void onAdLoaded(NativeAd ad) {
        if (listener != null){
            listener.onAdLoaded(ad);
        }else{
            AdLogger.error("onAdLoaded adLifecycleListener is null");
        }
    }
}
