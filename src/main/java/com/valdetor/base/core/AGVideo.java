/*
 * Its RequestHolder is set after construction, so getHolder returns null until the loader links
 * it. Showing only once is up to callers checking hasPlayed and calling setPlayed.
 */
package com.valdetor.base.core;

import android.content.Context;

import com.valdetor.base.vo.BaseVO;

/**
 * A loaded video ad: its request holder keeps the ad data. It can be shown once.
 */
public class AGVideo extends BaseVO {
    protected final Context context;
    private RequestHolder holder;
    private boolean played;

    public AGVideo(Context context) {
        this.context = context;
    }

    public RequestHolder getHolder() {
        return holder;
    }

    public void setHolder(RequestHolder holder) {
        this.holder = holder;
    }

    public boolean hasPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
