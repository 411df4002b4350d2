/*
 * Gives the session id and the DSP of the engine behind a loaded banner.
 */
package com.lorveno;

import mobi.melvono.base.DspType;

/**
 * The network engine that loaded a banner (BannerAdData): its session and its DSP.
 */
public interface AdEngine {
    String getSessionId();

    DspType getDsp();
}
