/*
 * Key under which the closeLinear tracking URLs are kept.
 */
package com.valdetor.video.vast;

/**
 * The tracking events of VASTAd.getTrackingEvents() that the SDK reads.
 */
public class VastKeys {
    public static final String closeLinear = "closeLinear";
}
