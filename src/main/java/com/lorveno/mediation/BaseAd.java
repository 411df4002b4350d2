/*
 * The base for ad wrappers that hold one ad object and one typed listener. Each lifecycle callback
 * is forwarded to that listener, or logs an error when none is set. start() calls onRequest() and
 * then load(), so setListener must come first for the request event to reach anyone.
 */
package com.lorveno.mediation;

import android.content.Context;

import mobi.melvono.base.DspType;

/**
 * @param <K> 广告类型
 * @param <V> 回调广告结果的监听器类型
 * @see BaseNativeAd
 * @see BaseInterstitialAd
 */
public abstract class BaseAd<K, V extends AdLifecycleListener> implements AdLifecycleListener, AdWrapper {
    /**
     * Null until setListener; each callback below checks it before forwarding.
     */
    protected V listener;
    protected K ad;
    private long lastRequestTime=0;
    protected Context context;
    protected AdConfig.DspConfig adConfig;
    private DspType dspType;
    protected String adUnitId;

    public BaseAd(Context context, AdConfig.DspConfig info, DspType dspType) {
        this.context = context;
        this.adConfig = info;
        this.dspType = dspType;
        // info must be non-null; the ad unit is read once, here.
        this.adUnitId = info.getAdUnit();
    }

    /**
     * The cast is unchecked, so a value of the wrong type is accepted here and fails only where it
     * is later used as K.
     */
    @Override
    public final void setAd(Object ad) {
        this.ad = (K) ad;
    }

    /**
     * Unchecked like setAd; a listener that is not a V fails only when a callback reaches it.
     */
    @Override
    public final void setListener(Object listener) {
        this.listener = (V) listener;
    }

    @Override
    public final DspType getDspType() {
        return dspType;
    }

    /**
     * The request event always comes before loading starts, so listeners see onRequest before any
     * load result.
     */
    @Override
    public final void start() {
        onRequest();
        load();
    }

    public abstract void load();

    @Override
    public final void onRequest() {
        if (listener != null){
            listener.onRequest();
        }else{
            AdLogger.error("onADRequest adLifecycleListener is null");
        }

    }

    @Override
    public final void onError(String error) {
        if (listener != null){
            listener.onError(error);
        }else{
            AdLogger.error("onADError adLifecycleListener is null");
        }
    }

    @Override
    public final void onFinish(boolean success) {
        if (listener != null){
            listener.onFinish(success);
        }else{
            AdLogger.error("onADFinish adLifecycleListener is null");
        }
    }

    @Override
    public final void onShow() {
        if (listener != null){
            listener.onShow();
        }else{
            AdLogger.error("onADShow adLifecycleListener is null");
        }
    }

    @Override
    public final void onClick() {
        if (listener != null){
            listener.onClick();
        }else{
            AdLogger.error("onADClick adLifecycleListener is null");
        }
    }

}
