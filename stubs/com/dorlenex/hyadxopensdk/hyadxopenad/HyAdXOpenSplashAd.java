package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;
import com.dorlenex.hyadxopensdk.util.DeviceUtils;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;

/**
 * Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): a splash. load() fills it with a
 * plain view of its slot and a skip button (a slot with "nofill" in it fails); show() shows it,
 * and its time is over after SHOW_MILLIS; a tap is its click. The core's events reach the listener
 * through DeviceUtils' adapter, as in the SDK.
 */
public class HyAdXOpenSplashAd {
    public static final long SHOW_MILLIS = 5000;
    private final Activity activity;
    private final String slotId;
    private final int width, height;
    private final HyAdXListener core;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HyAdXOpenSplashAd(Activity activity, String slotId, int width, int height, HyAdXOpenSplashListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.core = DeviceUtils.adaptSplashListener(listener);
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (slotId == null || slotId.contains("nofill")) {
                    core.onAdFailed(HyAdXOpenBannerAd.CHANNEL, slotId);
                    return;
                }
                FrameLayout splash = new FrameLayout(activity);
                splash.addView(HyAdXOpenBannerAd.view(activity, "HyAdX splash " + slotId, width, height, 0xFF00838F, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        core.onAdClick(HyAdXOpenBannerAd.CHANNEL, slotId);
                    }
                }));
                splash.addView(HyAdXOpenBannerAd.view(activity, "跳过", 0, 0, 0xFF424242, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacksAndMessages(null);
                        core.onAdClose(HyAdXOpenBannerAd.CHANNEL, slotId);
                    }
                }), new FrameLayout.LayoutParams(200, 120, Gravity.TOP | Gravity.END));
                core.onAdFill(HyAdXOpenBannerAd.CHANNEL, slotId, splash);
            }
        });
    }

    public void show() {
        core.onAdShow(HyAdXOpenBannerAd.CHANNEL, slotId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                core.onVideoPlayEnd(HyAdXOpenBannerAd.CHANNEL, slotId);
            }
        }, SHOW_MILLIS);
    }
}
