/*
 * Checks that none of an ad request's parameters is null or an empty string. When one is, it
 * reports the failure to the listener passed last, using the callback that matches the listener's
 * type, and returns true so that the caller stops the request.
 */
package cn.evvitra.ad.base;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;

/** Checks an ad's parameters before its request. */
public class AdParamsChecker {

    /**
     * The error code that every listener type gets for a parameter check that failed.
     */
    public static final int INVALID_PARAMS = -2;

    /**
     * True when a parameter is null or an empty string. The listener, the last parameter, is then
     * told that the request failed.
     */
    public static boolean isInvalid(Object... params) {
        boolean invalid = false;
        for (Object param : params) {
            // The loop keeps going after the first bad parameter, but the result is the same
            // either way, because one hit is enough.
            invalid |= param == null || "".equals(param);
        }
        if (invalid) {
            String msg = "invalid params";
            // This cannot go out of range: invalid can only be true after the loop has run, so
            // params has at least one element. A null listener fails every instanceof test below,
            // so nobody is told.
            Object param = params[params.length - 1];
            // The ad space id is reported as an empty string because no source was picked yet. A
            // last parameter of any other type is checked but not told.
            if (param instanceof BannerViewListener) {
                ((BannerViewListener) param).onRequestFailed("", INVALID_PARAMS, msg);
            } else if (param instanceof SpotViewListener) {
                ((SpotViewListener) param).onRequestFailed("", INVALID_PARAMS, msg);
            } else if (param instanceof SplashViewListener) {
                ((SplashViewListener) param).onRequestFailed("", INVALID_PARAMS, msg);
            } else if (param instanceof VideoViewListener) {
                ((VideoViewListener) param).onRequestFailed("", INVALID_PARAMS, msg);
            } else if (param instanceof EvvitraNativeAdCallBack) {
                ((EvvitraNativeAdCallBack) param).onNativeRequestFailed();
            }
        }
        return invalid;
    }
}
