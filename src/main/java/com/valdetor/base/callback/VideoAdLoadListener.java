/*
 * Turns the untyped BaseVO callbacks into typed ones. After logging, onSuccess casts to AGVideo
 * and onError casts to AGError, so passing any other BaseVO throws ClassCastException.
 */
package com.valdetor.base.callback;

import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.vo.BaseVO;

/**
 * Hears how a video load ends: success carries the loaded AGVideo, an error its AGError.
 */
public abstract class VideoAdLoadListener extends ListenerImpl {

    @Override
    public void onSuccess(BaseVO baseVO) {
        super.onSuccess(baseVO);
        onVideoAdLoadSucceed((AGVideo) baseVO);
    }

    @Override
    public void onError(BaseVO baseVO) {
        super.onError(baseVO);
        onVideoAdLoadFailed((AGError) baseVO);
    }

    public abstract void onVideoAdLoadSucceed(AGVideo video);

    public abstract void onVideoAdLoadFailed(AGError error);
}
