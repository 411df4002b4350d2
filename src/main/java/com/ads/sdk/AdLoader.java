/*
 * Adds a load call to a LoadedAd, so one object is both the request and the result.
 */
package com.ads.sdk;

import com.ads.api.LoadedAd;

/**
 * One DSP's reward ad: loadAdRequest loads it, then it is a LoadedAd.
 */
public interface AdLoader extends LoadedAd {
    void loadAdRequest();
}
