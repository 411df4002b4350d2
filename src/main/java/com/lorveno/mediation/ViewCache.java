/*
 * A process-wide singleton that maps string keys to views. Only creating the instance is
 * synchronized; calls on the map are not.
 */
package com.lorveno.mediation;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewCache {
    private static volatile ViewCache instance;
    /**
     * A HashMap with no locking, so callers on more than one thread must coordinate among
     * themselves.
     */
    private Map<String, View> views = new HashMap<>();

    public static ViewCache getInstance() {
        if (instance == null) {
            synchronized (ViewCache.class) {
                if (instance == null) {
                    instance = new ViewCache();
                }
            }
        }
        return instance;
    }

    public final View getView(String key) {
        return views.get(key);
    }

    /**
     * Returns true only when the key held a non-null view.
     */
    public final boolean removeView(final String key) {
        View view = views.remove(key);
        return view != null;
    }

    public final void putView(String key, View view) {
        if (views.containsKey(key)) {
            views.remove(view);
        }
        // put replaces any earlier view for the key.
        views.put(key, view);
    }
}
