/*
 * Sizes an ImageView to the full width it is offered and to a height that keeps the drawable's
 * aspect ratio, rounded up; without a drawable the normal ImageView measurement applies. For a
 * 300-pixel width and a 200×100 drawable, the height is ceil(300 × 100 / 200) = 150.
 */
package cn.evvitra.ad.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EvvitraMatchImageView extends ImageView {
    public EvvitraMatchImageView(Context context) {
        super(context);
    }

    public EvvitraMatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if(drawable!=null){
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) measuredWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(measuredWidth, height);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
