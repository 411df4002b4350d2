/*
 * Bridges the ad mediation SDK to a Unity game. Interstitial and reward calls are forwarded to
 * InterstitialAd and RewardAd, and every listener event becomes a JSON string passed to
 * UnityPlayer.UnitySendMessage, aimed at the GameObject stored by initSdk and at a callback method
 * chosen by ad kind. The static gameObject field is the state shared by all calls, so initSdk has
 * to run before any event can reach Unity. Install conversion data from a string is parsed and
 * handed to ZYTMediationSDK.
 */
package mobi.melvono;

import android.content.Context;
import android.text.TextUtils;

import com.synovan.ad.InterstitialAdListener;
import com.synovan.ad.AdInfo;
import com.synovan.ad.RewardAdListener;
import com.synovan.ad.RewardAdInfo;
import com.synovan.ad.RewardShowListener;
import com.lorveno.ConversionDataParser;
import com.dotc.ll.LocalLog;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZYTMediationSDKUnity {

    /**
     * Passed as the method argument of UnitySendMessage, so each value must equal a method name on
     * the Unity GameObject that receives the messages.
     */
    public static final String unityBannerCB = "AndroidBannerAdsCallBack";
    public static final String unityInterstitialCB = "AndroidInterstitialAdsCallBack";
    public static final String unityNativeCB = "AndroidNativeAdsCallBack";
    public static final String unityRewardCB = "AndroidRewardAdsCallBack";

    /**
     * 插屏广告
     */
    public static final String interstitial_onAdLoaded = "onAdLoaded";
    public static final String interstitial_onError = "onError";
    public static final String interstitial_onAdClosed = "onAdClosed";
    public static final String interstitial_onAdClicked = "onAdClicked";


    /**
     * 激励视频广告
     */
    public static final String reward_onLoad = "onLoaded";
    /**
     * Reward loading reports success as "onLoaded", a different string from the interstitial
     * "onAdLoaded", so Unity-side handlers must match per ad kind.
     */
    public static final String reward_onLoadError = "onLoadError";
    public static final String reward_onClick = "onClick";
    public static final String reward_onStart = "onStart";
    public static final String reward_onFinish = "onFinish";
    public static final String reward_onShowError = "onShowError";


    /**
     * banner广告
     */
    public static final String banner_onAdLoaded = "onAdLoaded";
    /**
     * Same strings as the interstitial events; Unity tells them apart only by the callback method
     * named in unityBannerCB versus unityInterstitialCB.
     */
    public static final String banner_onError = "onError";
    public static final String banner_onAdClosed = "onAdClosed";
    public static final String banner_onAdClicked = "onAdClicked";


    /**
     * Target GameObject name for every message; written by either initSdk and read by sendMsg, and
     * null until one of them runs.
     */
    public  static String gameObject;
    /**
     * Records the Unity target first, then starts the SDK with null as the last argument.
     */
    public static void initSdk(String gameObject,Context context, String appId, String testMode) {
        ZYTMediationSDKUnity.gameObject = gameObject;
        ZYTMediationSDK.initSdk(context,appId,testMode,null);
    }

    /**
     * Same as the other overload but also forwards gaId, fbId and appTag to the SDK.
     */
    public static void initSdk(String gameObject,Context context, String appId, String gaId, String fbId, String appTag) {
        ZYTMediationSDKUnity.gameObject = gameObject;
        ZYTMediationSDK.initSdk(context, appId, gaId, fbId, appTag,null);
    }

    /**
     * Each call registers a new listener; every event forwards the slotId, only onError carries
     * error text, and isReward is always sent as false.
     */
    public static void loadInterstitialAd(String slotId) {
        InterstitialAd.loadAd(slotId, new InterstitialAdListener() {
            @Override
            public void onAdLoaded(String slotId, AdInfo info) {
                sendMsg(unityInterstitialCB,interstitial_onAdLoaded, slotId,"",false);
            }

            @Override
            public void onAdClicked(String slotId) {
                sendMsg(unityInterstitialCB,interstitial_onAdClicked, slotId,"",false);
            }

            @Override
            public void onAdClosed(String slotId) {
                sendMsg(unityInterstitialCB,interstitial_onAdClosed, slotId,"",false);

            }

            @Override
            public void onError(String slotId, String error) {
                sendMsg(unityInterstitialCB,interstitial_onError, slotId,error,false);
            }
        });
    }


    public static boolean isInterstitialAdReady(String slotId) {
        return InterstitialAd.isReady(slotId);

    }

    public static void showInterstitialAd(String slotId) {
        InterstitialAd.show(slotId);

    }


    /**
     * Load success maps to "onLoaded" and failure to "onLoadError" with the SDK's error text;
     * isReward is false for both.
     */
    public static void loadRewardAd(String slotId) {
        RewardAd.loadAd(slotId, new RewardAdListener() {
            @Override
            public void onLoaded(String slotId, RewardAdInfo rewardAdInfo) {
                sendMsg(unityRewardCB,reward_onLoad, slotId,"",false);


            }

            @Override
            public void onError(String slotId, String error) {
                sendMsg(unityRewardCB,reward_onLoadError,slotId,error,false);

            }
        });

    }

    public static boolean isRewardAdReady(String slotId) {
        return RewardAd.isReady(slotId);
    }



    /**
     * onADShow is reported to Unity as "onStart", and onADFinish passes the rewarded flag through
     * as isReward.
     */
    public static void showRewardAd(String slotId) {
        RewardAd.show(slotId,new RewardShowListener(){

            @Override
            public void onADClick(String slotId) {
                sendMsg(unityRewardCB,reward_onClick,slotId,"",false);

            }

            @Override
            public void onADShow(String slotId) {
                sendMsg(unityRewardCB,reward_onStart,slotId,"",false);

            }

            @Override
            public void onADFinish(String slotId, boolean rewarded) {
                sendMsg(unityRewardCB,reward_onFinish,slotId,"",rewarded);
            }
        });

    }

    /**
     * Builds a four-field JSON object whose values are all strings, the boolean included; for
     * example sendMsg(unityRewardCB, "onFinish", "s1", "", true) sends
     * {"functionName":"onFinish","slotId":"s1","error":"","isReward":"true"} to method
     * AndroidRewardAdsCallBack on gameObject.
     */
    public static void sendMsg(String unityCB, String what, String slotId, String error, boolean result) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("functionName",what);
            jsonObject.put("slotId",slotId);
            jsonObject.put("error",error);
            jsonObject.put("isReward",String.valueOf(result));
            String unityMessage = jsonObject.toString();
            LocalLog.d("sendMsg"+", gameObject: "+gameObject+", result: " + unityMessage);
            if (!TextUtils.isEmpty(unityMessage)) {
                UnityPlayer.UnitySendMessage(gameObject, unityCB, unityMessage);
            }

        } catch (JSONException e) {
            // A JSON failure is only printed, so Unity gets no message for that event.
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input returns at once, and a parse result that is null or has no entries is
     * dropped rather than passed to the SDK.
     */
    public static void setAppsFlyerConversionData(String data) {
        if (data == null) {
            return;
        }

        if (data.length() == 0) {
            return;
        }
        Map conversionDataMap = ConversionDataParser.parse(data);
        if (conversionDataMap != null && conversionDataMap.size() > 0) {
            ZYTMediationSDK.setOnInstallConversionDataLoaded(conversionDataMap);
        }
    }

}
