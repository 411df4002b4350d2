/*
 * Holds the shared state of a video ad channel. loadVideo stores the listener and size, returns
 * early when AdParamsChecker rejects them, and otherwise calls initEvvitraMulVideoView. The notify
 * helpers let subclasses report failures without null-checking the listener themselves.
 */
package cn.evvitra.ad.base;

import android.app.Activity;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;
import show.vion.cn.vlion_ad_inter.video.VlionVideoBaseUtils;

/**
 * VideoAdBase抽象类
 */
public abstract class VideoAdBase implements VlionVideoBaseUtils {


    protected int videoWidth, videoHeight;

    protected Activity activity;

    public String appId, adPrefix;

    /** For a channel's video: its source in the ads' server's answer, and the channel's slot id. */
    public MulAdData.DataBean dataBean;
    public String slotId;


    public VideoViewListener videoListener;

    /**
     * 加载激励视频
     * @param videoViewListener
     */
    public void loadVideo(VideoViewListener videoViewListener, int videoWidth, int videoHeight) {
        this.videoListener = videoViewListener;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (AdParamsChecker.isInvalid(activity, appId, adPrefix + appId, videoListener)) return;
        initEvvitraMulVideoView();
    }

    /**
     * A null message becomes an empty string before it reaches the listener.
     */
    public void notifyRequestFailed(String adId, int errorCode, String message) {
        if (videoListener != null) {
            videoListener.onRequestFailed(adId,errorCode,message==null?"":message);
        }
    }

    /**
     * Always reports code 9 with an empty message.
     */
    public void notifyPlayFailed(String adId) {
        if (videoListener != null) {
            videoListener.onVideoPlayFailed(adId,9,"");
        }
    }
}
