/*
 * Loads one native feed ad for a tag id and passes the game layer's callbacks on to the feed's
 * NativeListener. requestFeeds builds the request bean with the app id from ADManager and sends
 * the size from setImageAcceptedSize to NativeAdManager. It forwards each event with the tag id,
 * and it wraps a loaded view in NativeFeedsData so that its exposure reaches the same listener.
 */
package cn.evvitra.ad.moudle.natives;

import android.app.Activity;
import android.view.View;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.nativead.NativeAdManager;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/** A native ad of the news feed for a tag id of the host's app (ADManager), loaded by the game's NativeAdManager. */
public class NativeManager {
    /**
     * Both are 0 until setImageAcceptedSize is called, and every later load uses them.
     */
    private int width, height;

    /**
     * Each call returns a fresh manager with its own size.
     */
    public static NativeManager initNative() {
        return new NativeManager();
    }

    public NativeManager setImageAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void requestFeeds(Activity activity, final String tagid, final NativeListener listener) {
        GameAdJavaBean adBean = new GameAdJavaBean();
        adBean.setTagid(tagid);
        adBean.setAppid(ADManager.getInstance().getAppId());
        NativeAdManager.getInstance().setSize(width, height).load(activity, adBean, new EvvitraNativeAdCallBack() {
            @Override
            public void onNativeRequestSuccess(View view) {
                listener.onRequestSuccess(tagid, new NativeFeedsData(view, tagid, listener));
            }

            @Override
            public void onNativeRequestFailed() {
                // Failures carry code -1 and a fixed message; close and install events are not
                // forwarded.
                listener.onRequestFailed(tagid, -1, "no ad");
            }

            @Override
            public void onNativeShowSuccess() {
                listener.onShowSuccess(tagid);
            }

            @Override
            public void onNativeShowFailed() {
                listener.onShowFailed(tagid, -1, "image not shown");
            }

            @Override
            public void onNativeClicked() {
                listener.onClick(tagid);
            }

            @Override
            public void onNativeClosed() {
            }

            @Override
            public void onNativeInstalled() {
            }
        });
    }
}
