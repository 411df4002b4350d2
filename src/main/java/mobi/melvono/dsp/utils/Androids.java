/*
 * Maps a video URL to its cache file, named by the hex of the URL's hash, and tells whether that
 * file holds data.
 */
package mobi.melvono.dsp.utils;

import java.io.File;

import mobi.melvono.base.ComponentHolder;

/**
 * Downloaded reward videos are kept in the app's cache directory, one file for each video URL.
 */
public class Androids {

    public static File videoCacheFile(String url) {
        File dir = new File(ComponentHolder.getContext().getCacheDir(), "dsp_video");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    public static boolean hasVideoCache(String url) {
        // A file that does not exist reports length 0.
        return videoCacheFile(url).length() > 0;
    }
}
