package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Baidu's ad SDK: a splash, loaded as it is made. It fills the container with a plain
 * view of its slot and dismisses itself after StandInAd.SHOW_MILLIS; a tap is its click. Its
 * listener is field f; a_4.p() stops it.
 */
public class SplashAd {
    public SplashAdListener f;
    public final Prod a_4;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (f != null) {
                f.onAdDismissed();
            }
        }
    };

    public SplashAd(final Context context, final ViewGroup container, SplashAdListener listener, final String slotId, boolean canClick) {
        f = listener;
        a_4 = new Prod() {
            @Override
            public void p() {
                handler.removeCallbacks(dismiss);
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (f == null) {
                    return;
                }
                if (!StandInAd.fills(slotId)) {
                    f.onAdFailed("no fill for " + slotId);
                    return;
                }
                View ad = StandInAd.view(context, "Baidu splash " + slotId, 0xFF00695C);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        f.onAdClick();
                    }
                });
                container.removeAllViews();
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                f.onAdPresent();
                handler.postDelayed(dismiss, StandInAd.SHOW_MILLIS);
            }
        });
    }
}
