/*
 * Plain holder for one VAST ad: its impressions, the video with its quartile and completion
 * trackers, and a companion ad. RewardActivity reads the adTitle, both impression URLs, videoUrl,
 * videoClickUrl and the tracker URLs from it.
 */
package mobi.melvono.dsp.vast;

/**
 * What XmlVcParseFactory.getVastDataFromString reads from a VAST document. The sub-objects are
 * created here, so the parser can fill them without checks.
 */
public class SeatAdmVast {
    public String version;
    public String adTitle;
    public String description;
    public String iconUrl;
    public String impressionOtherUrl;
    public String impressionOwnUrl;
    public VideoAd videoAd = new VideoAd();
    public CompanionAd companionAd = new CompanionAd();

    public static class VideoAd {
        public String videoUrl;
        public String videoClickUrl;
        /**
         * duration and bitrate are kept as text, not parsed into numbers.
         */
        public String duration;
        public int width;
        public int hight;
        public String type;
        public String bitrate;
        public String delivery;
        public String firstQuartileUrl;
        public String midQuartileUrl;
        public String thirdQuartileUrl;
        public String completeUrl;
    }

    public static class CompanionAd {
        public int width;
        public int hight;
        public String creativeType;
        public String compainUrl;
        public String clickUrl;
    }

    @Override
    public String toString() {
        // Prints only the title and the video URL.
        return "SeatAdmVast{adTitle=" + adTitle + ", videoUrl=" + videoAd.videoUrl + "}";
    }
}
