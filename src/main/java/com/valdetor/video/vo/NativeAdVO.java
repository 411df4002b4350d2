/*
 * Carries a native ad's display fields alongside the base ad data. The VAST object stays null
 * until setVastAd is called after parsing.
 */
package com.valdetor.video.vo;

import com.valdetor.base.vo.AdsVO;
import com.valdetor.video.model.VASTAd;

/**
 * A native video ad: its display fields and, once parsed, its VAST.
 */
public class NativeAdVO extends AdsVO {
    public String imageUrl;
    public String buttonStr;
    public String rate;
    public int offerType;
    public String choicesLinkUrl;
    private VASTAd vastAd;

    public VASTAd getVastAd() {
        return vastAd;
    }

    public void setVastAd(VASTAd vastAd) {
        this.vastAd = vastAd;
    }
}
