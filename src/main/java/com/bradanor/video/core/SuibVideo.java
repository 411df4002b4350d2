/*
 * Loads and shows rewarded video. preloadRewardedVideo checks the network and then, on a new
 * thread, fetches the template config once and syncs the creative cache with the server through
 * VideoReflection. It then hands the slot's ad answer to VideoAdManager with a PRELOAD holder.
 * showRewardedVideo starts the player only when isRewardedVideoAvailable passes, and every preload
 * in the process shares the static config and synced flag.
 */
package com.bradanor.video.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;

import com.bradanor.base.core.RequestHolder;
import com.bradanor.base.core.SuibSDK;
import com.bradanor.base.core.TemplateConfig;
import com.bradanor.base.enums.VideoLoadType;
import com.bradanor.base.utils.VideoReflection;
import com.bradanor.video.vo.AdVO;
import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.utils.Utils;
import com.valdetor.util.file.FileValidator;
import com.valdetor.video.core.RewardedVideoAdListener;
import com.valdetor.video.view.RewardedVideoActivity;

import java.io.File;

/**
 * Rewarded video of this SDK. A preload first brings the creative cache in line with the server's
 * list (INIT the first time, COMPLETE after), then asks for the slot's ad, which is ready only when
 * its video is among the cached creatives.
 */
@Keep
public class SuibVideo {
    static final String SERVER = "http://video.example/suib/";
    /**
     * Set by the first preload that fetches it; a failed fetch leaves it null, so the next preload
     * tries again.
     */
    private static TemplateConfig templateConfig;
    /**
     * False until a sync completes; it picks INIT for the first sync and COMPLETE for the later
     * ones.
     */
    private static boolean synced;

    public static void preloadRewardedVideo(Context ctx, final String slotId, final VideoAdLoadListener adLoadListener) {
        if (!Utils.isNetEnable(ctx)) {
            // This error comes on the calling thread, while later errors are posted to the main
            // thread.
            adLoadListener.onError(new AGError("022", "Network Unavailable"));
            return;
        }
        // Runs before the thread starts, so the global context and the creative path are already
        // set for it.
        ContextHolder.init(ctx);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (templateConfig == null) {
                        templateConfig = TemplateConfig.parse(Utils.httpGet(SERVER + "template"));
                    }
                    syncCreatives();
                    RequestHolder holder = new RequestHolder(AdType.REWARD_VIDEO, VideoLoadType.PRELOAD, templateConfig,
                            adLoadListener);
                    AGVideo video = new AGVideo(ContextHolder.getGlobalAppContext());
                    video.setHolder(holder);
                    // The holder and the video are linked both ways before the response is
                    // handled.
                    holder.setCTVideo(video);
                    VideoReflection.handleResponse(holder, Utils.httpGet(Uri.parse(SERVER + "ads").buildUpon()
                            .appendQueryParameter("type", "reward").appendQueryParameter("slot_id", slotId).build().toString()));
                } catch (final Exception e) {
                    // Any failure, an IllegalStateException from VideoReflection included, ends
                    // here and reaches the listener on the main thread with code 022.
                    SLog.e(SuibSDK.TAG, "preload of " + slotId + " failed: " + e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adLoadListener.onError(new AGError("022", "ADServer: " + e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static void syncCreatives() throws Exception {
        final String[] cids = new String[1];
        // cids[0] is read right after this call, so only a string delivered during the call is
        // sent.
        VideoReflection.getCreativeCids(new VideoReflection.CidsListener() {
            @Override
            public void existCidsStr(String cidsStr) {
                cids[0] = cidsStr;
            }
        });
        VideoLoadType loadType = synced ? VideoLoadType.COMPLETE : VideoLoadType.INIT;
        // appendQueryParameter encodes the values, and the load name is sent in lower case, for
        // example "init".
        String body = Utils.httpGet(Uri.parse(SERVER + "creatives").buildUpon()
                .appendQueryParameter("load", loadType.name().toLowerCase()).appendQueryParameter("cids", cids[0])
                .build().toString());
        VideoReflection.handleResponse(new RequestHolder(AdType.REWARD_VIDEO, loadType, templateConfig, null), body);
        // Set only after the response is handled without throwing, so a failed sync is repeated as
        // INIT.
        synced = true;
    }

    public static void showRewardedVideo(AGVideo videoAd, RewardedVideoAdListener adListener) {
        // The error reaches the listener only when one is given, and no player is started.
        if (!isRewardedVideoAvailable(videoAd)) {
            if (adListener != null) {
                adListener.videoError(new RuntimeException("Ad is not ready or has been played."));
            }
            return;
        }
        RewardedVideoActivity.start(ContextHolder.getGlobalAppContext(), videoAd,
                RewardedVideoAdListener.EmptyListenerHolder.orEmpty(adListener));
    }

    /**
     * An ad is available when it is a loaded rewarded ad, not played yet, whose video file is valid.
     */
    public static boolean isRewardedVideoAvailable(AGVideo videoAd) {
        // The checks run in order and stop at the first false: a null ad, an answer that is not an
        // AdVO (null included), an ad already played, or an invalid file.
        return videoAd != null && videoAd.getHolder().getAdsVO() instanceof AdVO && !videoAd.hasPlayed()
                && FileValidator.isValid(new File(videoAd.getHolder().getAdsVO().getVideoPath()));
    }
}
