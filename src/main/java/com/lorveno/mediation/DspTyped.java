package com.lorveno.mediation;

import mobi.melvono.base.DspType;

/**
 * ad display supplier platform type
 */

public interface DspTyped<T> {
    /**
     * The type parameter T is not used by this interface.
     */
    DspType getDspType();
}
