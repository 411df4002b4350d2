/*
 * Records the touch-down and touch-up points and writes them into a click URL's position macros.
 */
package cn.evvitra.ad.moudle.natives;

import android.view.MotionEvent;

/**
 * Keeps where the last touch on an ad went down and came up, for its click tracking: the macros
 * __DOWN_X__, __DOWN_Y__, __UP_X__ and __UP_Y__ of a tracking URL are filled with them.
 */
public class NativeTouchHandler {
    private int downX, downY, upX, upY;

    public void handleTouch(MotionEvent event) {
        // Only down and up are kept; moves and cancels leave the last points as they were, and
        // coordinates are cut to int.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
    }

    /**
     * Before any touch all four values are 0; a down at x 12.7, for example, turns every
     * __DOWN_X__ into 12.
     */
    public String fill(String url) {
        return url.replace("__DOWN_X__", String.valueOf(downX)).replace("__DOWN_Y__", String.valueOf(downY))
                .replace("__UP_X__", String.valueOf(upX)).replace("__UP_Y__", String.valueOf(upY));
    }
}
