/*
 * Created by VASTParser from a MediaFile's text and type attribute; type may be null, and
 * localPath stays null until a caller sets it.
 */
package com.valdetor.video.model;

import android.net.Uri;

/**
 * One MediaFile of a VAST: its URL and type, and where it is kept once downloaded.
 */
public class VASTMediaFile {
    private final String url;
    private final String type;
    private String localPath;

    public VASTMediaFile(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /**
     * The last path segment of the URL, which the downloaded file is saved under.
     */
    public String getFileName() {
        // Query and fragment are not part of the segment: a URL whose path is /v/ad.mp4 with a
        // query gives ad.mp4, and a URL with no path gives null.
        return Uri.parse(url).getLastPathSegment();
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
