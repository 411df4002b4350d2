/*
 * Both public entry points run the same request: build the query, fetch the body on a new thread,
 * parse it, and store the result in a fresh RequestHolder. The result leaves the worker thread
 * only as a message to the VideoAdHandler: VAST start on success, or a failure message carrying
 * the error text. userId is static, so a value set once is sent with every later request.
 */
package com.valdetor.base.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.utils.Utils;
import com.valdetor.video.core.AGNativeVideo;
import com.valdetor.video.core.RewardedVideoAdResponse;
import com.valdetor.video.core.VideoAdHandler;
import com.valdetor.video.vo.NativeAdVO;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Asks the video ad server for an ad, then hands it to the VideoAdHandler's message chain: VAST,
 * creative download for a rewarded video, and the result to the load listener.
 */
public class ValdetorSDKInternal {
    static final String AD_URL = "http://video.example/api/ad";
    private static String userId = "";

    public static void setUserId(String userId) {
        ValdetorSDKInternal.userId = userId;
    }

    public static void preloadRewardedVideo(Context ctx, String pdid, VideoAdLoadListener adLoadListener) {
        request(ctx, AdType.REWARD_VIDEO, pdid, adLoadListener);
    }

    public static void getNativeVideo(Context ctx, String pdid, VideoAdLoadListener adLoadListener) {
        request(ctx, AdType.VIDEO, pdid, adLoadListener);
    }

    private static void request(Context ctx, final AdType adType, final String pdid, VideoAdLoadListener listener) {
        // Must run first, because the app context and Const.CreativePath come from it.
        ContextHolder.init(ctx);
        final Context context = ContextHolder.getGlobalAppContext();
        final RequestHolder holder = new RequestHolder(adType, listener);
        final Handler handler = new VideoAdHandler(holder);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reward = adType == AdType.REWARD_VIDEO;
                String error;
                try {
                    // The query carries the type (reward or native), the placement id and the user
                    // id; Uri encodes each value.
                    String url = Uri.parse(AD_URL).buildUpon().appendQueryParameter("type", reward ? "reward" : "native")
                            .appendQueryParameter("pdid", pdid).appendQueryParameter("uid", userId).build().toString();
                    String body = Utils.httpGet(url);
                    RewardedVideoAdResponse response = RewardedVideoAdResponse.parse(body, holder);
                    // A server-side error stops here with the server's message, and nothing is
                    // stored in the holder.
                    if (response.hasError()) {
                        error = "ADServer: " + response.getMessage();
                    } else if (reward) {
                        // The rewarded path keeps the parsed ad data on the holder and a plain
                        // AGVideo linked both ways, which the later VAST and download steps read.
                        holder.setAdsVO(response.getVideoAd());
                        AGVideo video = new AGVideo(context);
                        video.setHolder(holder);
                        holder.setCTVideo(video);
                        error = null;
                    } else {
                        // The native path parses the same body again for display fields and stores
                        // an AGNativeVideo; its AdsVO stays unset.
                        holder.setCTVideo(new AGNativeVideo(context, holder, parseNativeAd(body)));
                        error = null;
                    }
                } catch (IndexOutOfBoundsException e) {
                    error = "Empty Data";
                } catch (Exception e) {
                    error = "ADServer: " + e.getMessage();
                }
                SLog.i(ValdetorSDK.TAG, "ad response of " + pdid + ": " + (error == null ? "ok" : error));
                // Exactly one message is sent per request, on success or failure.
                if (error == null) {
                    handler.sendEmptyMessage(MsgEnum.MSG_ID_VIDEO_VAST_START.ordinal());
                } else {
                    // The failure message id depends on the request kind, and the error text
                    // travels in msg.obj.
                    handler.obtainMessage((reward ? MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED
                            : MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED).ordinal(), error).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * The first ad of a native reply; its display fields sit beside the Base64 VAST.
     */
    private static NativeAdVO parseNativeAd(String body) throws Exception {
        // optJSONArray and optJSONObject return null instead of throwing, so a missing data array
        // and an empty one both end in the IndexOutOfBoundsException below.
        JSONArray data = new JSONObject(body).optJSONArray("data");
        JSONObject ad = data == null ? null : data.optJSONObject(0);
        if (ad == null) {
            throw new IndexOutOfBoundsException();
        }
        NativeAdVO adVO = new NativeAdVO();
        adVO.title = Utils.optStringHelper(ad, "title");
        adVO.desc = Utils.optStringHelper(ad, "desc");
        adVO.iconUrl = Utils.optStringHelper(ad, "icon_url");
        adVO.imageUrl = Utils.optStringHelper(ad, "img_url");
        adVO.buttonStr = Utils.optStringHelper(ad, "button");
        adVO.rate = Utils.optStringHelper(ad, "rate");
        // optInt gives 0 when offer_type is absent or not a number.
        adVO.offerType = ad.optInt("offer_type");
        adVO.choicesLinkUrl = Utils.optStringHelper(ad, "choices_link_url");
        adVO.clickUrl = Utils.optStringHelper(ad, "click_url");
        // Invalid Base64 throws IllegalArgumentException, which the caller reports as an ADServer
        // error; the decoded bytes become text in the default charset, UTF-8 on Android.
        adVO.vastXmlData = new String(Base64.decode(ad.optString("vast_xml_data"), Base64.NO_WRAP));
        return adVO;
    }
}
