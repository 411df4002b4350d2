/*
 * Callbacks for one rewarded video's life: load, request failure, play start or failure, click,
 * finish, reward verification, close and install.
 */
package cn.evvitra.ad.game.inter;

/** Rewarded video events that a host-loaded video (EvvitraRewardVideoManager) reports. */
public interface EvvitraRewardVideoAdCallBack {
    void onRewardVideoLoadVideo();

    void onRewardVideoRequestFailed();

    void onRewardVideoPlayStart();

    void onRewardVideoPlayFailed();

    void onRewardVideoClicked();

    void onRewardVideoFinish();

    void onRewardVideoVerify();

    void onRewardVideoClosed();

    void onRewardVideoInstalled();
}
