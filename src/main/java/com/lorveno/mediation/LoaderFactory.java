/*
 * Maps a DSP name to an image loader class and builds instances reflectively.
 */
package com.lorveno.mediation;

import android.os.Handler;

import java.util.HashMap;

public final class LoaderFactory {
	public static final HashMap<String, Class<? extends BaseImageLoader>> loaderClasses = 
			new HashMap<String, Class<? extends BaseImageLoader>>();
	
	public static BaseImageLoader create(String dspName, Handler handler, String url) {
		// Returns null both for an unregistered name and when instantiation fails. newInstance
		// needs an accessible no-argument constructor.
		Class<? extends BaseImageLoader> loaderClass = loaderClasses.get(dspName);
		if(loaderClass == null)
			return null;
		
		try {
			BaseImageLoader result = loaderClass.newInstance();
			// handler and key are set after construction, with key taking the url.
			result.handler = handler;
			result.key = url;
			return result;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
