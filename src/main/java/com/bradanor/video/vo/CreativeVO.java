/*
 * Describes one downloadable creative and derives two things from it. Its type comes from the
 * extension of the URL's last path segment, and its local file comes from its cid. Equality and
 * hashing use the cid alone, so sets and maps of creatives hold one entry per cid whatever their
 * URLs or sizes.
 */
package com.bradanor.video.vo;

import android.net.Uri;

import com.bradanor.base.config.Const;

/**
 * One creative (a video or image file) that the server lists, kept in Const.CreativePath under its
 * cid. Two creatives are the same when their cids are.
 */
public class CreativeVO {
    public enum CreativeType {
        mp4,
        jpg,
        png,
        gif,
        unknown
    }

    private String cid;
    private String impId;
    private String url;
    private int width;
    private int height;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getUrl() {
        return url;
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

    /**
     * The type its URL's file extension names.
     */
    public CreativeType getType() {
        String path = url == null ? null : Uri.parse(url).getLastPathSegment();
        // Takes the text after the last dot and lowercases it, so "clip.MP4" gives "mp4"; a
        // segment with no dot is used whole, and a null segment gives "", which matches no type
        // and ends as unknown.
        String extension = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        for (CreativeType type : CreativeType.values()) {
            if (type.name().equals(extension)) {
                return type;
            }
        }
        return CreativeType.unknown;
    }

    public String getLocalPath() {
        // The cid is appended as it is, with no separator inserted between the two.
        return Const.CreativePath + cid;
    }

    @Override
    public boolean equals(Object o) {
        // Both objects must be CreativeVOs and this one's cid must not be null; url, impId and
        // size play no part.
        return o instanceof CreativeVO && cid != null && cid.equals(((CreativeVO) o).cid);
    }

    @Override
    public int hashCode() {
        return cid == null ? 0 : cid.hashCode();
    }

    @Override
    public String toString() {
        return cid + " " + url;
    }
}
