/*
 * Carries a native video ad: the NativeData display fields, which the host sets and reads
 * directly, and the parsed VAST document kept beside them.
 */
package com.bradanor.video.vo;

import com.valdetor.base.vo.AdsVO;
import com.valdetor.video.model.VASTAd;

/**
 * A native video ad: its display fields and, once parsed, its VAST.
 */
public class NativeAdVO extends AdsVO {
    public NativeData nativeData;
    private VASTAd vastDocument;

    public VASTAd getVastDocument() {
        return vastDocument;
    }

    public void setVastDocument(VASTAd vastDocument) {
        this.vastDocument = vastDocument;
    }

    /**
     * A plain holder with no logic; offerType is a raw int that nothing here interprets.
     */
    public static class NativeData {
        public String title;
        public String desc;
        public String iconUrl;
        public String imageUrl;
        public String buttonStr;
        public String rate;
        public int offerType;
        public String choicesLinkUrl;
    }
}
