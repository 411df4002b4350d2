/*
 * Downloads an image over HTTP into memory and decodes it. Only when decoding succeeds does it
 * write the same bytes to the file ImageFileLocator gives for that url. Every failure along the
 * way is logged and ends in null, and bytes that are not an image are never written.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an http(s) image, saves it where ImageFileLocator looks, and decodes it.
 */
public final class AssetImageDecoder {

    /** Null when the fetch fails or the answer is no image. */
    public static Bitmap decode(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The whole body is held in memory so that the same bytes can be both decoded and
            // saved.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                // The finally block disconnects even when reading fails.
                connection.disconnect();
            }
            byte[] data = bytes.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                File file = ImageFileLocator.locate(context, url);
                // The result of mkdirs is not checked; if the save then fails, the catch returns
                // null even though the image decoded.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
            }
            return bitmap;
        } catch (Exception e) {
            AdLogger.error("load image %s failed: %s", url, e);
            return null;
        }
    }
}
