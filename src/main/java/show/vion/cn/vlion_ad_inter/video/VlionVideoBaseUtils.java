/*
 * Lifecycle of a rewarded video source: the init method loads it, isReady gates onShow, and the
 * pause, resume and destroy calls follow the host's lifecycle.
 */
package show.vion.cn.vlion_ad_inter.video;

/** What a rewarded video source does: load, check, show, follow the host's pause and resume, destroy. */
public interface VlionVideoBaseUtils {
    void initEvvitraMulVideoView();

    boolean isReady();

    void onShow();

    void onPause();

    void onResume();

    void onDestroy();
}
