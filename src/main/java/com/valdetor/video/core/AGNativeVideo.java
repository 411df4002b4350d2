/*
 * Wraps one native video ad for the caller. The constructor copies the display fields out of a
 * NativeAdVO into read-only properties and stores that VO on the request holder.
 * registerForTracking wires clicks to both the caller's listener and an ad-clicked message sent
 * through the holder. It then hands the listener, or a no-op, to the attached NativeVideoAdView.
 * That view must be supplied with setNativeVideoAdView before registerForTracking,
 * setAutoPlayEnabled or setWWANPlayEnabled, because all three call it directly.
 */
package com.valdetor.video.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.valdetor.base.core.AGVideo;
import com.valdetor.base.core.RequestHolder;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.video.view.NativeVideoAdView;
import com.valdetor.video.vo.NativeAdVO;

/**
 * 原生视频广告类
 */
@Keep
public class AGNativeVideo extends AGVideo {
    private String title;
    private String desc;
    private String imageUrl;
    private String iconUrl;
    private String buttonStr;
    private String adChoiceIconUrl;
    private String adChoiceLinkUrl;
    private String rate;
    private int offerType;

    /**
     * Receives the playback listener and the autoplay and mobile-network settings; it stays null
     * until setNativeVideoAdView is called.
     */
    private NativeVideoAdView nativeVideoAdView;

    public AGNativeVideo(Context context, RequestHolder requestholder,
                         NativeAdVO adVO) {
        super(context);
        setHolder(requestholder);
        // A null adVO throws here, before the holder is given the VO on the next line.
        copyValueFromAdVO(adVO);
        requestholder.setAdsVO(adVO);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    private void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public String getRate() {
        return rate;
    }

    private void setRate(String rate) {
        this.rate = rate;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    private void setAdChoiceIconUrl(String adChoiceIconUrl) {
        this.adChoiceIconUrl = adChoiceIconUrl;
    }

    public String getAdChoiceLinkUrl() {
        return adChoiceLinkUrl;
    }

    private void setAdChoiceLinkUrl(String adChoiceLinkUrl) {
        this.adChoiceLinkUrl = adChoiceLinkUrl;
    }

    public int getOfferType() {
        return offerType;
    }

    private void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public NativeVideoAdView getNativeVideoAdView() {
        return nativeVideoAdView;
    }

    public void setNativeVideoAdView(NativeVideoAdView nativeVideoAdView) {
        this.nativeVideoAdView = nativeVideoAdView;
    }

    private void copyValueFromAdVO(NativeAdVO adVO) {
        setIconUrl(adVO.iconUrl);
        setTitle(adVO.title);
        setImageUrl(adVO.imageUrl);
        setDesc(adVO.desc);
        setButtonStr(adVO.buttonStr);
        setRate(adVO.rate);
        setOfferType(adVO.offerType);
        setAdChoiceLinkUrl(adVO.choicesLinkUrl);
        // The ad-choice icon URL is always set to an empty string, while its link URL comes from
        // choicesLinkUrl.
        setAdChoiceIconUrl("");
    }

    public void registerForTracking(final View clickableView,
                                    final NativeVideoAdListener listener) {
        // A null clickableView only skips click wiring, and the view below still receives the
        // listener.
        if (clickableView != null) {
            clickableView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.videoClicked();
                    }
                    // The clicked message goes out on every click, even when the caller passed no
                    // listener.
                    getHolder().sendAdMsg(
                            MsgEnum.MSG_ID_AD_CLICKED);
                }
            });
        }
        // orEmpty swaps a null listener for the shared no-op instance, so the view is never handed
        // null.
        nativeVideoAdView.setNativeVideoAdListener(NativeVideoAdListener.EmptyListenerHolder.orEmpty(listener));
    }

    /**
     * @Description: 是否自动播放
     */
    public void setAutoPlayEnabled(boolean auto) {
        nativeVideoAdView.setAutoPlayEnabled(auto);
    }

    /**
     * @Description: 非Wifi是否继续播放
     */
    public void setWWANPlayEnabled(boolean is_wwan) {
        nativeVideoAdView.setWWANPlayEnabled(is_wwan);
    }
}
