/*
 * A process-wide singleton, created eagerly. init creates the HTTP request queue on the shared
 * context, keeping only that side effect, and then sets the package-visible flag that marks the
 * client ready.
 */
package com.lorveno.mediation;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.dsp.http.VolleyHttps;

/**
 * The DSP client the slots' ads load through; init starts its request queue on the SDK's context.
 */
public final class AdSdk extends RewardAdManager {
    private static final AdSdk instance = new AdSdk();
    boolean initialized;

    public static AdSdk getInstance() {
        return instance;
    }

    public void init() {
        VolleyHttps.getInstance(ComponentHolder.getContext());
        initialized = true;
    }
}
