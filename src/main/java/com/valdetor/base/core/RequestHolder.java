/*
 * Created for each request before the network call, then filled in on the worker thread: setAdsVO
 * for a rewarded video and setCTVideo for either kind. The handler chain then reads these values.
 * sendAdMsg turns a shown ad's event into fire-and-forget GET requests to the AdsVO's tracking
 * urls.
 */
package com.valdetor.base.core;

import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.vo.AdsVO;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * One ad request: its type and load listener, then the ad data and the video it gave.
 */
public class RequestHolder {
    private final AdType adType;
    private final VideoAdLoadListener videoAdLoadListener;
    private AdsVO adsVO;
    private AGVideo ctVideo;

    public RequestHolder(AdType adType, VideoAdLoadListener videoAdLoadListener) {
        this.adType = adType;
        this.videoAdLoadListener = videoAdLoadListener;
    }

    public AdType getAdType() {
        return adType;
    }

    public VideoAdLoadListener getVideoAdLoadListener() {
        return videoAdLoadListener;
    }

    public AdsVO getAdsVO() {
        return adsVO;
    }

    public void setAdsVO(AdsVO adsVO) {
        this.adsVO = adsVO;
    }

    public AGVideo getCTVideo() {
        return ctVideo;
    }

    public void setCTVideo(AGVideo ctVideo) {
        this.ctVideo = ctVideo;
    }

    /**
     * Reports an event of the shown ad to its tracking URLs: impression, click or close.
     */
    public void sendAdMsg(MsgEnum msgEnum) {
        SLog.i(ValdetorSDK.TAG, "sendAdMsg --> " + msgEnum.name());
        // Events before setAdsVO are only logged; the native path in ValdetorSDKInternal never
        // sets it.
        if (adsVO == null) {
            return;
        }
        List<String> urls;
        if (msgEnum == MsgEnum.MSG_ID_AD_IMPRESSION) {
            urls = Collections.singletonList(adsVO.bak_imp_tk_url);
        } else if (msgEnum == MsgEnum.MSG_ID_AD_CLICKED) {
            urls = Collections.singletonList(adsVO.bak_clk_tk_url);
        } else if (msgEnum == MsgEnum.MSG_ID_AD_CLOSED && adsVO.closeLinearTrack != null) {
            urls = adsVO.closeLinearTrack;
        } else {
            return;
        }
        for (final String url : urls) {
            // Null or empty entries are skipped, so a missing single url sends nothing.
            if (url == null || url.isEmpty()) {
                continue;
            }
            // Each url gets its own new thread, so the caller never waits on the network; each
            // request fires once with no retry.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The default method is GET, and getResponseCode is what actually sends
                        // the request; the body is never read.
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        SLog.i(ValdetorSDK.TAG, "track " + url + " -> " + connection.getResponseCode());
                        connection.disconnect();
                    } catch (Exception e) {
                        SLog.w(ValdetorSDK.TAG, "track " + url + " failed: " + e);
                    }
                }
            }).start();
        }
    }
}
