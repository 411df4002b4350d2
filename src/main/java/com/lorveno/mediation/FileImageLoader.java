/*
 * Loads a bitmap from a local file located for the url. Returns null when that file does not
 * exist.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;

public final class FileImageLoader extends BaseImageLoader {
	private Context context;
	public FileImageLoader(Handler handler, String url, Context context) {
		super(handler, url);
		this.context = context;
	}

	@Override
	protected Bitmap loadBitmap(String url) {
		// The url is tracked with 1.0F before the lookup, so every attempt is recorded even when
		// no file is found.
		ImageLoadTracker.getInstance().track(url, 1.0F);
		File result = ImageFileLocator.locate(this.context, url);
		if(!result.exists()) 
			return null;
		return BitmapFileDecoder.decode(result.getAbsolutePath());
	}
	
 }
