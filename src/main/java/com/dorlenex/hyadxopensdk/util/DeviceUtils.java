/*
 * Reads device identifiers and adapts the public "open" listener and callback interfaces to the
 * internal HyAdX ones. Every adapter returns null when given null; otherwise it returns an
 * anonymous implementation that holds the caller's object and forwards each event to it. The plain
 * listener forwards all nine events one to one. The banner and splash adapters drop the video
 * events, and the splash adapter renames two events. The multi-SDK adapter copies each internal
 * ThirdSdk entry into the public type before forwarding.
 */
package com.dorlenex.hyadxopensdk.util;

import cn.evvitra.ad.utils.LogUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenThirdSdk;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenMultiThirdSdkCallback;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.interfoot.HyAdXMultiThirdSdkCallback;
import com.dorlenex.hyadxsdk.interfoot.HyAdXThirdSdkCallback;

import java.util.ArrayList;

public class DeviceUtils {
    /**
     * The lookup is wrapped so it never throws: on API 26+ it calls getImei(), below that
     * getDeviceId(). Any exception, such as a SecurityException when the phone permission is
     * missing or a null TelephonyManager dereferenced inside the try, is logged and "" is
     * returned. A null from the platform call is returned as null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = mTelephonyManager.getImei();
            } else {
                imei = mTelephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.log("tan", "getImei: err" + e);
        }
        return imei;
    }

    /**
     * Returns the ANDROID_ID setting string read through the context's content resolver;
     * HttpDownloader puts it straight into the version-check query.
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Forwards all nine callbacks one to one with the same channel and slot id, so the public
     * listener sees exactly the internal event stream.
     */
    public static HyAdXListener adaptListener(final HyAdXOpenListener hyAdXOpenListener) {
        HyAdXListener hyAdXListener = null;
        if (hyAdXOpenListener != null) {
            hyAdXListener = new HyAdXListener() {
                @Override
                public final void onAdShow(int channel, String adslotid) {
                    hyAdXOpenListener.onAdShow(channel, adslotid);
                }

                @Override
                public final void onAdClose(int channel, String adslotid) {
                    hyAdXOpenListener.onAdClose(channel, adslotid);
                }

                @Override
                public final void onAdClick(int channel, String adslotid) {
                    hyAdXOpenListener.onAdClick(channel, adslotid);
                }

                // The filled content view is passed through as is, so the caller receives the same
                // View instance to attach.
                @Override
                public final void onAdFill(int channel, String adslotid, View contentview) {
                    hyAdXOpenListener.onAdFill(channel, adslotid, contentview);
                }

                @Override
                public final void onAdFailed(int channel, String adslotid) {
                    hyAdXOpenListener.onAdFailed(channel, adslotid);
                }

                @Override
                public final void onVideoPlayStart(int channel, String adslotid) {
                    hyAdXOpenListener.onVideoPlayStart(channel, adslotid);
                }

                @Override
                public final void onVideoPlayEnd(int channel, String adslotid) {
                    hyAdXOpenListener.onVideoPlayEnd(channel, adslotid);
                }

                @Override
                public final void onVideoDownloadSuccess(int channel, String adslotid) {
                    hyAdXOpenListener.onVideoDownloadSuccess(channel, adslotid);
                }

                @Override
                public final void onVideoDownloadFailed(int channel, String adslotid) {
                    hyAdXOpenListener.onVideoDownloadFailed(channel, adslotid);
                }
            };
        }
        return hyAdXListener;
    }

    /**
     * Banners have no video events, so the four video callbacks are accepted and ignored; only
     * show, close, click, fill and failure reach the banner listener.
     */
    public static HyAdXListener adaptBannerListener(final HyAdXOpenBannerListener hyAdXOpenBannerListener) {
        HyAdXListener hyAdXListener = null;
        if (hyAdXOpenBannerListener != null) {
            hyAdXListener = new HyAdXListener() {
                @Override
                public final void onAdShow(int channel, String adslotid) {
                    hyAdXOpenBannerListener.onAdShow(channel, adslotid);
                }

                @Override
                public final void onAdClose(int channel, String adslotid) {
                    hyAdXOpenBannerListener.onAdClose(channel, adslotid);
                }

                @Override
                public final void onAdClick(int channel, String adslotid) {
                    hyAdXOpenBannerListener.onAdClick(channel, adslotid);
                }

                @Override
                public final void onAdFill(int channel, String adslotid, View contentview) {
                    hyAdXOpenBannerListener.onAdFill(channel, adslotid, contentview);
                }

                @Override
                public final void onAdFailed(int channel, String adslotid) {
                    hyAdXOpenBannerListener.onAdFailed(channel, adslotid);
                }

                @Override
                public final void onVideoPlayStart(int channel, String adslotid) {
                }

                @Override
                public final void onVideoPlayEnd(int channel, String adslotid) {
                }

                @Override
                public final void onVideoDownloadSuccess(int channel, String adslotid) {
                }

                @Override
                public final void onVideoDownloadFailed(int channel, String adslotid) {
                }
            };
        }
        return hyAdXListener;
    }

    /**
     * Maps the internal events onto splash semantics: close is reported as onAdSkip and
     * video-play-end as onAdTimeOver. Video start and download events are dropped.
     */
    public static HyAdXListener adaptSplashListener(final HyAdXOpenSplashListener hyAdXOpenSplashListener) {
        HyAdXListener hyAdXListener = null;
        if (hyAdXOpenSplashListener != null) {
            hyAdXListener = new HyAdXListener() {
                @Override
                public final void onAdShow(int channel, String adslotid) {
                    hyAdXOpenSplashListener.onAdShow(channel, adslotid);
                }

                // Any internal close, not only a user skip, arrives at the splash listener as
                // onAdSkip.
                @Override
                public final void onAdClose(int channel, String adslotid) {
                    hyAdXOpenSplashListener.onAdSkip(channel, adslotid);
                }

                @Override
                public final void onAdClick(int channel, String adslotid) {
                    hyAdXOpenSplashListener.onAdClick(channel, adslotid);
                }

                @Override
                public final void onAdFill(int channel, String adslotid, View contentview) {
                    hyAdXOpenSplashListener.onAdFill(channel, adslotid, contentview);
                }

                @Override
                public final void onAdFailed(int channel, String adslotid) {
                    hyAdXOpenSplashListener.onAdFailed(channel, adslotid);
                }

                @Override
                public final void onVideoPlayStart(int channel, String adslotid) {
                }

                // For splash, reaching the end of playback is what the caller is told as the
                // countdown running out.
                @Override
                public final void onVideoPlayEnd(int channel, String adslotid) {
                    hyAdXOpenSplashListener.onAdTimeOver(channel, adslotid);
                }

                @Override
                public final void onVideoDownloadSuccess(int channel, String adslotid) {
                }

                @Override
                public final void onVideoDownloadFailed(int channel, String adslotid) {
                }
            };
        }
        return hyAdXListener;
    }

    /**
     * Converts the internal list of candidate third-party SDKs into the public HyAdXOpenThirdSdk
     * type and then forwards the call once with the new list.
     */
    public static HyAdXMultiThirdSdkCallback adaptMultiThirdSdkCallback(final HyAdXOpenMultiThirdSdkCallback hyAdXOpenMultiThirdSdkCallback) {
        HyAdXMultiThirdSdkCallback hyAdXMultiThirdSdkCallback = null;
        if (hyAdXOpenMultiThirdSdkCallback != null) {
            /*
                多sdk会调到此处
             */
            hyAdXMultiThirdSdkCallback = new HyAdXMultiThirdSdkCallback() {
                @Override
                public final void needRequestMultiSdk(int channel, String adslotId, ArrayList<ThirdSdk> thirdSdks, String extra) {

                    // A fresh list keeps the same order as thirdSdks, so index i in both refers to
                    // the same candidate. An empty input still triggers the forward with an empty
                    // list, and a null input throws a NullPointerException on size().
                    ArrayList<HyAdXOpenThirdSdk> openThirdSdks = new ArrayList<>();
                    for (int i = 0; i < thirdSdks.size(); i++) {
                        HyAdXMultiThirdSdkCallback.ThirdSdk sdk = thirdSdks.get(i);
                        // Copies every field by position: sdk name, slot id, media id, the fill,
                        // impression, click and combined URL lists, and extra. The URL lists are
                        // passed by reference, not copied.
                        openThirdSdks.add(new HyAdXOpenThirdSdk(sdk.sdk, sdk.sdkAdslotId, sdk.sdkMediaId, sdk.fillUrls, sdk.impUrls, sdk.clkUrls, sdk.allUrls, sdk.extra));
                    }
                    hyAdXOpenMultiThirdSdkCallback.needRequestMultiSdk(channel, adslotId, openThirdSdks, extra);
                }
            };
        }
        return hyAdXMultiThirdSdkCallback;
    }

    /**
     * Plain pass-through for the single-SDK case; all nine arguments reach the public callback
     * unchanged.
     */
    public static HyAdXThirdSdkCallback adaptThirdSdkCallback(final HyAdXOpenThirdSdkCallback hyAdXOpenThirdSdkCallback) {
        HyAdXThirdSdkCallback hyAdXThirdSdkCallback = null;
        if (hyAdXOpenThirdSdkCallback != null) {
            hyAdXThirdSdkCallback = new HyAdXThirdSdkCallback() {
                @Override
                public final void needRequestSdk(int channel, String adxAdslotId, String adxMediaId, String sdk, String sdkAdslotId, ArrayList<String> fillUrls, ArrayList<String> impUrls, ArrayList<String> clkUrls, String extra) {
                    hyAdXOpenThirdSdkCallback.needRequestSdk(channel, adxAdslotId, adxMediaId, sdk, sdkAdslotId, fillUrls, impUrls, clkUrls, extra);
                }
            };
        }
        return hyAdXThirdSdkCallback;
    }
}
