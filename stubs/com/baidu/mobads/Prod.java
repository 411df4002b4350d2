package com.baidu.mobads;

import android.app.Activity;

/** Stand-in for Baidu's ad SDK: the ad's product behind its b / a_4 field: load (a), ready (u), show (a(activity)), destroy (p). */
public class Prod {
    public void a() {
    }

    public boolean u() {
        return false;
    }

    public void a(Activity activity) {
    }

    public void p() {
    }
}
