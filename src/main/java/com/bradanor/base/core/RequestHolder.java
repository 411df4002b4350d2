/*
 * Extends the shared request holder with two fixed values: which answer the response is, and the
 * template config. SuibVideo builds one per request; the preload holder carries the caller's load
 * listener, while the creative-sync holders carry null.
 */
package com.bradanor.base.core;

import com.bradanor.base.enums.VideoLoadType;
import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.enums.AdType;

/**
 * A request of this SDK: the shared request holder, with what the response answers and the
 * template config its rewarded ads take their reward from.
 */
public class RequestHolder extends com.valdetor.base.core.RequestHolder {
    private final VideoLoadType videoLoadType;
    /**
     * The same config instance goes to every holder, because SuibVideo keeps one static copy.
     */
    private final TemplateConfig adTemplateConfig;

    public RequestHolder(AdType adType, VideoLoadType videoLoadType, TemplateConfig adTemplateConfig,
                         VideoAdLoadListener videoAdLoadListener) {
        super(adType, videoAdLoadListener);
        this.videoLoadType = videoLoadType;
        this.adTemplateConfig = adTemplateConfig;
    }

    public VideoLoadType getVideoLoadType() {
        return videoLoadType;
    }

    public TemplateConfig getAdTemplateConfig() {
        return adTemplateConfig;
    }
}
