package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * Stand-in for Baidu's ad SDK: a banner. Once on screen it loads: it shows a plain view of its
 * slot and tells its listener (field c) it is ready and shown; a tap is its click.
 */
public class AdView extends RelativeLayout {
    public static String appId;
    public AdViewListener c;
    public final Prod b = new Prod() {
        @Override
        public void p() {
            removeAllViews();
            c = null;
        }
    };
    private final String slotId;

    public AdView(Context context, String slotId) {
        super(context);
        this.slotId = slotId;
    }

    public static void a(Context context, String appId) {
        AdView.appId = appId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (c == null) {
                    return;
                }
                if (!StandInAd.fills(slotId)) {
                    c.onAdFailed("no fill for " + slotId);
                    return;
                }
                View ad = StandInAd.view(getContext(), "Baidu banner " + slotId, 0xFF1565C0);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        c.onAdClick(new JSONObject());
                    }
                });
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                c.onAdReady(AdView.this);
                c.onAdShow(new JSONObject());
            }
        });
    }
}
