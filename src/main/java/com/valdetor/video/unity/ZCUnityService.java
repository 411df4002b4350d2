/*
 * Bridges Unity callers to the rewarded video API: it preloads a video, keeps the loaded instance,
 * shows it, and reports each load and playback event to Unity as a named message through
 * UnityMsgSender. The delegate object name should be set before any event fires, because every
 * message is addressed to it. Showing and the availability check both read the stored video, so
 * they depend on an earlier successful preload. A show requested off the main thread is moved onto
 * it.
 */
package com.valdetor.video.unity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.utils.SLog;
import com.valdetor.video.core.ValdeTorVideo;
import com.valdetor.video.core.RewardedVideoAdListener;

/**
 * Keeps the class under its name through code shrinking.
 */
@Keep
public class ZCUnityService {
    /**
     * Public static holder filled by createInstance; each call replaces it with a new service that
     * has no loaded video.
     */
    public static ZCUnityService sInstance;
    private static final String TAG = "AGUnityService";
    /**
     * Posts to the main looper and is used by showRewardedVideo to change threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static void createInstance() {
        sInstance = new ZCUnityService();
    }

    /**
     * Set by a successful preload and read by show and isRewardedVideoAvailable; it is null until
     * the first success, and each later success overwrites it.
     */
    private AGVideo ctVideo;

    public void setUnityDelegateObjName(String delegateObjName) {
        UnityMsgSender.INSTANCE.setDelegateName(delegateObjName);
    }

    public void preloadRewardedVideo(Activity activity, String placementID) {
        ValdeTorVideo.preloadRewardedVideo(activity, placementID, new VideoAdLoadListener() {

            @Override
            public final void onVideoAdLoadSucceed(AGVideo ctVideo) {
                ZCUnityService.this.ctVideo = ctVideo;
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoLoadSuccessEvent", "");
            }

            @Override
            public final void onVideoAdLoadFailed(AGError error) {
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoLoadingFailedEvent", error.getMsg());
            }
        });
    }

    public void showRewardedVideo() {
        // Off the main thread, showing is posted to the main looper and runs later; on the main
        // thread it runs at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
        } else {
            show();
        }
    }

    private void show() {
        ValdeTorVideo.showRewardedVideo(ctVideo, new RewardedVideoAdListener() {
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
            public void videoError(Exception ex) {
                SLog.i(TAG, "unity callback videoError: ");
                // Playback errors are reported to Unity under the load-failed event, with an empty
                // message.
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
                SLog.i(TAG, "unity callback videoRewarded: rewardName -> " + rewardName + ", rewardAmount -> " + rewardAmount);
                // Both values go in one string, e.g. "coins" and "10" give "Name:coins,amount:10".
                UnityMsgSender.INSTANCE.sendUnityMessage("rewardVideoAdRewardedNameEvent", String.format("Name:%s,amount:%s", rewardName, rewardAmount));
            }
        });
    }

    public boolean isRewardedVideoAvailable() {
        // Answers from the stored video, so it reflects only the most recent successful preload.
        return ValdeTorVideo.isRewardedVideoAvailable(ctVideo);
    }
}
