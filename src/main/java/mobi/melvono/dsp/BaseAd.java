/*
 * Base state of a DSP ad. checkParam gates a request on having a context and an ad unit, and
 * handleEcpm fills the floor price from the config. setExposureParams records the winning bid so
 * that exposure can report it.
 */
package mobi.melvono.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.lorveno.mediation.AdConfig;
import com.lorveno.mediation.ConfigManager;

import mobi.melvono.nad.dsp.bean.DspAdPlatform;

/**
 * What the DSP ads share: the ad unit and floor price of the request, and the win notice of the
 * bid that filled it.
 */
public abstract class BaseAd {
    protected Context context;
    protected String adUnit;
    protected double bidfloor;
    /** Creative size asked for; null leaves the ad's default. */
    public AdSize adSize;
    protected Object ext;
    protected String nurl;
    protected String rqid;
    protected double price;

    public BaseAd(Context context) {
        this.context = context;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    protected boolean checkParam() {
        // A null or empty ad unit fails the check, just as a null context does.
        return context != null && !TextUtils.isEmpty(adUnit);
    }

    /** The floor price of the request is the one the mediation config gives the ad unit. */
    protected void handleEcpm(String adUnit) {
        AdConfig config = ConfigManager.getConfig();
        // Without a loaded config, the floor price is 0.
        bidfloor = config == null ? 0 : config.getBidfloor(adUnit);
    }

    protected void setExposureParams(String nurl, String rqid, double price) {
        this.nurl = nurl;
        this.rqid = rqid;
        this.price = price;
    }

    /** The ad is on screen: sends the win notice. */
    public void exposure() {
        // Sends whatever nurl was last set, so setExposureParams must run first or the value is
        // null.
        DspAdPlatform.tracking("nurl", nurl);
    }

    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * Width and height in dp, since BannerAd scales h by the screen density.
     */
    public static class AdSize {
        public final int w;
        public final int h;

        public AdSize(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }
}
