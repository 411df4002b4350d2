package com.dorlenex.hyadxsdk.interfoot;

import java.util.ArrayList;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): the core asks the media to request one of several third-party SDKs' ads. */
public interface HyAdXMultiThirdSdkCallback {
    void needRequestMultiSdk(int channel, String adslotId, ArrayList<ThirdSdk> thirdSdks, String extra);

    class ThirdSdk {
        public String sdk, sdkAdslotId, sdkMediaId, extra;
        public ArrayList<String> fillUrls, impUrls, clkUrls, allUrls;
    }
}
