/*
 * Keeps bitmaps in an in-memory LRU cache keyed by string and sized by each bitmap's memory
 * footprint in kilobytes, with one shared instance from getInstance.
 */
package com.lorveno.mediation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Bitmap memory cache
 */

public final class BitmapSizeCache extends LruCache<String, Bitmap> {

    /**
     * cache size in bytes; the LruCache limit is in kilobytes, as sizeOf counts
     */
    static final int maxCacheBytes = 4 * 1024 * 1024;

    private static BitmapSizeCache instance;

    public BitmapSizeCache() {
        // Turns the byte budget into kilobytes: 4 MiB gives a limit of 4096.
        super(maxCacheBytes / 1024);
    }

    HashSet<WeakReference<Bitmap>> bitmapRefs = new HashSet<>();

    public static BitmapSizeCache getInstance() {
        if (null == instance) {
            instance = new BitmapSizeCache();
        }
        return instance;
    }

    /**
     * Entry size in kilobytes.
     */
    @SuppressLint("NewApi")
    @Override
    protected final int sizeOf(String key, Bitmap value) {
        int byteSize;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Older platforms lack getByteCount, so four bytes per pixel are assumed: 100x100
            // gives 40000 bytes, or 39 KB, and anything under 1 KB counts as 0.
            byteSize = value.getWidth() * value.getHeight() << 2;
        } else {
            byteSize = value.getByteCount();
        }
        return byteSize / 1024;
    }



}
