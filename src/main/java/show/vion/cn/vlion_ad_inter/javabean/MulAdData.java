/*
 * Gson target for the ad server's reply: a code, a msg and a list of sources. Each DataBean is
 * either a channel SDK entry identified by sdk, appid and slotid, or a self-served ad with title,
 * img, clk_url and video. Four URL lists hold the trackers for request, response, impression and
 * click. Fields absent from the JSON stay null, so callers must check data and each list before
 * using them.
 */
package show.vion.cn.vlion_ad_inter.javabean;

import java.util.List;

/**
 * The ads' server's answer for a tag id: code 0 and the ads (sources) to try in order, or another
 * code and msg when it has none.
 */
public class MulAdData {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One source: an ad channel's SDK (sdk, with its appid and slotid), or, without sdk, the
     * server's own ad: its title, image, landing page (clk_url) and, for a video ad, its video.
     * The tracking URLs are fired on request, response, impression and click.
     */
    public static class DataBean {
        private String sdk;
        private String appid;
        private String slotid;
        private String title;
        private String img;
        private String clk_url;
        private String video;
        /**
         * The four tracker lists are null when the reply omits them; a null list and an empty list
         * both leave nothing to fire.
         */
        private List<String> req_tracking;
        private List<String> resp_tracking;
        private List<String> imp_tracking;
        private List<String> clk_tracking;

        public String getSdk() {
            return sdk;
        }

        public String getAppid() {
            return appid;
        }

        public String getSlotid() {
            return slotid;
        }

        public List<String> getReq_tracking() {
            return req_tracking;
        }

        public List<String> getResp_tracking() {
            return resp_tracking;
        }

        public List<String> getImp_tracking() {
            return imp_tracking;
        }

        public List<String> getClk_tracking() {
            return clk_tracking;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getClk_url() {
            return clk_url;
        }

        public String getVideo() {
            return video;
        }
    }
}
