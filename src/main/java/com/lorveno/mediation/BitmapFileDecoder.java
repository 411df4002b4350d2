/*
 * Decodes the image file at a path into a full-size bitmap, with no scaling.
 */
package com.lorveno.mediation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapFileDecoder {

    /** Null when the file is no image. */
    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
