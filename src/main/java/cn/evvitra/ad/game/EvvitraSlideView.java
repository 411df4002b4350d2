/*
 * A frame over the game that holds the host's click views. Every child added to it gets a click
 * listener that forwards taps to the callback, and showClickView makes all children visible.
 * Hiding them again is left to the host.
 */
package cn.evvitra.ad.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.evvitra.ad.game.inter.EvvitraClickCallback;

/** Holds the host's click view over the game; shown on request, a tap on it goes to the host's callback. */
public class EvvitraSlideView extends FrameLayout {
    private EvvitraClickCallback clickCallback;

    public EvvitraSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEvvitraClickCallback(EvvitraClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void showClickView() {
        // Every child is shown, not just the first.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is looked up at tap time, so a callback set after the views were
                // added still receives the taps.
                if (clickCallback != null) {
                    clickCallback.onClick(v);
                }
            }
        });
    }
}
