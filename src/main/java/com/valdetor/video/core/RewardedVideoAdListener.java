/*
 * Apps subclass this to follow a rewarded video. RewardedVideoActivity calls videoStart once
 * playback begins, videoFinish then videoRewarded when it plays to the end, videoClicked for the
 * action button, videoClosed for Close or Back, and videoError when the player fails. @Keep stops
 * code shrinking from renaming it.
 */
package com.valdetor.video.core;

import androidx.annotation.Keep;

/**
 * Hears a shown rewarded video: start, click, finish with its reward, close, and errors.
 */
@Keep
public abstract class RewardedVideoAdListener {

    /**
     * A single shared no-op listener, so callers may pass null and callees need no null checks.
     */
    public final static class EmptyListenerHolder {
        private static RewardedVideoAdListener EMPTY = new RewardedVideoAdListener() {
            @Override
            public final void videoStart() {
            }

            @Override
            public final void videoFinish() {
            }

            @Override
            public final void videoError(Exception exception) {
            }

            @Override
            public final void videoClosed() {
            }

            @Override
            public final void videoClicked() {
            }

            @Override
            public final void videoRewarded(String rewardName, String rewardAmount) {
            }
        };

        /**
         * Returns the given listener itself when it is not null; only null maps to the shared
         * EMPTY.
         */
        public static RewardedVideoAdListener orEmpty(RewardedVideoAdListener adListener) {
            return adListener == null ? EMPTY : adListener;
        }
    }

    public abstract void videoStart();

    public abstract void videoFinish();

    public abstract void videoError(Exception exception);

    public abstract void videoClosed();

    public abstract void videoClicked();

    public abstract void videoRewarded(String rewardName, String rewardAmount);
}
