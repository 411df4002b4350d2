package com.ads.sdk;

/**
 * The data a slot's ad is given before it loads (see com.ads.api.NativeAdOptions).
 */
public interface AdData {
}
