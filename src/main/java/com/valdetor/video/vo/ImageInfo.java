/*
 * Holds one media item as the server describes it: its id, its URL, and its pixel width and
 * height. Only setters are defined, so the values are written and then kept.
 */
package com.valdetor.video.vo;

/**
 * An image or video that the server names: id, URL and size.
 */
public class ImageInfo {
    private String id;
    private String url;
    private int width;
    private int height;

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
