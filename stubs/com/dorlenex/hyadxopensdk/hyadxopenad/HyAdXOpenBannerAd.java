package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.util.DeviceUtils;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;

/**
 * Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): a banner. load() fills it with a
 * plain view of its slot (a slot with "nofill" in it fails), show() shows it; a tap is its
 * click. The core's events reach the listener through DeviceUtils' adapter, as in the SDK.
 */
public class HyAdXOpenBannerAd {
    public static final int CHANNEL = 1;
    private final Activity activity;
    private final String slotId;
    private final int width, height;
    private final HyAdXListener core;

    public HyAdXOpenBannerAd(Activity activity, String slotId, int width, int height, HyAdXOpenBannerListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        this.core = DeviceUtils.adaptBannerListener(listener);
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slotId == null || slotId.contains("nofill")) {
                    core.onAdFailed(CHANNEL, slotId);
                    return;
                }
                core.onAdFill(CHANNEL, slotId, view(activity, "HyAdX banner " + slotId, width, height, 0xFF2E7D32, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        core.onAdClick(CHANNEL, slotId);
                    }
                }));
            }
        });
    }

    public void show() {
        core.onAdShow(CHANNEL, slotId);
    }

    static TextView view(Activity activity, String text, int width, int height, int color, View.OnClickListener onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(width);
        view.setMinHeight(Math.max(height, 120));
        view.setOnClickListener(onClick);
        return view;
    }
}
