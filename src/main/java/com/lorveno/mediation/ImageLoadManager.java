/*
 * Holds shared image-loading state: a handler, two executors from ThreadPools, and a concurrent
 * map of weakly referenced loaders keyed by string.
 */
package com.lorveno.mediation;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class ImageLoadManager {
	/**
	 * Weak references let a loader be collected while it is still listed, so a lookup can return a
	 * cleared reference.
	 */
	final ConcurrentHashMap<String, WeakReference<BaseImageLoader>> referenceCache;
	final ThreadPoolExecutor primaryExecutor;
	final ThreadPoolExecutor secondaryExecutor;
	
	Handler handler;
	
	public ImageLoadManager(Handler handler) {
		this.handler = handler;
		primaryExecutor = ThreadPools.newFastExecutor();
		secondaryExecutor = ThreadPools.newSlowExecutor();
		referenceCache = new ConcurrentHashMap<String, WeakReference<BaseImageLoader>>();
	}
}
