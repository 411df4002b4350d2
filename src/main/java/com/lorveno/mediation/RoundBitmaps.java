/*
 * Clips bitmaps to an ellipse by drawing an oval mask and compositing the source through it.
 */
package com.lorveno.mediation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public final class RoundBitmaps {
	static Paint paint;
	
	static {
		paint = new Paint();
		paint.setFilterBitmap(false);
	}
	
	/**
	 * 将原始Bitmap裁剪成椭圆形的Bitmap
	 * 
	 * @param source：原始Bitmap
	 * @return 椭圆形的Bitmap对象，source为null或已回收时返回null
	 */
	public static Bitmap roundBitmap(Bitmap source) {
		if (source == null || source.isRecycled())
			return null;
		// The returned bitmap has the same size as the source and belongs to the caller.
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		int w = source.getWidth();
		int h = source.getHeight();
		Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setColor(0xffffcc44);
	    // The oval spans w-2 by h-2 and is drawn at offset 1. For a 100 by 100 source it covers 1
	    // to 99 on each axis, leaving a one-pixel transparent rim.
	    canvas.drawOval(new RectF(0, 0, w - 2, h - 2), paint);
	    canvas = new Canvas(output);
	    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setFilterBitmap(false);
	    canvas.drawBitmap(mask, 1, 1, paint);
	    // SRC_IN keeps source pixels only where the mask has already been drawn. Only the mask's
	    // alpha matters, not its colour.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(source, 0, 0, paint);
	    paint.setXfermode(null);
	    // The mask is temporary and is freed once compositing is done.
	    mask.recycle();
	    return output;
	}
}
