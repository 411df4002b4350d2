/*
 * A static registry from DspType names to creators: ZYT_NATIVEEXPRESS gives a
 * NativeTemplateRenderer and ZYT_NATIVE gives a NativeAdRenderer. createNative looks up the name
 * and returns a new wrapper, or null when the name is unknown. The two entries are registered in
 * the static initialiser before any lookup can run.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.ads.sdk.AdData;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.base.DspType;

public final class NativeFactory {

    /**
     * Keyed by DspType.toString(), so lookups must use exactly that string.
     */
    private static final Map<String, Creator<AdWrapper<AdData, NativeListener>>> factories =
            new HashMap<String, NativeFactory.Creator<AdWrapper<AdData, NativeListener>>>();

    static {
        registerFactory(
                DspType.ZYT_NATIVEEXPRESS,
                new Creator<AdWrapper<AdData, NativeListener>>() {
                    @Override
                    public AdWrapper<AdData, NativeListener> create(Context context, AdConfig.DspConfig config) {
                        return new NativeTemplateRenderer(
                                context, config, DspType.ZYT_NATIVEEXPRESS);
                    }
                });
        registerFactory(
                DspType.ZYT_NATIVE,
                new Creator<AdWrapper<AdData, NativeListener>>() {
                    @Override
                    public AdWrapper<AdData, NativeListener> create(Context context, AdConfig.DspConfig config) {
                        return new NativeAdRenderer(context, config, DspType.ZYT_NATIVE);
                    }
                });
    }

    /**
     * Registering the same type again replaces its earlier creator.
     */
    private static void registerFactory(DspType dspType, Creator<AdWrapper<AdData, NativeListener>> factory) {
        factories.put(dspType.toString(), factory);
    }

    /**
     * Example: dspName equal to DspType.ZYT_NATIVE.toString() returns a new NativeAdRenderer on
     * each call, while an unregistered name returns null.
     */
    public static AdWrapper<AdData, NativeListener> createNative(Context context, String dspName, AdConfig.DspConfig adconfig) {
        Creator<AdWrapper<AdData, NativeListener>> creator = factories.get(dspName);
        if (creator != null) {
            return creator.create(context, adconfig);
        }
        return null;
    }

    /**
     * A separate interface from AdCreatorRegistry.Creator, with the same shape.
     */
    public interface Creator<T> {
        T create(Context context, AdConfig.DspConfig adconfig);
    }
}
