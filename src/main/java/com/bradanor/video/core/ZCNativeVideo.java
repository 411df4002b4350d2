/*
 * Holds one native video ad for display. The constructor copies text, image, rating, offer type
 * and choice-link values from the ad's nativeData into private fields, and also stores the ad on
 * the holder. The fields have only private setters, so they are fixed after construction and read
 * through getters. A NativeVideoAdView must be attached with setNativeVideoAdView before
 * registerForTracking or the playback switches are called, since those call into it directly.
 */
package com.bradanor.video.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.bradanor.base.core.RequestHolder;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.enums.MsgEnum;
import com.bradanor.video.vo.NativeAdVO;
import com.valdetor.video.view.NativeVideoAdView;

@Keep
public class ZCNativeVideo extends AGVideo {
    private NativeVideoAdView nativeVideoAdView;
    private String buttonStr;

    private String iconUrl;
    private String title;
    private String imageUrl;
    private String desc;
    private String rate;
    private String adChoiceIconUrl;
    private String adChoiceLinkUrl;
    private int offerType;

    public ZCNativeVideo(Context cxt, RequestHolder holder, NativeAdVO adVO) {
        super(cxt);
        setHolder(holder);
        copyValueFromAdVO(adVO);
        // If adVO lacks nativeData, the copy throws before the holder is touched.
        holder.setAdsVO(adVO);
    }

    /**
     * adVO and its nativeData must be non-null. The ad-choice icon is a fixed URL, not taken from
     * the ad.
     */
    private void copyValueFromAdVO(NativeAdVO adVO) {
        setIconUrl(adVO.nativeData.iconUrl);
        setTitle(adVO.nativeData.title);
        setImageUrl(adVO.nativeData.imageUrl);
        setDesc(adVO.nativeData.desc);
        setButtonStr(adVO.nativeData.buttonStr);
        setRate(adVO.nativeData.rate);
        setOfferType(adVO.nativeData.offerType);
        setAdChoiceLinkUrl(adVO.nativeData.choicesLinkUrl);
        setAdChoiceIconUrl("https://cdn.images.example/static/image/20/20/1565072470274.png");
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

    /**
     * A null view skips click wiring, but the listener is still passed to the ad view. A click
     * notifies the caller's listener first, when there is one, and then sends MSG_ID_AD_CLICKED
     * through the holder.
     */
    public void registerForTracking(View view, final NativeVideoAdListener listener) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) listener.videoClicked();
                    getHolder().sendAdMsg(MsgEnum.MSG_ID_AD_CLICKED);
                }
            });
        }
        // orEmpty swaps a null listener for the shared no-op one, so the ad view always receives a
        // listener; with no view attached, this throws NullPointerException.
        nativeVideoAdView.setNativeVideoAdListener(NativeVideoAdListener.EmptyListenerHolder.orEmpty(listener));
    }

    public void setAutoPlayEnabled(boolean autoPlay) {
        // Forwards to the attached view; calling this before setNativeVideoAdView throws
        // NullPointerException.
        nativeVideoAdView.setAutoPlayEnabled(autoPlay);
    }

    public void setWWANPlayEnabled(boolean wwanPlay) {
        nativeVideoAdView.setWWANPlayEnabled(wwanPlay);
    }
}
