package com.ads.sdk;

/**
 * Listener of an AdLoader; the loaders report through AdLoadCallback, so it has no events yet.
 */
public interface AdLoaderListener {
}
