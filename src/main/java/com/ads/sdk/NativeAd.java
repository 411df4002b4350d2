/*
 * A loaded native ad that draws itself into a host container.
 */
package com.ads.sdk;

import android.view.ViewGroup;

public interface NativeAd {
    void showNative(ViewGroup container);
}
