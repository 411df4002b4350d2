package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Baidu's ad SDK: what its ads show here, a plain view naming the ad, and whether a
 * slot fills (a slot id with "nofill" in it does not).
 */
public final class StandInAd {
    public static final long SHOW_MILLIS = 5000;

    public static boolean fills(String slotId) {
        return slotId != null && !slotId.contains("nofill");
    }

    public static TextView view(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return view;
    }
}
