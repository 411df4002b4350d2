/*
 * A loaded banner that draws itself into the host's container.
 */
package com.ads.api;

import android.view.ViewGroup;

/**
 * A loaded banner, put on screen by the host.
 */
public interface BannerView {
    void showBanner(ViewGroup container);
}
