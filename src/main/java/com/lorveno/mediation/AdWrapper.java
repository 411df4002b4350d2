/*
 * The contract for driving one DSP's ad: give it its data and its listener, then call start.
 */
package com.lorveno.mediation;

/**
 * One DSP's ad as a slot drives it: given its data and listener, then started.
 *
 * @param <K> the ad's data
 * @param <V> its listener
 */
public interface AdWrapper<K, V> extends DspTyped<V> {
    void setAd(K ad);

    void setListener(V listener);

    void start();
}
