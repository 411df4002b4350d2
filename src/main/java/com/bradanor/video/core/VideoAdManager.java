/*
 * Receives ad server replies for a request and acts on them. Rewarded video preloads and native
 * video ads are stored on the RequestHolder and announced through VideoAdsHandler events, while
 * creative list replies are synced with the local CreativeStore. Syncing deletes cached creatives
 * the server no longer lists and downloads new ones: MP4 files go through MultiDownloadManager and
 * images through Picasso. Each stored row is marked on success or deleted on failure. Every store
 * call goes through CreativeStore.getInstance with the global app context.
 */
package com.bradanor.video.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bradanor.base.config.Const;
import com.bradanor.base.core.RequestHolder;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.enums.MsgEnum;
import com.bradanor.base.enums.VideoLoadType;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.SLog;
import com.bradanor.base.utils.VideoReflection;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.bradanor.multidownload.MultiDownloadManager;
import com.valdetor.multidownload.entitis.FileInfo;
import com.bradanor.multidownload.service.DownloadListener;
import com.bradanor.video.cache.CreativeStore;
import com.bradanor.video.vo.AdVO;
import com.bradanor.video.vo.CreativeVO;
import com.bradanor.video.vo.NativeAdVO;

import java.util.ArrayList;
import java.util.List;

public class VideoAdManager {
    public static CreativeVO lastVideoVO;
    public static CreativeVO lastImgVO;
    private static final String TAG = "VideoAdManager";

    /**
     * Routes on ad type and load type. A rewarded video with INIT or COMPLETE syncs creatives, one
     * with PRELOAD parses an ad, and VIDEO parses a native ad; any other combination does nothing.
     */
    @Keep
    private static void handleResponse(RequestHolder holder, final String responseData) {
        AdType adType = holder.getAdType();
        VideoLoadType videoLoadType = holder.getVideoLoadType();
        if (adType == AdType.REWARD_VIDEO) {
            if (videoLoadType == VideoLoadType.INIT || videoLoadType == VideoLoadType.COMPLETE) {
                handleVideoCreativeResponse(CreativeResponse.parseResponse(responseData));
            } else if (videoLoadType == VideoLoadType.PRELOAD) {
                handleVideoAdResponse(RewardedVideoAdResponse.parseResponse(responseData, holder), holder);
            }
        }

        if (adType == AdType.VIDEO) {
            handleNativeVideoAdResponse(NativeVideoAdResponse.parseResponse(responseData), holder);
        }
    }

    @Keep
    private static void updateStatusByCid(String cid) {
        // @Keep keeps these static wrappers from being removed or renamed by code shrinking.
        CreativeStore.getInstance(ContextHolder.getGlobalAppContext()).updateStatus(cid);
    }

    @Keep
    private static void deleteByCid(String cid) {
        CreativeStore.getInstance(ContextHolder.getGlobalAppContext()).deleteByCid(cid);
    }

    @Keep
    private static void getCreativeCids(final VideoReflection.CidsListener listener) {
        CreativeStore.getInstance(ContextHolder.getGlobalAppContext()).queryAll(new CreativeStore.CacheListener() {
            @Override
            public final void onCreativesLoaded(List<CreativeVO> list) {

                if (listener == null) return;

                // An empty or null cache still answers the listener, with an empty string.
                if (list == null || list.size() == 0) {
                    listener.existCidsStr("");
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (CreativeVO vo : list) {
                    sb.append(vo.getCid()).append(",").append(vo.getImpId()).append(",");
                }
                // Each creative adds a cid and an impId, each followed by a comma, and the
                // trailing comma is cut. Example: creatives (a, 1) and (b, 2) give "a,1,b,2".
                listener.existCidsStr(sb.substring(0, sb.length() - 1));
            }
        });
    }

    @Keep
    private static void resetCreative() {
        CreativeStore.getInstance(ContextHolder.getGlobalAppContext()).reset();
    }

    @Keep
    private static void decrementAllRef() {
        CreativeStore.getInstance(ContextHolder.getGlobalAppContext()).decrementAllRef();
    }

    private static void handleNativeVideoAdResponse(NativeVideoAdResponse response, RequestHolder holder) {
        VideoAdsHandler videoAdsHandler = new VideoAdsHandler(holder);
        // Each failure sends MSG_ID_NATIVE_VIDEO_FAILED with a reason, and a server error is
        // prefixed with "ADServer: ".
        if (response.hasError()) {
            SLog.i(TAG, "handleNativeVideoAdResponse::errMsg: " + response.getErrMsg());
            videoAdsHandler.sendEventWithData(MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "ADServer: " + response.getErrMsg());
            return;
        }

        List<NativeAdVO> adList = response.getAdList();
        if (adList == null || adList.size() == 0) {
            videoAdsHandler.sendEventWithData(MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "Empty Data");
            return;
        }
        NativeAdVO firstAd = response.getFirstAd();
        if (firstAd == null) {
            videoAdsHandler.sendEventWithData(MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "Invalid Data");
            return;
        }

        // The ZCNativeVideo constructor also stores firstAd on the holder, so both are in place
        // before the start event is sent.
        holder.setCTVideo(new ZCNativeVideo(ContextHolder.getGlobalAppContext(), holder, firstAd));
        videoAdsHandler.sendEvent(MsgEnum.MSG_ID_VIDEO_VAST_START);
    }

    private static void handleVideoAdResponse(RewardedVideoAdResponse response, RequestHolder holder) {
        VideoAdsHandler videoAdsHandler = new VideoAdsHandler(holder);
        if (response.hasError()) {
            SLog.i(TAG, "handleVideoAdResponse::errMsg: " + response.getErrMsg());
            videoAdsHandler.sendEventWithData(
                    MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "ADServer: " + response.getErrMsg());
            return;
        }

        AdVO firstAd = response.getFirstAd();
        // An empty ad list also lands here, since getFirstAd returns null for it.
        if (firstAd == null) {
            videoAdsHandler.sendEventWithData(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Invalid Data");
            return;
        }

        // set adv to request holder
        holder.setAdsVO(firstAd);
        // Sent after setAdsVO, so the ad is already on the holder when the event goes out.
        videoAdsHandler.sendEvent(MsgEnum.MSG_ID_VIDEO_START);
    }

    private static void handleVideoCreativeResponse(final CreativeResponse response) {
        final Context ctx = ContextHolder.getGlobalAppContext();

        // A server error is only logged: no event is sent and the local cache is left as it is.
        if (response.hasError()) {
            SLog.i(TAG, "handleVideoCreativeResponse::errMsg: " + response.getErrMsg());
            return;
        }
        CreativeStore.getInstance(ctx).queryAll(new CreativeStore.CacheListener() {
            @Override
            public final void onCreativesLoaded(List<CreativeVO> list) {
                List<CreativeVO> serverCreativeList = response.creativeList;
                SLog.i(TAG, "server creative list ->  " + serverCreativeList);
                SLog.i(TAG, "local creative list ->  " + list);

                // Two set differences by CreativeVO equality via removeAll: local minus server is
                // deleted, and server minus local is downloaded. Example: local {a, b} and server
                // {b, c} delete a, download c, and leave b untouched.
                List<CreativeVO> delList = new ArrayList<>(list);
                List<CreativeVO> dwnList = new ArrayList<>(serverCreativeList);
                delList.removeAll(serverCreativeList);
                dwnList.removeAll(list);

                deleteCreativeVOs(ctx, delList);
                downloadCreativeVOs(ctx, dwnList);
            }
        });
    }

    private static void deleteCreativeVOs(Context ctx, List<CreativeVO> delList) {
        SLog.i(TAG, "delete size >>" + delList.size());
        SLog.i(TAG, "delete list ->" + delList);
        CreativeStore.getInstance(ctx).removeCreatives(1, delList);
    }

    private static void downloadCreativeVOs(Context ctx, List<CreativeVO> dwnList) {
        SLog.i(TAG, "download size >>" + dwnList.size());
        SLog.i(TAG, "download list ->" + dwnList);
        // Every new creative is inserted before its download starts, including ones skipped below
        // for an empty URL or unknown type.
        CreativeStore.getInstance(ctx).insertCreatives(dwnList);
        for (final CreativeVO creative : dwnList) {
            final String url = creative.getUrl();
            final String cid = creative.getCid();
            if (TextUtils.isEmpty(url) || creative.getType() == CreativeVO.CreativeType.unknown) {
                continue;
            }

            // MP4 creatives go to MultiDownloadManager under Const.CreativePath, and every other
            // known type is prefetched by Picasso.
            if (creative.getType() == CreativeVO.CreativeType.mp4) {
                MultiDownloadManager.startDownloadFile(ctx, new FileInfo(url,
                        cid, Const.CreativePath, 3, 10, true, new DownloadListener() {
                    @Override
                    public void onStart(FileInfo fileInfo) {
                        SLog.i(TAG, "开始下载: >> " + fileInfo.getFileName());
                    }

                    @Override
                    public void onProgress(FileInfo fileInfo) {
                        SLog.i(TAG, "下载中: >> " + fileInfo.getFileName() + " >>下载进度: " + fileInfo.getFinished());
                    }

                    @Override
                    public void onSuccess(FileInfo fileInfo) {
                        SLog.i(TAG, "下载成功: >> " + fileInfo.getFileName());
                        // Success marks the stored row by cid and failure deletes it; these
                        // callbacks use the download's file name as that cid.
                        updateStatusByCid(fileInfo.getFileName());
                    }

                    @Override
                    public void onFailure(FileInfo fileInfo) {
                        SLog.i(TAG, "下载失败: >> " + fileInfo.getFileName());
                        deleteByCid(fileInfo.getFileName());
                    }
                }));
            } else {
                Picasso.with(ContextHolder.getGlobalAppContext())
                        .load(url).fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        // cid is captured per loop pass, so each Picasso callback updates or
                        // deletes its own creative.
                        updateStatusByCid(cid);
                    }

                    @Override
                    public void onError() {
                        deleteByCid(cid);
                    }
                });
            }
        }
    }
}
