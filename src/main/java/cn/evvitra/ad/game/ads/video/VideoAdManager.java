/*
 * A single shared instance for rewarded video. Only the first source returned for the tag id is
 * used. A "baidu" source is delegated to BaiduRewardVideoAd, which then takes over isReady,
 * onShow, pause, resume and destroy. A source with a video URL has the file downloaded into the
 * cache through AdRequest.CLIENT, and onLoadVideo fires once it is stored. Showing builds a
 * full-screen player over the activity's content view. onDestroy clears everything, including the
 * listener, so each session needs a new load.
 */
package cn.evvitra.ad.game.ads.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.evvitra.ad.baidu.BaiduRewardVideoAd;
import cn.evvitra.ad.base.VideoAdBase;
import cn.evvitra.ad.game.EvvitraWebActivity;
import cn.evvitra.ad.game.ads.AdRequest;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * The game's rewarded video: the first source for the tag id. A channel's video is its adapter's;
 * the server's own ad has its video downloaded into the cache before it
 * is ready, then played over the whole screen. Played to its end, it rewards.
 */
public class VideoAdManager extends VideoAdBase {
    private static final VideoAdManager instance = new VideoAdManager();

    /**
     * Used instead of posId for every callback and for the cache file name.
     */
    private String tagId;
    /**
     * Set only when a download has finished; the player reads its click URL.
     */
    private MulAdData.DataBean ad;
    /**
     * Non-null means a downloaded video is waiting to be played.
     */
    private File videoFile;
    /**
     * Non-null while the player is on screen; isReady is then false, so a second show cannot stack
     * another player.
     */
    private FrameLayout player;
    private VideoView videoView;
    /**
     * Set only for a "baidu" source; while it is set, every public call is forwarded to it.
     */
    private VideoAdBase channel;

    private VideoAdManager() {
        adPrefix = "";
    }

    public static VideoAdManager getInstance() {
        return instance;
    }

    public void reset() {
        onDestroy();
    }

    /**
     * Must come before load, because load passes these values to loadVideo.
     */
    public void setSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void load(Activity activity, GameAdJavaBean adBean, VideoViewListener listener) {
        this.activity = activity;
        appId = adBean.getAppid();
        tagId = adBean.getTagid();
        loadVideo(listener, videoWidth, videoHeight);
    }

    public void show() {
        onShow();
    }

    @Override
    public void initEvvitraMulVideoView() {
        AdRequest.load(appId, tagId, new AdRequest.Callback() {
            @Override
            public void onAds(List<MulAdData.DataBean> ads) {
                // Only the first entry is looked at; later sources are never tried as fall-backs.
                MulAdData.DataBean ad = ads.get(0);
                // Comparing from the literal side makes a null sdk simply not match.
                if ("baidu".equals(ad.getSdk())) {
                    channel = new BaiduRewardVideoAd(activity, ad);
                    // The delegate gets the same listener, so its events reach the host directly.
                    channel.videoListener = videoListener;
                    channel.initEvvitraMulVideoView();
                } else if (ad.getVideo() == null) {
                    notifyRequestFailed(tagId, -1, "no video");
                } else {
                    download(ad);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                notifyRequestFailed(tagId, code, msg);
            }
        });
    }

    private void download(final MulAdData.DataBean loaded) {
        // One file per tag id: tag "123" gives evvitra_video_123.mp4 in the app cache. A new
        // download for the same tag replaces the old file.
        final File file = new File(activity.getCacheDir(), "evvitra_video_" + tagId + ".mp4");
        // OkHttp calls back on a background thread; results are posted here so fields and
        // listeners are only touched on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        AdRequest.CLIENT.newCall(new Request.Builder().url(loaded.getVideo()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status fails with the code in the message, for example "video HTTP
                // 404".
                if (!response.isSuccessful()) {
                    failed("video HTTP " + response.code());
                    return;
                }
                // try-with-resources closes the stream even when the copy throws.
                try (InputStream in = response.body().byteStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ad and file are recorded together, on the main thread, and only
                        // after the copy has finished, so isReady never sees a partial file.
                        ad = loaded;
                        videoFile = file;
                        // onDestroy may have cleared the listener during the download; in that
                        // case the ad is still stored but nobody is told.
                        if (videoListener != null) {
                            videoListener.onLoadVideo(tagId);
                        }
                    }
                });
            }

            private void failed(final String msg) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyRequestFailed(tagId, -1, msg);
                    }
                });
            }
        });
    }

    @Override
    public boolean isReady() {
        if (channel != null) {
            return channel.isReady();
        }
        // Ready means downloaded and not already on screen.
        return videoFile != null && player == null;
    }

    @Override
    public void onShow() {
        if (channel != null) {
            channel.onShow();
            return;
        }
        // Reports a play failure instead of building an empty player.
        if (!isReady()) {
            notifyPlayFailed(tagId);
            return;
        }
        player = new FrameLayout(activity);
        player.setBackgroundColor(Color.BLACK);
        // Being clickable keeps touches from reaching the game beneath the player.
        player.setClickable(true);
        videoView = new VideoView(activity);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoListener.onVideoClicked(tagId);
                // Reports the click and opens EvvitraWebActivity with the ad's click URL as the
                // "EvvitraUrl" extra.
                activity.startActivity(new Intent(activity, EvvitraWebActivity.class).putExtra("EvvitraUrl", ad.getClk_url()));
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The reward follows only when playback reaches its end. Closing early reports the
                // close and grants no reward.
                videoListener.onVideoFinish(tagId);
                videoListener.onRewardVerify(tagId);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells MediaPlayer the error is handled, so the completion
                // listener does not fire and no reward follows; the player is then removed.
                notifyPlayFailed(tagId);
                onDestroy();
                return true;
            }
        });
        player.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        player.addView(AdRequest.button(activity, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before onDestroy clears it.
                videoListener.onVideoClosed(tagId);
                onDestroy();
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The path is set after the player is attached, then playback starts.
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();
        // Reported as soon as start is requested, not when the first frame appears.
        videoListener.onVideoPlayStart(tagId);
    }

    @Override
    public void onPause() {
        if (channel != null) {
            channel.onPause();
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        if (channel != null) {
            channel.onResume();
        }
        if (videoView != null) {
            // VideoView.start continues from the paused position.
            videoView.start();
        }
    }

    /** Takes the player off the screen and forgets the ad. */
    @Override
    public void onDestroy() {
        if (channel != null) {
            channel.onDestroy();
            channel = null;
        }
        // Removes the player only if it is still attached.
        if (player != null && player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player = null;
        videoView = null;
        // Clearing the file makes isReady false until the next download; the cached file itself
        // stays on disk.
        videoFile = null;
        ad = null;
        videoListener = null;
    }
}
