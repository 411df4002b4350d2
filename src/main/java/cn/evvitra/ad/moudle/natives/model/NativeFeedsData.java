/*
 * Pairs a loaded native view with its id and the request's listener, so that whoever holds the ad
 * can report its exposure.
 */
package cn.evvitra.ad.moudle.natives.model;

import android.view.View;

import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/** A loaded native ad of the feed: its view, and its exposure told to the request's listener. */
public class NativeFeedsData {
    private final View nativeView;
    private final String adId;
    private final NativeListener listener;

    public NativeFeedsData(View nativeView, String adId, NativeListener listener) {
        this.nativeView = nativeView;
        this.adId = adId;
        this.listener = listener;
    }

    public View getNativeView() {
        return nativeView;
    }

    /**
     * From NativeManager, the id passed here is the tag id of the request.
     */
    public void onExposured() {
        listener.onExposure(adId);
    }
}
