/*
 * Base for a loaded native ad: subclasses expose its text, image URLs and rating and render it,
 * while setViewAndAdd builds the view through a NativeAdViewController driven by the binder, swaps
 * it into a container and reports an impression tagged with the session id set by setaSessionId.
 */
package mobi.melvono.base;

import android.view.View;
import android.view.ViewGroup;

import com.dotc.ll.LocalLog;
import com.lorveno.mediation.AdEventReporter;

public abstract class NativeAdData {
    private String aSessionId;
    public String platform;
    public String unitId;
    /**
     * Must be assigned before setViewAndAdd, which returns without rendering when it is null.
     */
    public NativeAdViewBinder nativeAdViewBinder;
    public NativeAdViewController nativeAdViewController;
    protected String reportPlatform;
    protected String slotId;

    public abstract String getTitle();

    public abstract String getSubTitle();

    public abstract String getAdChoiceUrl();

    public abstract String getIconUrl();

    public abstract String getCoverUrl();

    public abstract String getCallToAction();

    public abstract int getRatingBar();

    public abstract String getSlotId();

    public abstract void render(ViewGroup parent);

    public abstract boolean isCache();

    /**
     * Renders before clearing, so when renderAdView returns null the container is still emptied
     * and left blank. The impression is reported only when a view was added, and aSessionId is
     * null if setaSessionId was never called.
     */
    public void setViewAndAdd(ViewGroup containerLayout) {

        if(containerLayout == null) {
            LocalLog.d("containerLayout == null");
            return;
        }
        if (nativeAdViewBinder == null) {
            LocalLog.d("nativeAdViewBinder == null,can't render view");
            return;
        }
        nativeAdViewController = new NativeAdViewController(containerLayout.getContext(),nativeAdViewBinder);
        View renderView = nativeAdViewController.renderAdView(this, containerLayout);
        if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
        }
        if(renderView != null){
            LocalLog.d("adView != null");
            containerLayout.addView(renderView);
            AdEventReporter.reportImpression(aSessionId, reportPlatform, "native", slotId, unitId, null, null, null);
        }else{
            LocalLog.d("adView == null");
        }
    }

    public void setaSessionId(String aSessionId) {
        this.aSessionId = aSessionId;
    }



}
