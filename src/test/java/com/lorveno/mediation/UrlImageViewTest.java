/*
 * Checks BasicLazyLoadImageView loading through ImageLoader. A URL is fetched from the server once
 * and is later served from the memory cache or from its saved file, and a recycled bitmap is
 * loaded again when the view draws. BitmapSizeCache evicts older bitmaps to stay within its size
 * limit. loaded starts a load and loops until the view shows a BitmapDrawable.
 */
package com.lorveno.mediation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.dotc.storm.imageloader.widget.BasicLazyLoadImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import testsupport.Looping;
import testsupport.StandInTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UrlImageViewTest extends StandInTest {
    private static final String URL = "http://dsp.example/dsp/image/photo.png";

    private BasicLazyLoadImageView loaded(String url) throws InterruptedException {
        BasicLazyLoadImageView view = new BasicLazyLoadImageView(app);
        view.loadUrl(url);
        Looping.until(() -> view.getDrawable() instanceof BitmapDrawable);
        return view;
    }

    @Test
    public void anImageIsFetchedOnceThenTakenFromMemoryOrFromItsSavedFile() throws Exception {
        assertEquals(320, ((BitmapDrawable) loaded(URL).getDrawable()).getBitmap().getWidth());

        BasicLazyLoadImageView fromMemory = new BasicLazyLoadImageView(app);
        fromMemory.loadUrl(URL);
        // The drawable is set right after loadUrl with no looping, so a memory hit is applied
        // synchronously.
        assertTrue(fromMemory.getDrawable() instanceof BitmapDrawable);

        ImageLoader.getInstance().memoryCache.evictAll();
        // With memory cleared, this load comes from the file saved by the first fetch.
        loaded(URL);
        ImageLoader.getInstance().memoryCache.evictAll();
        // ImageFileLocator gives the saved file's path for the URL, and loading that path works as
        // well. Across all four loads the server sees a single GET.
        loaded(ImageFileLocator.locate(app, URL).getPath());
        assertEquals(1, Collections.frequency(server.hits(), "GET dsp.example/dsp/image/photo.png"));
    }

    @Test
    public void aRecycledImageIsLoadedAgainWhenTheViewDraws() throws Exception {
        BasicLazyLoadImageView view = loaded("http://dsp.example/dsp/image/recycled.png");
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        shown.recycle();
        // Drawing with a recycled bitmap starts a reload, and the loop waits for a different
        // bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        Looping.until(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != shown);
        assertFalse(((BitmapDrawable) view.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void theMemoryCacheKeepsToFourMegabytes() {
        BitmapSizeCache cache = new BitmapSizeCache();
        // Each 1024×1024 ARGB_8888 bitmap takes 4 bytes a pixel, which is 4 MiB, so adding the
        // second goes over the limit and evicts the older first.
        cache.put("first", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
        cache.put("second", Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("first"));
        assertNotNull(cache.get("second"));
    }
}
