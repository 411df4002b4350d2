package com.dorlenex.hyadxsdk.interfoot;

import java.util.ArrayList;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): the core asks the media to request a third-party SDK's ad. */
public interface HyAdXThirdSdkCallback {
    void needRequestSdk(int channel, String adxAdslotId, String adxMediaId, String sdk, String sdkAdslotId,
                        ArrayList<String> fillUrls, ArrayList<String> impUrls, ArrayList<String> clkUrls, String extra);
}
