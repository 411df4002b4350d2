package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Baidu's ad SDK: an interstitial. b.a() loads it, b.u() tells whether it is ready,
 * b.a(activity) shows it over the activity with a close button; its listener is field c.
 */
public class InterstitialAd {
    public static String appId;
    public InterstitialAdListener c;
    public final Prod b;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private FrameLayout overlay;

    public InterstitialAd(Context context, final String slotId) {
        b = new Prod() {
            @Override
            public void a() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fill is decided here from the slot id alone, with no network request,
                        // whereas Baidu's real SDK requests the interstitial from its servers.
                        ready = StandInAd.fills(slotId);
                        if (ready) {
                            c.onAdReady();
                        } else {
                            c.onAdFailed("no fill for " + slotId);
                        }
                    }
                });
            }

            @Override
            public boolean u() {
                return ready;
            }

            @Override
            public void a(Activity activity) {
                ready = false;
                overlay = new FrameLayout(activity);
                overlay.setBackgroundColor(0x99000000);
                View ad = StandInAd.view(activity, "Baidu interstitial " + slotId, 0xFF6A1B9A);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        c.onAdClick(InterstitialAd.this);
                    }
                });
                overlay.addView(ad, new FrameLayout.LayoutParams(600, 600, Gravity.CENTER));
                View close = StandInAd.view(activity, "关闭", 0xFF424242);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        p();
                        c.onAdDismissed();
                    }
                });
                overlay.addView(close, new FrameLayout.LayoutParams(200, 120, Gravity.TOP | Gravity.END));
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        c.onAdPresent();
                    }
                });
            }

            @Override
            public void p() {
                if (overlay != null && overlay.getParent() != null) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
            }
        };
    }

    public static void a(Context context, String appId) {
        InterstitialAd.appId = appId;
    }
}
