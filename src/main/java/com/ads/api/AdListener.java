/*
 * Base listener whose only event is a failed load of a slot, with its message.
 */
package com.ads.api;

/**
 * What every slot listener hears: a load of the slot that failed, with its message.
 */
public interface AdListener {
    void onError(String adUnitId, String message);
}
