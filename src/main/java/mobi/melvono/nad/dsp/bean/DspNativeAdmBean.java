/*
 * Parses a native creative from adm JSON and attaches the request id and price of its bid.
 */
package mobi.melvono.nad.dsp.bean;

import mobi.melvono.dsp.utils.Gsons;

/**
 * A native creative, read from the bid's adm (JSON), with the request id and price of its bid.
 */
public class DspNativeAdmBean {
    private String title;
    private String desc;
    private String ctatext;
    private Image icon;
    private Image img;
    private String link;
    private String[] imptrackers;
    /**
     * transient makes Gson skip rqid and price both ways: adm cannot set them, and they are never
     * serialized.
     */
    private transient String rqid;
    private transient double price;

    /**
     * For example, create("{\"title\":\"T\",\"link\":\"L\"}", "r1", 0.8) gives title T, link L,
     * rqid r1 and price 0.8, with icon, img and imptrackers left null.
     */
    public static DspNativeAdmBean create(String adm, String rqid, double price) {
        DspNativeAdmBean bean = Gsons.fromJson(adm, DspNativeAdmBean.class);
        bean.rqid = rqid;
        bean.price = price;
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCtatext() {
        return ctatext;
    }

    public Image getIcon() {
        return icon;
    }

    public Image getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String[] getImptrackers() {
        return imptrackers;
    }

    public String getRqid() {
        return rqid;
    }

    public double getPrice() {
        return price;
    }

    public static class Image {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
