package com.dorlenex.hyadxopensdk.interfoot;

import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenThirdSdk;

import java.util.ArrayList;

/** Stand-in for the HyAdX ad SDK (an ad service, not rebuilt): the open SDK asks the media to request one of several third-party SDKs' ads. */
public interface HyAdXOpenMultiThirdSdkCallback {
    void needRequestMultiSdk(int channel, String adslotId, ArrayList<HyAdXOpenThirdSdk> thirdSdks, String extra);
}
