/*
 * Drives the video ad load pipeline as a chain of messages handled on the main thread. A VAST
 * start message parses the ad's VAST XML and copies its fields into the request's ad data. A
 * native ad then reports success directly, while a reward video ad goes on to fetch its media
 * file: it reuses a valid cached copy, or downloads one under a temporary name and moves it into
 * place. Callbacks from the VAST parser and the downloader do not call the load listener
 * themselves; they post messages back here, so the listener held in the shared request holder is
 * only called from handleMessage on the main looper.
 */
package com.valdetor.video.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valdetor.util.file.FileValidator;
import com.valdetor.base.callback.VideoAdLoadListener;
import com.valdetor.base.config.Const;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.RequestHolder;
import com.valdetor.base.enums.AdType;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.base.utils.ContextHolder;
import com.valdetor.base.utils.SLog;
import com.valdetor.base.vo.AdsVO;
import com.valdetor.multidownload.entitis.FileInfo;
import com.valdetor.multidownload.service.DownloadControl;
import com.valdetor.multidownload.service.DownloadListener;
import com.valdetor.video.model.VASTAd;
import com.valdetor.video.vast.VastKeys;
import com.valdetor.video.vast.VASTPlayer;
import com.valdetor.video.cache.VideoCache;
import com.valdetor.video.vo.NativeAdVO;
import com.valdetor.video.vo.RewardVideoAdsVO;
import com.valdetor.video.view.NativeVideoAdView;

import java.io.File;

/**
 * Serves one request holder, and every message's what field is a MsgEnum ordinal.
 */
public class VideoAdHandler extends Handler {
    private RequestHolder holder;

    public VideoAdHandler(RequestHolder holder) {
        // Binding to the main looper makes handleMessage, and with it every listener callback, run
        // on the UI thread whatever thread sent the message.
        super(Looper.getMainLooper());
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Context context = ContextHolder.getGlobalAppContext();
        // Decodes what back into the enum by ordinal, matching how sendMsg and sendMsgWithObj
        // encode it; a what outside the enum's range would throw here, so messages have to go
        // through those two methods.
        MsgEnum msgEnum = MsgEnum.values()[msg.what];
        SLog.i("VideoAdsHandler", "handleMessage --> " + msgEnum.name());
        VideoAdLoadListener videoAdLoadListener = holder.getVideoAdLoadListener();
        switch (msgEnum) {
            case MSG_ID_VIDEO_START:
                break;
            case MSG_ID_VIDEO_VAST_START:
                // The ad type picks the branch in parseVastAd: reward video ads go on to download
                // their media, and any other type is handled as native.
                parseVastAd(context, AdType.REWARD_VIDEO == holder.getAdType());
                break;
            case MSG_ID_VIDEO_DOWNLOAD_START:
                // Reached from parseVastAd's reward video branch once the VAST data has been
                // attached to the ad data that preloadCreative casts to RewardVideoAdsVO.
                preloadCreative(context);
                break;
            case MSG_ID_VIDEO_PRELOAD_SUCCESS:
                if (videoAdLoadListener != null) {
                    videoAdLoadListener.onSuccess(holder.getCTVideo());
                }
                break;
            case MSG_ID_VIDEO_PRELOAD_FAILED:
                // The video cache is reset on every preload failure, before the listener is told.
                VideoCache.getInstance(context).reset();
                if (videoAdLoadListener != null) {
                    // msg.obj is cast to String: each failure is sent with its error text.
                    videoAdLoadListener.onError(new AGError("022", (String) msg.obj));
                }
                break;
            case MSG_ID_NATIVE_VIDEO_SUCCESS:
                // The cast needs the holder's video to be an AGNativeVideo; this message is posted
                // from parseVastAd's non-reward branch.
                AGNativeVideo ctNativeVideo = (AGNativeVideo) holder.getCTVideo();
                // A view is built and bound to the native video before success is reported.
                NativeVideoAdView nativeVideoAdView = new NativeVideoAdView(context);
                nativeVideoAdView.setCTNativeVideo(ctNativeVideo);
                if (videoAdLoadListener != null) {
                    videoAdLoadListener.onSuccess(ctNativeVideo);
                }
                break;
            case MSG_ID_NATIVE_VIDEO_FAILED:
                if (videoAdLoadListener != null) {
                    videoAdLoadListener.onError(new AGError("022", (String) msg.obj));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Encodes the enum as its ordinal in what, with no payload.
     */
    void sendMsg(MsgEnum msgEnum) {
        sendEmptyMessage(msgEnum.ordinal());
    }

    /**
     * Same encoding as sendMsg, with obj carrying a payload; the failure messages use it for the
     * error text that handleMessage casts to String.
     */
    void sendMsgWithObj(MsgEnum msgEnum, Object obj) {
        Message message = obtainMessage(msgEnum.ordinal());
        message.obj = obj;
        sendMessage(message);
    }

    /**
     * 解析VAST广告
     */
    private void parseVastAd(Context context, boolean isVideoAds) {
        // The ad data is filled in place from the parsed VAST ad, so later steps read title, click
        // and tracking fields from the same object the holder returns; it must be a
        // RewardVideoAdsVO when isVideoAds is true and a NativeAdVO otherwise, or the casts below
        // throw.
        AdsVO adsVO = holder.getAdsVO();
        String vastXmlData = adsVO.vastXmlData;
        // Null or empty XML fails at once with the failure message that matches the ad kind, and
        // no player is created.
        if (TextUtils.isEmpty(vastXmlData)) {
            sendMsgWithObj(isVideoAds ? MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED : MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "Empty VastXmlData");
            return;
        }
        // Results arrive through this listener, and each outcome posts a message rather than
        // calling the load listener directly.
        VASTPlayer player = new VASTPlayer(context, new VASTPlayer.VASTPlayerListener() {
            @Override
            public final void onLoaded(VASTAd vastAd) {
                SLog.i("VideoAdsHandler", "VAST Document is ready and we can play it now");
                adsVO.title = vastAd.getTitle();
                adsVO.desc = vastAd.getDescription();
                adsVO.iconUrl = vastAd.getIconUrl();
                adsVO.bak_clk_tk_url = vastAd.getVideoClicks().getClickTracking();
                // A click URL already on the ad data takes precedence; the VAST click-through only
                // fills it when it is empty.
                if (TextUtils.isEmpty(adsVO.clickUrl)) {
                    adsVO.clickUrl = vastAd.getVideoClicks().getClickThrough();
                }
                adsVO.bak_imp_tk_url = vastAd.getImpressionUrl();
                adsVO.closeLinearTrack = vastAd.getTrackingEvents().get(VastKeys.closeLinear);
                // 解析video数据
                if (isVideoAds) {
                    ((RewardVideoAdsVO) adsVO).setVastAd(vastAd);
                    // Reward video ads still need their media file, so the chain continues with
                    // the download step instead of reporting success.
                    sendMsg(MsgEnum.MSG_ID_VIDEO_DOWNLOAD_START);
                } else {
                    ((NativeAdVO) adsVO).setVastAd(vastAd);
                    // Native ads report success as soon as the VAST data is attached.
                    sendMsg(MsgEnum.MSG_ID_NATIVE_VIDEO_SUCCESS);
                }
            }

            @Override
            public final void onError(int errorCode) {
                SLog.e("VideoAdsHandler", "Unable to play VAST Document: Error: " + errorCode);
                // The VAST error code is kept in the failure text, so a code of 1 is reported as
                // "vastError:: 1".
                sendMsgWithObj(isVideoAds ? MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED : MsgEnum.MSG_ID_NATIVE_VIDEO_FAILED, "vastError:: " + errorCode);
            }

            @Override
            public final void onReady() {
                // Only logged; it posts no message.
                SLog.e("VideoAdsHandler", "VAST complete event fired");
            }
        });

        // Parsing starts here, and onLoaded or onError later posts the next message.
        player.loadVast(vastXmlData);
    }

    /**
     * 预加载视频素材：素材已存在且合法时
     * 1、回调 MSG_ID_VIDEO_PRELOAD_SUCCESS 事件
     */
    private void preloadCreative(Context context) {
        // The cast assumes a reward video ad, which holds when this step follows parseVastAd's
        // reward branch.
        final RewardVideoAdsVO rewardVideoAdsVO = (RewardVideoAdsVO) holder.getAdsVO();

        final String creativeName = rewardVideoAdsVO.getVideoInfo().getMediaFile().getFileName();
        String videoUrl = rewardVideoAdsVO.getVideoInfo().getMediaFile().getUrl();
        // The media file name comes from the ad, so it is checked before being joined to the
        // creative directory; a name such as "../x.mp4" is rejected and nothing is downloaded.
        if (!isPlainFileName(creativeName)) {
            sendMsgWithObj(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Invalid creative file name");
            return;
        }
        final File aimFile = new File(Const.CreativePath, creativeName);
        // A cached file is reused only when it exists and also passes FileValidator; otherwise the
        // creative is fetched again.
        if (!aimFile.exists() || !FileValidator.isValid(aimFile)) {
            // Downloads go to a temporary name, e.g. "ad.mp4.tmp" for "ad.mp4", so an unfinished
            // download does not sit under the name the cache check reads.
            final String saveFileName = creativeName + ".tmp";
            FileInfo downloadFile = new FileInfo(videoUrl, saveFileName, Const.CreativePath, 3, 10, true, new DownloadListener() {
                @Override
                public final void onStart(FileInfo fileInfo) {
                    SLog.i("VideoAdsHandler", "开始下载: >> " + fileInfo.getFileName());
                }

                @Override
                public final void onProgress(FileInfo fileInfo) {
                    SLog.i("VideoAdsHandler", "下载中: >> " + fileInfo.getFileName() + " >>下载进度: " + fileInfo.getFinished());
                }

                @Override
                public final void onFailed(FileInfo fileInfo) {
                    SLog.i("VideoAdsHandler", "下载失败: >> " + fileInfo.getFileName());
                    sendMsgWithObj(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Download failed");
                }

                @Override
                public final void onAlreadyDownloading(FileInfo fileInfo) {
                    SLog.i("VideoAdsHandler", "同一URL素材已经在下载了: >> " + fileInfo.getFileName());
                    // A second download of the same URL is reported as a failure of this load
                    // rather than waited on.
                    sendMsgWithObj(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Already downloading");
                }

                @Override
                public final void onSuccess(FileInfo fileInfo) {
                    SLog.i("VideoAdsHandler", "下载成功: >> " + fileInfo.getFileName());
                    //下载成功后，若文件不存在或者文件不合法，则需要更改文件名
                    try {
                        File file = new File(fileInfo.getSaveDir() + fileInfo.getFileName());
                        // The aim file is checked again here because its state can change while
                        // the download runs.
                        boolean isValid = FileValidator.isValid(file);
                        if (!aimFile.exists()) {
                            if (isValid) {
                                // No cached copy and a valid download: the temporary file is
                                // renamed to the creative name.
                                moveCreative(file, creativeName);
                            } else {
                                sendMsgWithObj(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Invalid creative file");
                                return;
                            }
                        } else if (!FileValidator.isValid(aimFile)) {
                            //本地文件已存在，但不合法
                            if (isValid) {
                                moveCreative(file, creativeName);
                            } else {
                                sendMsgWithObj(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Invalid creative file");
                                return;
                            }
                        } else {
                            // The cached copy became valid during the download, so it is kept and
                            // the downloaded temporary file is discarded.
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // Every branch that gets here records the creative path under the
                        // download's save directory and posts success.
                        rewardVideoAdsVO.getVideoInfo().getMediaFile().setLocalPath(fileInfo.getSaveDir() + creativeName);
                        sendMsg(MsgEnum.MSG_ID_VIDEO_PRELOAD_SUCCESS);

                    } catch (Exception e) {
                        SLog.e("VideoAdsHandler", "Fail to rename file," + e.toString());
                        // Any exception from validation or moving becomes a preload failure
                        // instead of escaping the download callback.
                        sendMsgWithObj(MsgEnum.MSG_ID_VIDEO_PRELOAD_FAILED, "Fail to rename file");
                    }
                }
            });
            // Starts the download; its outcome arrives only through the listener above.
            DownloadControl.getInstance(context).start(downloadFile);
        } else {
            // Cache hit: nothing is downloaded, the existing file's path is recorded and success
            // is posted at once.
            rewardVideoAdsVO.getVideoInfo().getMediaFile().setLocalPath(Const.CreativePath + creativeName);
            sendMsg(MsgEnum.MSG_ID_VIDEO_PRELOAD_SUCCESS);
        }
    }

    /**
     * Renames the file into the creative directory under newName, and does nothing when newName is
     * not a plain file name.
     */
    public void moveCreative(File file, String newName) {
        if (!isPlainFileName(newName)) {
            return;
        }
        file.renameTo(new File(Const.CreativePath, newName));
    }

    /**
     * True only for a non-empty single path segment: new File(name).getName() keeps the last
     * segment, so "a/b.mp4" gives "b.mp4" and fails the equality, while "." and ".." are ruled out
     * separately.
     */
    private static boolean isPlainFileName(String name) {
        return !TextUtils.isEmpty(name)
                && name.equals(new File(name).getName())
                && !".".equals(name)
                && !"..".equals(name);
    }
}
