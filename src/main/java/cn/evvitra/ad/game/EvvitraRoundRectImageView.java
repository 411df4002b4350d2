/*
 * Draws a bitmap cropped to a square, with rounded top corners and square bottom corners. setImage
 * stores the bitmap and the corner style that onDraw uses, and onMeasure makes the view as tall as
 * it is wide. onDraw paints the corner shape into an offscreen layer, then draws the scaled bitmap
 * with SRC_IN so only pixels inside the shape survive, and finally restores the layer onto the
 * canvas.
 */
package cn.evvitra.ad.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EvvitraRoundRectImageView extends ImageView {

    public EvvitraRoundRectImageView(Context context) {
        super(context);
        initXfermode(context);
    }

    public EvvitraRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initXfermode(context);

    }

    public EvvitraRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initXfermode(context);

    }

    private void initXfermode(Context context) {
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    }


    PorterDuffXfermode xfermode;
    Path clipPath;
    private int saveLayerId;
    int viewHeight;
    int viewWidth;
    /**
     * Set only through setImage; while it is null, onDraw draws nothing, even if a drawable was
     * set another way.
     */
    private Bitmap sourceBitmap;
    Paint paint;
    /**
     * Selects a 120-pixel top-right radius instead of 40; the top-left radius is always 40.
     */
    boolean largeRadius;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) measuredWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            // Width is used for both sides, so the view is always square.
            setMeasuredDimension(measuredWidth, measuredWidth);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    public void setImage(Bitmap bitmap,boolean largeRadius) {
        sourceBitmap = bitmap;
        this.largeRadius = largeRadius;
        setImageBitmap(bitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(sourceBitmap==null){
            return;
        }
        //设置ImageView的背景为透明色
        canvas.drawARGB(0, 255, 255, 255);
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();
        int width = getWidth();
        int height = getHeight();
        int bitmapWidth = sourceBitmap.getWidth();
        float scale = (float) width / bitmapWidth;

        // Forces the drawn area square to match onMeasure; the layer and the path use viewWidth
        // for both sides.
        viewHeight = viewWidth;
        saveLayerId = canvas.saveLayer(0, 0, viewWidth, viewWidth, null, Canvas.ALL_SAVE_FLAG);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        RectF arcRectF = new RectF();
        RectF arcRectF1 = new RectF();
        clipPath = new Path();
        // Corner sizes are raw pixels, not scaled by density. The path starts at (0, 80), and
        // arcTo first adds a line up to the arc's start at (0, 40).
        clipPath.moveTo(0, 80);
        if(largeRadius){
            arcRectF.left = 0;
            arcRectF.right = 80;
            arcRectF.top = 0;
            arcRectF.bottom = 80;
            // Sweeping 90 degrees from -180 traces the top-left quarter circle of radius 40,
            // ending at (40, 0).
            clipPath.arcTo(arcRectF, -180, 90);
            // A 240-pixel box gives the top-right corner a 120-pixel radius, with the arc starting
            // at (viewWidth - 120, 0).
            arcRectF1.left = viewWidth-240;
            arcRectF1.right = viewWidth;
            arcRectF1.top = 0;
            arcRectF1.bottom = 240;
            clipPath.lineTo(viewWidth-240, 0);
            clipPath.arcTo(arcRectF1, -90, 90);
        }else {
            arcRectF.left = 0;
            arcRectF.right = 80;
            arcRectF.top = 0;
            arcRectF.bottom = 80;

            clipPath.arcTo(arcRectF, -180, 90);
            arcRectF1.left = viewWidth-80;
            arcRectF1.right = viewWidth;
            arcRectF1.top = 0;
            arcRectF1.bottom = 80;
            clipPath.lineTo(viewWidth-80, 0);
            clipPath.arcTo(arcRectF1, -90, 90);
        }

        // The bottom edge is straight, so both lower corners stay square.
        clipPath.lineTo(viewWidth, viewHeight);
        clipPath.lineTo(0, viewHeight);
        clipPath.lineTo(0, 80);
        clipPath.close();

        canvas.drawPath(clipPath, paint);

        // SRC_IN keeps the bitmap only where the white path was painted in this layer; everything
        // outside stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColor(Color.WHITE);

        //绘制缩放后的源图像（图像被缩放成与View的宽度一样大）

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Crops the source to its top square, at most bitmapWidth tall, and scales it to the view
        // width. A 200×300 bitmap in a 300-pixel view gives scale 1.5 and a 300×300 result; a
        // 200×100 bitmap gives 300×150, leaving the lower half of the shape empty.
        Bitmap scaleBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, bitmapWidth, Math.min(bitmapWidth, sourceBitmap.getHeight()), matrix, true);
        canvas.drawBitmap(scaleBitmap, 0, 0, paint);


        paint.setXfermode(null);
        //还原画布
        canvas.restoreToCount(saveLayerId);
    }


}
