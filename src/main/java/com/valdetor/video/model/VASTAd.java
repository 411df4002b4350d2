/*
 * VASTParser fills a fresh instance while walking the XML, adding to the lists and map in place
 * through their getters, since those collections are final and have no setters. A chosen media URL
 * is recorded with setPickedMediaFileUrl, and getMediaFile maps it back to its VASTMediaFile,
 * whose URL NativeVideoAdView plays.
 */
package com.valdetor.video.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed VAST inline ad: texts, icon, impression and click URLs, tracking URLs by event, and its
 * media files, one of which is picked to play.
 */
public class VASTAd {
    private String title;
    private String description;
    private String iconUrl;
    /**
     * Holds the first Impression in the document; VASTParser ignores later ones.
     */
    private String impressionUrl;
    private final VideoClicks videoClicks = new VideoClicks();
    /**
     * Each event's URLs in document order; a Tracking element without an event attribute lands
     * under the null key, which HashMap allows.
     */
    private final Map<String, List<String>> trackingEvents = new HashMap<>();
    private final List<VASTMediaFile> mediaFiles = new ArrayList<>();
    /**
     * Null until set; getMediaFile then finds nothing.
     */
    private String pickedMediaFileUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    /**
     * Tracking URLs keyed by their event (VastKeys).
     */
    public Map<String, List<String>> getTrackingEvents() {
        return trackingEvents;
    }

    public List<VASTMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setPickedMediaFileUrl(String pickedMediaFileUrl) {
        this.pickedMediaFileUrl = pickedMediaFileUrl;
    }

    /**
     * The media file picked to play, or null before one is picked.
     */
    public VASTMediaFile getMediaFile() {
        // Matched by URL, so with two files of the same URL the first in document order is
        // returned. URLs from the parser are trimmed text, never null.
        for (VASTMediaFile mediaFile : mediaFiles) {
            if (mediaFile.getUrl().equals(pickedMediaFileUrl)) {
                return mediaFile;
            }
        }
        return null;
    }

    /**
     * ClickThrough and ClickTracking each keep the last value the parser saw, as each occurrence
     * overwrites the one before.
     */
    public static class VideoClicks {
        private String clickThrough;
        private String clickTracking;

        public String getClickThrough() {
            return clickThrough;
        }

        public void setClickThrough(String clickThrough) {
            this.clickThrough = clickThrough;
        }

        public String getClickTracking() {
            return clickTracking;
        }

        public void setClickTracking(String clickTracking) {
            this.clickTracking = clickTracking;
        }
    }
}
