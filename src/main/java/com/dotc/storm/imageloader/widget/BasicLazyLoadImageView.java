/*
 * Shows a url's image: it blanks itself when a load starts and refuses bitmaps that arrive for any
 * url other than the one last requested.
 */
package com.dotc.storm.imageloader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.lorveno.mediation.UrlImageView;

/**
 * An image view that shows the image of the url last given to loadUrl once it has loaded.
 */
public class BasicLazyLoadImageView extends UrlImageView {

    public BasicLazyLoadImageView(Context context) {
        super(context);
    }

    public BasicLazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLoadStarted() {
        setImageDrawable(null);
    }

    @Override
    public boolean onBitmapReady(Bitmap bitmap, String url) {
        // A late result for an earlier url is refused with false, so an older image never replaces
        // the one for the newer request.
        if (!url.equals(requestedUrl)) {
            return false;
        }
        applyBitmap(bitmap, url);
        return true;
    }
}
