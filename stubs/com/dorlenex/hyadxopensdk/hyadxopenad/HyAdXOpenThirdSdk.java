package com.dorlenex.hyadxopensdk.hyadxopenad;

import java.util.ArrayList;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): a third-party SDK's ad the media is asked to request, with its tracking URLs. */
public class HyAdXOpenThirdSdk {
    public final String sdk, adslotId, mediaId, extra;
    public final ArrayList<String> fillUrls, impUrls, clkUrls, allUrls;

    public HyAdXOpenThirdSdk(String sdk, String adslotId, String mediaId, ArrayList<String> fillUrls, ArrayList<String> impUrls,
                             ArrayList<String> clkUrls, ArrayList<String> allUrls, String extra) {
        this.sdk = sdk;
        this.adslotId = adslotId;
        this.mediaId = mediaId;
        this.fillUrls = fillUrls;
        this.impUrls = impUrls;
        this.clkUrls = clkUrls;
        this.allUrls = allUrls;
        this.extra = extra;
    }
}
