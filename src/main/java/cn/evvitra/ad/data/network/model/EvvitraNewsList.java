/*
 * A Gson model of one item on a news page; the server's fields are read by their snake_case names.
 * The transient fields are skipped by Gson, so they start null or false on every parsed item. The
 * list code fills them itself: the native ad loaded for an ad slot, and whether its impression and
 * click tracking were already sent.
 */
package cn.evvitra.ad.data.network.model;

import java.util.List;

import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;

/**
 * One item of a news page: a news item (title, source, time, images, its page as clk_url) or, with
 * is_ad, a native ad slot (the ad's tag id in ad.map, its click tracking URL as clk_url). The
 * loaded ad and the sent-once flags of the tracking are kept on the item, not read from the server.
 */
public class EvvitraNewsList {
    private String title;
    private String source;
    private String update_time;
    private String clk_url;
    private boolean is_ad;
    /**
     * Only ad items carry this. The tag id sits two levels down, in ad.map.tagid, so every level
     * can be null.
     */
    private AdBean ad;
    private List<ImagesBean> images;
    /**
     * Impression tracking URLs. They suit TrackingReporter.report, which accepts a null list.
     */
    private List<String> imp_tracking;
    /**
     * Skipped by Gson because it is transient; it holds the native ad loaded for this slot, or
     * null before one arrives.
     */
    private transient NativeFeedsData data;
    /**
     * These flags let the list send impression and click tracking once per item, even when a row
     * is bound again on scroll.
     */
    private transient boolean alreadyImp_tracking;
    private transient boolean alreadyClk_url;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getClk_url() {
        return clk_url;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public AdBean getAd() {
        return ad;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public NativeFeedsData getData() {
        return data;
    }

    public void setData(NativeFeedsData data) {
        this.data = data;
    }

    public boolean isAlreadyImp_tracking() {
        return alreadyImp_tracking;
    }

    public void setAlreadyImp_tracking(boolean alreadyImp_tracking) {
        this.alreadyImp_tracking = alreadyImp_tracking;
    }

    public boolean isAlreadyClk_url() {
        return alreadyClk_url;
    }

    public void setAlreadyClk_url(boolean alreadyClk_url) {
        this.alreadyClk_url = alreadyClk_url;
    }

    /**
     * An image of a news item; only its URL is read.
     */
    public static class ImagesBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class AdBean {
        private MapBean map;

        public MapBean getMap() {
            return map;
        }
    }

    public static class MapBean {
        private String tagid;

        public String getTagid() {
            return tagid;
        }
    }
}
