/*
 * One shared instance whose reset clears the creative directory that ContextHolder.init set.
 */
package com.valdetor.video.cache;

import android.content.Context;

import com.valdetor.base.config.Const;

import java.io.File;

/**
 * The downloaded video creatives, kept in Const.CreativePath.
 */
public class VideoCache {
    private static VideoCache instance;

    public static synchronized VideoCache getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCache();
        }
        return instance;
    }

    /**
     * Deletes every cached creative, partial downloads included.
     */
    public void reset() {
        // Before ContextHolder.init the path is null, and listFiles gives null for a missing
        // directory; either way nothing is deleted.
        File[] files = Const.CreativePath == null ? null : new File(Const.CreativePath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
