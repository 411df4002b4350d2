/*
 * Gson target for the bid response JSON. Fields are filled by name and stay null (price stays 0)
 * when absent. Callers walk seatbid, then bid, and take nurl, price and adm. adm is a string that
 * is parsed again, as DspNativeAdmBean.create does for native ads.
 */
package mobi.melvono.nad.dsp.bean;

import java.util.List;

/**
 * The DSP's bid response: seatbid[].bid[] with the win notice (nurl), the price and the creative
 * (adm).
 */
public class DspNativeAResponse {
    private String id;
    private List<SeatbidBean> seatbid;

    public String getId() {
        return id;
    }

    public List<SeatbidBean> getSeatbid() {
        return seatbid;
    }

    public static class SeatbidBean {
        private List<BidBean> bid;

        public List<BidBean> getBid() {
            return bid;
        }

        public static class BidBean {
            private String nurl;
            private double price;
            private String adm;
            private Object ext;

            public String getNurl() {
                return nurl;
            }

            public double getPrice() {
                return price;
            }

            public String getAdm() {
                return adm;
            }

            public Object getExt() {
                return ext;
            }
        }
    }
}
