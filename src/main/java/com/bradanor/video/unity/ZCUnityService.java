/*
 * Bridges Unity scripts to rewarded-video loading and playback: createInstance, naming the
 * delegate GameObject, preloading, checking availability and showing. Load and playback callbacks
 * become named events sent to that GameObject through UnityMsgSender. The video from a successful
 * preload is held in ctVideo, and show and isRewardedVideoAvailable act on it, so preloading must
 * come first.
 */
package com.bradanor.video.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.utils.SLog;
import com.valdetor.video.core.RewardedVideoAdListener;
import com.bradanor.video.core.SuibVideo;

@Keep
public class ZCUnityService {
    private static final String TAG = "ZCUnityService";
    public static ZCUnityService sInstance;
    private AGVideo ctVideo;

    /**
     * Main-looper handler used only to move show onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Until this runs sInstance is null; each call replaces it with a fresh instance that holds no
     * loaded video.
     */
    public static void createInstance() {
        sInstance = new ZCUnityService();
    }

    /**
     * set Unity GameObject's name for messages delegate
     *
     * @param objectName GameObject's name
     */
    public void setUnityDelegateObjName(String objectName) {
        UnityMsgSender.INSTANCE.setDelegateName(objectName);
    }

    /**
     * preload reward video
     *
     * @param activity Activity
     * @param slotId   adslot id
     */
    public void preloadRewardedVideo(Activity activity, final String slotId) {
        SuibVideo.preloadRewardedVideo(activity, slotId, new VideoAdLoadListener() {
            @Override
            public void onVideoAdLoadSucceed(AGVideo videoAdResponse) {
                // A later successful preload overwrites this, so show plays the most recently
                // loaded video.
                ctVideo = videoAdResponse;
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoLoadSuccessEvent", "");
            }

            @Override
            public void onVideoAdLoadFailed(AGError error) {
                // A load failure sends the error's message text as the payload; success sends an
                // empty string.
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoLoadingFailedEvent", error.getMsg());
            }
        });
    }

    /**
     * show reward video
     */
    public void showRewardedVideo() {
        // When called off the main thread, show is posted and runs later, so this returns before
        // playback begins; on the main thread it runs at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        }else{
            show();
        }
    }

    private void show(){
        // ctVideo is whatever the last successful preload stored, or null if none has succeeded.
        SuibVideo.showRewardedVideo(ctVideo, new RewardedVideoAdListener() {
            @Override
            public void videoStart() {
                SLog.i(TAG, "unity callback videoStart: ");
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoDidStartPlayingEvent", "");
            }

            @Override
            public void videoFinish() {
                SLog.i(TAG, "unity callback videoFinish: ");
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoDidFinishPlayingEvent", "");
            }

            @Override
            public void videoError(Exception e) {
                SLog.i(TAG, "unity callback videoError: ");
                // Playback errors use the same event name as load failures, with an empty payload,
                // and the exception is not passed on.
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoLoadingFailedEvent", "");
            }

            @Override
            public void videoClosed() {
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoClosedEvent", "");
                SLog.i(TAG, "unity callback videoClosed: ");
            }

            @Override
            public void videoClicked() {
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoDidClickRewardAdEvent", "");
                SLog.i(TAG, "unity callback videoClicked: ");
            }

            @Override
            public void videoRewarded(String rewardName, String rewardAmount) {
                SLog.i(TAG, "unity callback videoRewarded: rewardName -> "+rewardName
                        + ", rewardAmount -> "+rewardAmount);
                // Example: rewardName "coins" and rewardAmount "10" produce the payload
                // "Name:coins,amount:10".
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoAdRewardedNameEvent",
                        String.format("Name:%s,amount:%s", rewardName, rewardAmount));
            }
        });
    }

    /**
     * Check whether the video ad is prepared
     *
     * @return  true if the ad is prepared
     */
    public boolean isRewardedVideoAvailable() {
        // Checks the stored ctVideo, which is null before any successful preload.
        return SuibVideo.isRewardedVideoAvailable(ctVideo);
    }
}
