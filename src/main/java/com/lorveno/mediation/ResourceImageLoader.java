/*
 * Loads a bitmap from the app's assets for the given url through AssetImageDecoder, using the
 * context kept from construction.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public final class ResourceImageLoader extends BaseImageLoader {
	private Context context;
	public ResourceImageLoader(Handler handler, String url, Context context) {
		super(handler, url);
		this.context = context;
	}

	@Override
	protected Bitmap loadBitmap(String url) {
		return AssetImageDecoder.decode(this.context, url);
	}
}
