/*
 * Drives video ad loading as a chain of messages handled on the main thread. MSG_ID_VIDEO_START
 * looks up the ad's video creative in CreativeStore. A hit puts the stored creative into the ad
 * and posts MSG_ID_VIDEO_VAST_START; a miss posts a preload failure. The VAST step parses the ad's
 * XML with VASTPlayer, copies its tracking URLs into the ad, and posts a success or failure
 * message, using the reward-video or the native message pair depending on the ad type. Outcome
 * messages update the file cache and notify the listener held by the shared RequestHolder.
 */
package com.bradanor.video.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.bradanor.base.core.RequestHolder;
import com.valdetor.base.core.AGError;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.vo.AdsVO;
import com.valdetor.video.model.VASTAd;
import com.valdetor.video.vast.VASTPlayer;
import com.bradanor.video.cache.CreativeStore;
import com.bradanor.video.vo.AdVO;
import com.bradanor.video.vo.CreativeVO;
import com.bradanor.video.vo.NativeAdVO;
import com.valdetor.video.view.NativeVideoAdView;

import java.util.List;

public class VideoAdsHandler extends Handler {

    /**
     * Shared request state read on every message: the ad data, ad type, listener and result
     * object. It is the only state that links the steps of the chain.
     */
    private RequestHolder requestHolder;

    public VideoAdsHandler(RequestHolder requestHolder){
        // Binding to the main looper means handleMessage, and so every listener callback and the
        // NativeVideoAdView creation, runs on the UI thread whichever thread posted the event.
        super(Looper.getMainLooper());
        this.requestHolder = requestHolder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final Context appContext = ContextHolder.getGlobalAppContext();
        // msg.what is read as a MsgEnum ordinal, which matches how sendEvent and sendEventWithData
        // encode it; a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        MsgEnum msgEnum = MsgEnum.values()[msg.what];
        SLog.i("VideoAdsHandler", "handleMessage --> " + msgEnum.name());

        // May be null, so each branch checks it before calling it.
        VideoAdLoadListener listener = requestHolder.getVideoAdLoadListener();
        switch (msgEnum) {
            case MSG_ID_VIDEO_START:
                checkCachedVideo(appContext);
                break;

            case MSG_ID_VIDEO_VAST_START:
                // Only REWARD_VIDEO requests take the VIDEO_PRELOAD_* messages; every other ad
                // type goes down the NATIVE_VIDEO_* path.
                parseVastData(appContext, AdType.REWARD_VIDEO == requestHolder.getAdType());
                break;

            case MSG_ID_VIDEO_PRELOAD_SUCCESS:
                //clear expired
                CreativeStore.getInstance(appContext).clearExpired();

                //cache
                updateVideoCache(appContext);

                if (listener != null) {
                    listener.onSuccess(requestHolder.getCTVideo());
                }
                break;

            case MSG_ID_VIDEO_PRELOAD_FAILED:
                //clear expired
                CreativeStore.getInstance(appContext).clearExpired();

                if (listener != null) {
                    // msg.obj is the reason String passed to sendEventWithData, for example "Empty
                    // Data" or "vastError:: 3". Both failure branches report it under the same
                    // code "022".
                    listener.onError(new AGError("022", (String) msg.obj));
                }
                break;

            case MSG_ID_NATIVE_VIDEO_SUCCESS:
                // On this path the request's result object must be a ZCNativeVideo, otherwise the
                // cast throws ClassCastException.
                final ZCNativeVideo ctNativeVideo = (ZCNativeVideo) requestHolder.getCTVideo();
                NativeVideoAdView nativeView = new NativeVideoAdView(appContext);
                nativeView.setCTNativeVideo(ctNativeVideo);

                if (listener != null) {
                    listener.onSuccess(ctNativeVideo);
                }
                break;

            case MSG_ID_NATIVE_VIDEO_FAILED:
                if (listener != null) {
                    listener.onError(new AGError("022", (String) msg.obj));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Encodes the event as its ordinal in an empty message. It is handled later on the main
     * looper, not within this call.
     */
    void sendEvent(MsgEnum msgEnum) {
        sendEmptyMessage(msgEnum.ordinal());
    }

    /**
     * obtainMessage takes a pooled Message already targeted at this handler; obj carries the
     * payload, which is the reason string for failure events.
     */
    void sendEventWithData(MsgEnum msgEnum, Object data) {
        Message msg = obtainMessage(msgEnum.ordinal());
        msg.obj = data;
        sendMessage(msg);
    }

    /**
     * queryAll delivers the stored creatives to a callback that only posts a message, so the chain
     * always resumes through handleMessage on the main thread.
     */
    private void checkCachedVideo(Context appContext) {
        final CreativeStore creativeStore = CreativeStore.getInstance(appContext);
        creativeStore.queryAll(new CreativeStore.CacheListener() {
            @Override
            public void onCreativesLoaded(List<CreativeVO> creativeVOList) {
                AdVO adsVO = (AdVO) requestHolder.getAdsVO();
                final CreativeVO videoVO = adsVO.getCreatives().getVideoCreative();
                if (creativeVOList.contains(videoVO)) { // VAST模式下有缓存则不再重新下载
                    // contains and indexOf match by CreativeVO.equals, so the stored instance
                    // equal to the requested creative replaces it in the ad before VAST parsing
                    // starts.
                    final CreativeVO cachedVideo = creativeVOList.get(creativeVOList.indexOf(videoVO));
                    adsVO.getCreatives().setVideoCreative(cachedVideo);
                    sendEvent(MsgEnum.MSG_ID_VIDEO_VAST_START);

                } else {
                    sendEventWithData(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Empty Data");
                }
            }
        });
    }


    /**
     * Keeps at most one cached video file and one cached image file through the static lastVideoVO
     * and lastImgVO on VideoAdManager. Example: last video A, new video B, so A's URL is removed,
     * B's URL is cached and lastVideoVO becomes B; a next load equal to B changes nothing.
     */
    private void updateVideoCache(Context appContext) {
        AdVO adVO = (AdVO) requestHolder.getAdsVO();
        final CreativeVO videoVO = adVO.getCreatives().getVideoCreative();
        final CreativeVO imgVO = adVO.getCreatives().getImageCreative();

        // videoVO must not be null here. On the first load lastVideoVO is null, so nothing is
        // removed and the new video is cached.
        if (!videoVO.equals(VideoAdManager.lastVideoVO)) {
            if (VideoAdManager.lastVideoVO != null) {
                CreativeStore.getInstance(appContext).removeFiles(1, new String[]{VideoAdManager.lastVideoVO.getUrl()});
            }

            CreativeStore.getInstance(appContext).cacheFiles(new String[]{videoVO.getUrl()});
            VideoAdManager.lastVideoVO = videoVO;
        }

        // The image creative is optional; when it is null the image step is skipped and the
        // previously cached image stays.
        if (imgVO != null && !imgVO.equals(VideoAdManager.lastImgVO)) {
            if (VideoAdManager.lastImgVO != null) {
                CreativeStore.getInstance(appContext).removeFiles(1, new String[]{VideoAdManager.lastImgVO.getUrl()});
            }

            CreativeStore.getInstance(appContext).cacheFiles(new String[]{imgVO.getUrl()});
            VideoAdManager.lastImgVO = imgVO;
        }
    }

    private void parseVastData(Context appContext, final boolean isRewardVideo) {
        final AdsVO ad = requestHolder.getAdsVO();
        String vastData = ad.vastXmlData;
        // Null or empty XML fails at once, without creating a player.
        if (TextUtils.isEmpty(vastData)) {
            sendEventWithData(isRewardVideo ? MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED:
                    MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "Empty VastXmlData");
            return;
        }

        VASTPlayer.VASTPlayerListener playerListener = new VASTPlayer.VASTPlayerListener() {
            @Override
            public void onLoaded(VASTAd vastDocument) {
                SLog.i("VideoAdsHandler", "VAST Document is ready and we can play it now");
                // The VAST click-tracking and impression URLs go into the ad's bak_ fields.
                ad.bak_clk_tk_url = vastDocument.getVideoClicks().getClickTracking();
                // A click URL already set on the ad takes precedence over the VAST click-through
                // URL.
                if (TextUtils.isEmpty(ad.clickUrl)) {
                    ad.clickUrl = vastDocument.getVideoClicks().getClickThrough();
                }
                ad.bak_imp_tk_url = vastDocument.getImpressionUrl();

                // The cast follows the flag: the reward path expects an AdVO and the native path a
                // NativeAdVO, and a mismatch throws inside this callback.
                if (isRewardVideo) {
                    ((AdVO) ad).setVastDocument(vastDocument);
                    sendEvent(MsgEnum.MSG_ID_VIDEO_PRELOAD_SUCCESS);
                } else {
                    ((NativeAdVO) ad).setVastDocument(vastDocument);
                    sendEvent(MsgEnum.MSG_ID_NATIVE_VIDEO_SUCCESS);
                }
            }

            @Override
            public void onError(int errorCode) {
                SLog.e("VideoAdsHandler", "Unable to play VAST Document: Error: " + errorCode);
                sendEventWithData(isRewardVideo ? MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED :
                                MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED,
                        "vastError:: " + errorCode);
            }

            @Override
            public void onReady() {
                SLog.e("VideoAdsHandler", "VAST complete event fired");
            }
        };

        // A new VASTPlayer is made for each call, and the outcome comes back only through
        // playerListener; onReady only logs.
        new VASTPlayer(appContext, playerListener).loadVast(vastData);
    }
}
