/*
 * For [(video/webm, URL a), (video/mp4, empty URL), (video/mp4, URL b)] it returns b; without b it
 * returns a; with no URLs at all, null.
 */
package com.valdetor.video.vast;

import android.text.TextUtils;

import com.valdetor.video.model.VASTMediaFile;

import java.util.List;

/**
 * Picks the media file to play: the first MP4 with a URL, else the first file with a URL.
 */
public class MediaPicker {

    public VASTMediaFile pickMediaFile(List<VASTMediaFile> mediaFiles) {
        VASTMediaFile picked = null;
        for (VASTMediaFile mediaFile : mediaFiles) {
            if (TextUtils.isEmpty(mediaFile.getUrl())) {
                continue;
            }
            // The type must match exactly; a null or differently cased type counts as not MP4.
            if ("video/mp4".equals(mediaFile.getType())) {
                return mediaFile;
            }
            if (picked == null) {
                picked = mediaFile;
            }
        }
        return picked;
    }
}
