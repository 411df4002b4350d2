/*
 * Listener of a rewarded video: it adds the reward result and cache readiness to the AdListener
 * events.
 */
package mobi.melvono.dsp;

public interface RewardAdListener extends AdListener {
    /** isReward is true when the video was played to its end. */
    void onFinish(boolean isReward);

    /** The video file is in the cache and can be played. */
    void onVideoReady();
}
