/*
 * Shared image state, meant for the main thread: a lazily created singleton whose onLoaded puts a
 * decoded bitmap into the size cache, records its url, and hands it to each bound view still
 * waiting for that url.
 */
package com.lorveno.mediation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The images of UrlImageView: the memory cache, the loaders' executors, and the views waiting
 * for a url.
 */
public final class ImageLoader {
    private static ImageLoader instance;
    final BitmapSizeCache memoryCache = BitmapSizeCache.getInstance();
    final ImageLoadManager loadManager = new ImageLoadManager(new Handler(Looper.getMainLooper()));
    /** When set, a url fetched before is not fetched from the network again. */
    public boolean offline;
    final Set<String> cachedUrls = new HashSet<>();
    /**
     * Weak keys let a view that is garbage collected drop out without an unbind; a view waits for
     * one url at a time.
     */
    private final Map<UrlImageView, String> views = new WeakHashMap<>();

    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The view waits for this url, in place of any it waited for before. */
    void bindView(UrlImageView view, String url) {
        views.put(view, url);
    }

    /** On the main thread: a loaded bitmap goes to the cache and to the views waiting for it. */
    void onLoaded(String url, Bitmap bitmap) {
        // A failed load changes nothing: no cache entry, no recorded url, and the waiting views
        // stay bound.
        if (bitmap == null) {
            return;
        }
        memoryCache.put(url, bitmap);
        cachedUrls.add(url);
        // Entries are removed through the iterator while walking the map; a view whose
        // onBitmapReady returns false stays bound and may take a later bitmap.
        for (Iterator<Map.Entry<UrlImageView, String>> it = views.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UrlImageView, String> entry = it.next();
            if (url.equals(entry.getValue()) && entry.getKey().onBitmapReady(bitmap, url)) {
                it.remove();
            }
        }
    }
}
