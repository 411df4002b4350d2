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

    /** One ad: its title, image, landing page (clk_url) and, for a video ad, its video. */
    public static class DataBean {
        private String title;
        private String img;
        private String clk_url;
        private String video;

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
