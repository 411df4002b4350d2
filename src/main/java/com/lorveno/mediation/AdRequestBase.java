/*
 * Base class for a single ad request against one DSP config. Subclasses implement load, the
 * readiness check and show, and report results through the load and show listeners passed in.
 */
package com.lorveno.mediation;

import android.content.Context;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;

public abstract class AdRequestBase {
	public enum ActionType {
		ACTION_LOAD,		// 请求广告素材
		ACTION_ISREADY,		// 判断广告素材是否准备好
		ACTION_SHOW,		// 显示广告素材
	}
	
	Context context;
	AdConfig.DspConfig config;
	AdLoadListener loadListener;
	AdShowListener showListener;
	public boolean ready;
	public String slotId;
	public String requestId;
	/**
	 * Stays -1 until something outside this class sets it.
	 */
	public int index = -1;
	
	public AdRequestBase(Context context, AdConfig.DspConfig config, AdLoadListener loadListener, AdShowListener showListener) {
		this.context = context;
		this.config = config;
		this.loadListener = loadListener;
		this.showListener = showListener;
		// Each request object gets its own id at construction. ready always starts false.
		this.requestId = SdkInfo.newRequestId();
		this.ready = false;
	}
	public abstract boolean load(String slotId, int timeout);
	public abstract boolean isReady(String slotId);
	public abstract void show(String slotId);
}
