/*
 * An ImageView that, when adjustViewBounds is set through its setter, works out the free side from
 * the drawable's intrinsic aspect ratio whenever exactly one measure spec is EXACTLY. In every
 * other case, measuring is left to ImageView.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectImageView extends ImageView {
    /**
     * A copy of the flag passed to setAdjustViewBounds, read by onMeasure.
     */
    boolean adjustViewBounds;

    public AspectImageView(Context context) {
        super(context);
    }

    public AspectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 判断父View中是否有延迟子View按下状态的ViewGroup, SDK 14以下直接视为有
     */
    private boolean hasDelayingParent() {
        // The walk stops at the first parent that is not a ViewGroup, such as the view root, and
        // returns false if no delaying ancestor was found.
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return true;
            }
            if (((ViewGroup) parent).shouldDelayChildPressedState()) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // adjustViewBounds为true时, 按图片宽高比由确定的一边计算另一边
        if (adjustViewBounds) {
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            int rw = 0;
            int rh = 0;

            // Example: height EXACTLY 100 with a 200x100 drawable gives rw = 100*200/100 = 200.
            // Under a delaying parent the view measures 200x100. Otherwise the width is capped by
            // widthSize, so AT_MOST 150 gives 150x100.
            if ((heightMode == MeasureSpec.EXACTLY) && (widthMode != MeasureSpec.EXACTLY)) {
                rw = heightSize * dw / dh;
                if (hasDelayingParent()) {
                    setMeasuredDimension(rw, heightSize);
                    return;
                } else {
                    rw = Math.min(rw, widthSize);
                    rh = Math.min(heightSize, heightSize);
                }
            } else if ((widthMode == MeasureSpec.EXACTLY) && (heightMode != MeasureSpec.EXACTLY)) {
                // Example: width EXACTLY 300 with a 200x100 drawable gives rh = 300*100/200 = 150,
                // capped by heightSize unless a delaying parent exists.
                rh = widthSize * dh / dw;
                if (hasDelayingParent()) {
                    setMeasuredDimension(widthSize, rh);
                    return;
                } else {
                    rw = Math.min(widthSize, widthSize);
                    rh = Math.min(rh, heightSize);
                }
            } else {
                // When both sides or neither side are EXACTLY, there is no fixed side to scale
                // from.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            setMeasuredDimension(rw, rh);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Stored before the super call, so any layout pass that follows reads the new value.
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }
}
