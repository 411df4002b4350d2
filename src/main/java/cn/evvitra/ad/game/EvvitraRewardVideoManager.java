/*
 * Loads and plays the rewarded video for the host when auto load is off. LoadAd resets the shared
 * VideoAdManager, sets a portrait size and maps each video event one to one onto the host's
 * callback. showAd plays the video only when the manager reports that one is ready. callBack is
 * used without null checks, so it must be set before LoadAd and showAd.
 */
package cn.evvitra.ad.game;

import android.app.Activity;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.ads.video.VideoAdManager;
import cn.evvitra.ad.game.inter.EvvitraRewardVideoAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/** The game screen's rewarded video when auto load is off: its events as EvvitraRewardVideoAdCallBack. */
public class EvvitraRewardVideoManager {
    private static final EvvitraRewardVideoManager instance = new EvvitraRewardVideoManager();
    private boolean autoLoad = true;
    private EvvitraRewardVideoAdCallBack callBack;

    public static EvvitraRewardVideoManager init() {
        return instance;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setExposureCallBack(EvvitraRewardVideoAdCallBack callBack) {
        this.callBack = callBack;
    }

    public void LoadAd(Activity activity, String tagId) {
        GameAdJavaBean adBean = new GameAdJavaBean();
        adBean.setTagid(tagId);
        adBean.setAppid(ADManager.getInstance().getAppId());
        // The reset comes before setSize and load, so the size and listener apply to a clean
        // manager.
        VideoAdManager.getInstance().reset();
        // A portrait 1080 by 1920 size is always requested.
        VideoAdManager.getInstance().setSize(1080, 1920);
        VideoAdManager.getInstance().load(activity, adBean, new VideoViewListener() {
            @Override
            public void onLoadVideo(String adspaceid) {
                // Every event below forwards to the callback of the same name and drops the ad
                // space id and error details.
                callBack.onRewardVideoLoadVideo();
            }

            @Override
            public void onRequestFailed(String adspaceid, int errorCode, String errorMsg) {
                callBack.onRewardVideoRequestFailed();
            }

            @Override
            public void onVideoPlayStart(String adspaceid) {
                callBack.onRewardVideoPlayStart();
            }

            @Override
            public void onVideoPlayFailed(String adspaceid, int errorCode, String errorMsg) {
                callBack.onRewardVideoPlayFailed();
            }

            @Override
            public void onVideoClicked(String adspaceid) {
                callBack.onRewardVideoClicked();
            }

            @Override
            public void onVideoFinish(String adspaceid) {
                callBack.onRewardVideoFinish();
            }

            @Override
            public void onRewardVerify(String adspaceid) {
                // The reward is granted by the host on this call; a finished video on its own only
                // reports onRewardVideoFinish.
                callBack.onRewardVideoVerify();
            }

            @Override
            public void onVideoClosed(String adspaceid) {
                callBack.onRewardVideoClosed();
            }
        });
    }

    /** Plays the loaded video; one not loaded is reported as a failed play. */
    public void showAd(Activity activity, String tagId) {
        // isReady decides on its own: a load that is still running counts as not ready and is
        // reported as a failed play.
        if (VideoAdManager.getInstance().isReady()) {
            VideoAdManager.getInstance().show();
        } else {
            callBack.onRewardVideoPlayFailed();
        }
    }
}
