/*
 * Callbacks of a rewarded video in the order a full viewing produces them: loaded, play start,
 * clicks, finish, reward verified, closed. Request and play failures carry a code and a message.
 */
package show.vion.cn.vlion_ad_inter.video;

/** Events of a rewarded video ad. */
public interface VideoViewListener {
    void onLoadVideo(String adspaceid);

    void onRequestFailed(String adspaceid, int errorCode, String errorMsg);

    void onVideoPlayStart(String adspaceid);

    void onVideoPlayFailed(String adspaceid, int errorCode, String errorMsg);

    void onVideoClicked(String adspaceid);

    void onVideoFinish(String adspaceid);

    void onRewardVerify(String adspaceid);

    void onVideoClosed(String adspaceid);
}
