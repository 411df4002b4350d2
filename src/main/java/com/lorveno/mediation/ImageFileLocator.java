/*
 * Maps an image url to a File without touching the disk, so the same url always gives the same
 * File, whether or not it has been saved yet.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Where an image is on disk: a path without scheme is its own file; a url is saved in the app's
 * cache, under a name made from the url.
 */
public final class ImageFileLocator {

    public static File locate(Context context, String url) {
        if (Uri.parse(url).getScheme() == null) {
            return new File(url);
        }
        // A name-based UUID of the url's UTF-8 bytes is stable across starts, so a cached copy is
        // found again under cacheDir/images.
        return new File(new File(context.getCacheDir(), "images"),
                UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
