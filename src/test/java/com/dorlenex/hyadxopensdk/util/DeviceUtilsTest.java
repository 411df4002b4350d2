/*
 * Checks DeviceUtils' adapters, which wrap an open-SDK listener or callback in the core SDK's
 * interface. Each test drives the core side directly and reads the open side through Recorder. As
 * the expected lists show, each call is written into got as the method name followed by its
 * arguments.
 */
package com.dorlenex.hyadxopensdk.util;

import android.view.View;

import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenThirdSdk;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenMultiThirdSdkCallback;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenThirdSdkCallback;
import com.dorlenex.hyadxsdk.interfoot.HyAdXListener;
import com.dorlenex.hyadxsdk.interfoot.HyAdXMultiThirdSdkCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DeviceUtils' adapters: what the SDK core tells its listener reaches the open SDK's listener. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final List<String> got = new ArrayList<>();

    /**
     * Fires every core event once, in a fixed order, with channel 1 and slot s. Each adapter's
     * output then shows which events it forwards and under what names.
     */
    private static void everyEvent(HyAdXListener core) {
        core.onAdFill(1, "s", new View(RuntimeEnvironment.getApplication()));
        core.onAdShow(1, "s");
        core.onAdClick(1, "s");
        core.onAdClose(1, "s");
        core.onAdFailed(1, "s");
        core.onVideoPlayStart(1, "s");
        core.onVideoPlayEnd(1, "s");
        core.onVideoDownloadSuccess(1, "s");
        core.onVideoDownloadFailed(1, "s");
    }

    @Test
    public void eachListenerGetsTheEventsItHasInItsOwnNames() {
        everyEvent(DeviceUtils.adaptListener(Recorder.of(HyAdXOpenListener.class, got)));
        // The general listener gets all nine events under the same names, and a View argument is
        // recorded as <view>.
        assertEquals(Arrays.asList("onAdFill 1 s <view>", "onAdShow 1 s", "onAdClick 1 s", "onAdClose 1 s", "onAdFailed 1 s",
                "onVideoPlayStart 1 s", "onVideoPlayEnd 1 s", "onVideoDownloadSuccess 1 s", "onVideoDownloadFailed 1 s"), got);
        got.clear();
        everyEvent(DeviceUtils.adaptBannerListener(Recorder.of(HyAdXOpenBannerListener.class, got)));
        // The banner adapter forwards only the five ad events and drops the four video ones.
        assertEquals(Arrays.asList("onAdFill 1 s <view>", "onAdShow 1 s", "onAdClick 1 s", "onAdClose 1 s", "onAdFailed 1 s"), got);
        got.clear();
        everyEvent(DeviceUtils.adaptSplashListener(Recorder.of(HyAdXOpenSplashListener.class, got)));
        // The splash adapter passes onAdClose on as onAdSkip, turns one of the later video events
        // into onAdTimeOver, and drops the rest.
        assertEquals(Arrays.asList("onAdFill 1 s <view>", "onAdShow 1 s", "onAdClick 1 s", "onAdSkip 1 s", "onAdFailed 1 s",
                "onAdTimeOver 1 s"), got);
        // A null listener gives a null adapter, not a wrapper.
        assertNull(DeviceUtils.adaptBannerListener(null));
    }

    @Test
    public void theThirdSdkCallbacksPassTheSdksOn() {
        ArrayList<String> fill = new ArrayList<>(Arrays.asList("http://f")), imp = new ArrayList<>(Arrays.asList("http://i"));
        // Every argument, the lists included, reaches the open callback unchanged and in the same
        // order.
        DeviceUtils.adaptThirdSdkCallback(Recorder.of(HyAdXOpenThirdSdkCallback.class, got))
                .needRequestSdk(1, "a", "m", "baidu", "b1", fill, imp, new ArrayList<>(), "x");
        assertEquals(Arrays.asList("needRequestSdk 1 a m baidu b1 [http://f] [http://i] [] x"), got);

        List<HyAdXOpenThirdSdk> passed = new ArrayList<>();
        // The core ThirdSdk's sdkAdslotId comes out as the open one's adslotId, while sdk and the
        // fill list carry over as they are.
        HyAdXMultiThirdSdkCallback.ThirdSdk sdk = new HyAdXMultiThirdSdkCallback.ThirdSdk();
        sdk.sdk = "baidu";
        sdk.sdkAdslotId = "b1";
        sdk.fillUrls = fill;
        DeviceUtils.adaptMultiThirdSdkCallback(new HyAdXOpenMultiThirdSdkCallback() {
            @Override
            public void needRequestMultiSdk(int channel, String adslotId, ArrayList<HyAdXOpenThirdSdk> thirdSdks, String extra) {
                passed.addAll(thirdSdks);
            }
        }).needRequestMultiSdk(1, "a", new ArrayList<>(Arrays.asList(sdk)), "x");
        assertEquals(Arrays.asList("baidu", "b1", fill), Arrays.asList(passed.get(0).sdk, passed.get(0).adslotId, passed.get(0).fillUrls));
    }
}
