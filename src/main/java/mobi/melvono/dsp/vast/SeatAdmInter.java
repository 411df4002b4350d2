/*
 * Holds an interstitial's two impression URLs, its click URL and its content path; interAd starts
 * non-null, so its fields can be set directly.
 */
package mobi.melvono.dsp.vast;

/**
 * What XmlVcParseFactory.getInterDataFromString reads from an interstitial adm.
 */
public class SeatAdmInter {
    public String version;
    public String impressionOtherUrl;
    public String impressionOwnUrl;
    public InterAd interAd = new InterAd();

    public static class InterAd {
        public String clickUrl;
        public String pathUrl;
    }
}
