/*
 * Static entry point for video ads. It sets the user id and starts native or rewarded video loads
 * only after a network check; when offline it reports error "022" to the listener instead.
 * showRewardedVideo opens the rewarded activity only when isRewardedVideoAvailable finds an
 * unplayed ad whose cached video file passes FileValidator.
 */
package com.valdetor.video.core;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.core.ValdetorSDKInternal;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.utils.Utils;
import com.valdetor.util.file.FileValidator;
import com.valdetor.video.view.RewardedVideoActivity;
import com.valdetor.video.vo.RewardVideoAdsVO;

import java.io.File;

@Keep
public class ValdeTorVideo {

    private static final String TAG = "ValdeTorVideo";

    public static void setUserId(String userId) {
        ValdetorSDKInternal.setUserId(userId);
    }

    /**
     * @Description: 得到视频广告ad对象列表
     */
    public static void getNativeVideo(final Context ctx, String pdid,
                                      final VideoAdLoadListener adLoadListener) {
        if (!Utils.isNetEnable(ctx)) {
            // The offline error is delivered at once through the listener, so adLoadListener must
            // not be null here.
            adLoadListener.onError(new AGError(
                    "022",
                    "Network Unavailable"));
            return;
        }
        ValdetorSDKInternal.getNativeVideo(ctx, pdid, adLoadListener);
    }

    public static void preloadRewardedVideo(final Context ctx, final String pdid, final VideoAdLoadListener adLoadListener) {
        if (!Utils.isNetEnable(ctx)) {
            adLoadListener.onError(new AGError("022", "Network Unavailable"));
            return;
        }

        ValdetorSDKInternal.preloadRewardedVideo(ctx, pdid, adLoadListener);
    }

    public static void showRewardedVideo(AGVideo videoAd, RewardedVideoAdListener adListener) {

        // When the ad fails the check, the failure goes to videoError rather than being thrown,
        // and nothing happens if there is also no listener.
        if (!isRewardedVideoAvailable(videoAd)) {
            Log.w(TAG, "Ad is not ready or has been played.");
            if (adListener != null) {
                adListener.videoError(new RuntimeException("Ad is not ready or has been played."));
            }
            return;
        }
        // A null listener becomes the shared no-op, so the activity never receives null.
        // The activity is started from the application context, not the caller's.
        RewardedVideoActivity.start(ContextHolder.getGlobalAppContext(), videoAd,
                RewardedVideoAdListener.EmptyListenerHolder.orEmpty(adListener));
    }

    public static boolean isRewardedVideoAvailable(AGVideo videoAd) {
        if (videoAd != null) {
            // cache check for rewarded video

            if (videoAd.getHolder().getAdsVO() instanceof RewardVideoAdsVO) {
                RewardVideoAdsVO videoAdsVO = (RewardVideoAdsVO) videoAd.getHolder().getAdsVO();

                // Without the video info, its picked media file or that file's local path there is
                // no cached video yet.
                if (videoAdsVO.getVideoInfo() == null || videoAdsVO.getVideoInfo().getMediaFile() == null
                        || videoAdsVO.getVideoInfo().getMediaFile().getLocalPath() == null) {
                    return false;
                }
                File fileCachePath = new File(videoAdsVO.getVideoInfo().getMediaFile().getLocalPath());
                // Passes only when the ad has not played yet and FileValidator accepts the cached
                // file at that path.
                return (videoAd.getHolder().getAdsVO() != null && (!videoAd.hasPlayed())
                        && FileValidator.isValid(fileCachePath));
            } else {
                SLog.e("video.getHolder().getAdsVO() is type not VideoAdVO");
            }
        } else {
            SLog.e("video instance is null");
        }
        return false;

    }

}
