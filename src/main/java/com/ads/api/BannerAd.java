package com.ads.api;

/**
 * The data a banner slot's ad is given before it loads; banners take none yet.
 */
public interface BannerAd {
}
