/*
 * A runnable that loads one bitmap away from the handler's thread and posts the result back to it.
 * Subclasses supply only loadBitmap, because run is final.
 */
package com.lorveno.mediation;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Loads one url's bitmap on a worker thread and hands it to ImageLoader on the handler's thread.
 * state: 0 new, 1 loading, 2 done.
 */
public abstract class BaseImageLoader implements Runnable {
    Handler handler;
    String key;
    volatile int state;

    public BaseImageLoader() {
    }

    public BaseImageLoader(Handler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    protected abstract Bitmap loadBitmap(String url);

    @Override
    public final void run() {
        // The state is volatile, so other threads see it move from 1 to 2 around the load.
        state = 1;
        final Bitmap bitmap = loadBitmap(key);
        state = 2;
        // The result is delivered even when it is null, so ImageLoader.onLoaded always runs once,
        // on the handler's thread; the handler must be set, and the no-argument constructor leaves
        // it null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().onLoaded(key, bitmap);
            }
        });
    }
}
