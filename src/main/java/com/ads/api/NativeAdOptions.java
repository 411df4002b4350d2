/*
 * Display options that a native slot receives as its AdData; the fields are public and are set
 * directly.
 */
package com.ads.api;

import com.ads.sdk.AdData;

import mobi.melvono.base.NativeAdViewBinder;

/**
 * How a native slot's ad is drawn: the template's size in dp (-1 width and -2 height are
 * MATCH_PARENT and WRAP_CONTENT), or the host's own layout through the binder.
 */
public class NativeAdOptions implements AdData {
    public float width = -1;
    public float height = -2;
    public NativeAdViewBinder binder;
}
