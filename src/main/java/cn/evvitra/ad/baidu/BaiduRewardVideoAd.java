/*
 * Plays Baidu rewarded videos through the VideoAdBase flow: loadVideo in the base class validates
 * its input and then calls initEvvitraMulVideoView. That method builds the RewardVideoAd, sets the
 * app sid, sends request tracking and starts loading. The SDK callbacks are translated into
 * videoListener events and dataBean tracking reports. onShow plays only once isReady says the
 * video is loaded, and pause, resume and destroy either forward to the same rewardVideoAd or clear
 * it.
 */
package cn.evvitra.ad.baidu;

import android.app.Activity;

import cn.evvitra.ad.base.VideoAdBase;
import cn.evvitra.ad.channel.common.TrackingReporter;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 百度激励
 */
public class BaiduRewardVideoAd extends VideoAdBase {

    private final String logTag = BaiduRewardVideoAd.class.getName();

    /**
     * appId and slotId come from dataBean only when it is non-null; adPrefix is empty, so listener
     * ids are the bare slot id.
     */
    public BaiduRewardVideoAd(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
        this.adPrefix = "";
        if (dataBean != null) {
            this.appId = dataBean.getAppid();
            this.slotId = dataBean.getSlotid();
        }
    }

    /**
     * 百度激励
     *
     */
    public RewardVideoAd rewardVideoAd;

    /**
     * 百度激励
     */
    @Override
    public void initEvvitraMulVideoView() {
            // Each call replaces rewardVideoAd with a new instance, so isReady and onShow refer to
            // the latest load.
            rewardVideoAd = new RewardVideoAd(activity, slotId, new RewardVideoAd.RewardVideoAdListener() {

                @Override
                public void onVideoDownloadSuccess() {
                    // 在视频素材缓存至本地后回调
                    if (videoListener != null) {
                        // Caching the video file, not the ad response, is what counts as loaded
                        // here; response tracking is sent at the same point.
                        videoListener.onLoadVideo(adPrefix + slotId);
                    }
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getResp_tracking());
                    }
                }

                // A failed download is reported as a play failure through notifyPlayFailed, not as
                // a request failure.
                @Override
                public void onVideoDownloadFailed() {
                    // 在视频素材缓存失败后回调
                    notifyPlayFailed(adPrefix + slotId);
                }

                @Override
                public void playCompletion() {
                    // 播放完成时调用
                    if (videoListener != null) {
                        // The reward event follows the finish event only on completed playback;
                        // closing through onAdClose sends no reward event.
                        videoListener.onVideoFinish(adPrefix + slotId);
                    }
                    if (videoListener != null) {
                        videoListener.onRewardVerify(adPrefix + slotId);
                    }
                }

                @Override
                public void onAdShow() {
                    // 广告曝光时调用
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getImp_tracking());
                    }
                    if (videoListener != null) {
                        videoListener.onVideoPlayStart(adPrefix + slotId);
                    }
                }

                @Override
                public void onAdClick() {
                    // 广告点击时调用
                    if (dataBean != null) {
                        TrackingReporter.report(null, dataBean.getClk_tracking());
                    }
                    if (videoListener != null) {
                        videoListener.onVideoClicked(adPrefix + slotId);
                    }
                }

                // playScale is not used, so every close produces the same onVideoClosed event
                // however much was watched.
                @Override
                public void onAdClose(float playScale) {
                    // 广告关闭时调用
                    if (videoListener != null) {
                        videoListener.onVideoClosed(adPrefix + slotId);
                    }
                }

                // Request failures go out with code 9 and the SDK's reason; notifyRequestFailed
                // turns a null reason into an empty string.
                @Override
                public void onAdFailed(String reason) {
                    // 广告请求失败时调用
                    notifyRequestFailed(adPrefix + slotId, 9, reason);
                }
            });
            // The app sid is set after the ad object exists but before load is called, with
            // request tracking sent in between.
            RewardVideoAd.setAppSid(appId);
            if (dataBean != null) {
                TrackingReporter.report(null, dataBean.getReq_tracking());
            }
            // 开始加载资源
            rewardVideoAd.load();
    }

    /**
     * 百度激励暂停
     */
    @Override
    public void onPause() {
        // Null-checked because lifecycle calls can arrive before the first load or after
        // onDestroy.
        if (rewardVideoAd != null) {
            rewardVideoAd.pause();
        }
    }

    /**
     * 百度激励开始播放
     */
    @Override
    public void onShow() {
        // isReady also covers a null rewardVideoAd, so showing before a load or after onDestroy
        // yields a play failure instead of an exception.
        if (isReady()) {
            // 展示广告
            rewardVideoAd.show();
        } else {
            notifyPlayFailed(adPrefix + slotId);
        }
    }

    /**
     * 百度激励是否准备就绪
     */
    @Override
    public boolean isReady() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        }
        return false;
    }

    /**
     * 百度激励继续播放
     */
    @Override
    public void onResume() {
        if (rewardVideoAd != null) {
            rewardVideoAd.resume();
        }
    }

    /**
     * 百度激励销毁
     */
    @Override
    public void onDestroy() {
        // The listener is cleared first; the SDK callbacks check videoListener, so any that arrive
        // later stay silent. Only the reference to the ad is dropped here.
        if (videoListener != null) {
            videoListener = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }
}
