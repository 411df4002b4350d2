/*
 * Reports a native ad as displayed when the view is attached to a window, by calling the ad's
 * exposure() and sending each of its impression tracker URLs through DspAdPlatform.tracking.
 * setNativeAd must be called before attachment, or onAttachedToWindow throws.
 */
package mobi.melvono.dsp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import mobi.melvono.nad.dsp.bean.DspAdPlatform;

public class MediaView extends FrameLayout {
    private NativeAd ad;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.ad == null) {
            throw new IllegalArgumentException("please setNativeAd param");
        }
        // This runs on every attach, so detaching and re-adding the view repeats the exposure and
        // all the tracking calls.
        this.ad.exposure();
        String[] array = this.ad.getImptrackers();
        if (array != null) {
            int i = 0;
            while (i < array.length) {
                // Each tracker is tagged by its index. For example, a two-entry array sends
                // "native_imptrackers_0" and then "native_imptrackers_1".
                DspAdPlatform.tracking("native_imptrackers_" + i, array[i]);
                i++;
            }
        }
    }

    public void setNativeAd(NativeAd ad) {
        this.ad = ad;
    }
}
