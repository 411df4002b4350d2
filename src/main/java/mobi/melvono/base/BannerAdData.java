/*
 * Base for a loaded banner ad: subclasses supply the view, slot id and teardown, while addAdView
 * puts the view into a container, replacing whatever it held, and reports an impression when an
 * AdEngine was supplied.
 */
package mobi.melvono.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorveno.AdEngine;
import com.lorveno.mediation.GlobalSettings;
import com.lorveno.mediation.AdEventReporter;

public abstract class BannerAdData {

    public String platform;
    protected String slotId;
    public String unitId;
    /**
     * May be null; addAdView then shows the view but skips impression reporting.
     */
    protected AdEngine mAdEngine;

    public BannerAdData(AdEngine adEngine) {
        mAdEngine = adEngine;
    }

    abstract public <T extends View> T getAdView();

    /**
     * Clears the container first so it holds only this banner, then adds the view filling it and
     * centered. The impression is reported with the engine's session id and its DSP's platform,
     * followed by a separate dev event tagged with GlobalSettings.appTag.
     */
    public void addAdView(ViewGroup containerLayout) {
        if(containerLayout == null) {
            return;
        }

        containerLayout.removeAllViews();
        containerLayout.addView(getAdView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        if (mAdEngine != null) {
            AdEventReporter.reportImpression(mAdEngine.getSessionId(), mAdEngine.getDsp().getPlatform(),
                    "banner", slotId, unitId, null, null, null);
            AdEventReporter.reportDevRequest("ares_dev_impression", slotId, "banner", GlobalSettings.appTag);
        }
    }

    abstract public String getSlotId();

    public abstract void destroyView();
}
