/*
 * A process-wide singleton that keeps no state; each call only writes one debug log line for the
 * url and its progress.
 */
package com.lorveno.mediation;

/**
 * Logs how far each image url got (1 is loaded).
 */
public final class ImageLoadTracker {
    private static final ImageLoadTracker instance = new ImageLoadTracker();

    public static ImageLoadTracker getInstance() {
        return instance;
    }

    public void track(String url, float progress) {
        AdLogger.debug("image %s: %s", url, progress);
    }
}
