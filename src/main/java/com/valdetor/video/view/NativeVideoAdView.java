package com.valdetor.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.valdetor.base.core.AGError;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.video.core.AGNativeVideo;
import com.valdetor.video.core.NativeVideoAdListener;
import com.valdetor.video.vo.NativeAdVO;

/**
 * The player of a native video ad: streams the media file of its VAST. It starts by itself when
 * shown (unless auto play is off, or it is off Wi-Fi and WWAN play is off), else on a tap.
 */
public class NativeVideoAdView extends FrameLayout {
    private final VideoView videoView;
    private AGNativeVideo nativeVideo;
    private NativeVideoAdListener listener;
    private boolean autoPlay = true;
    private boolean wwanPlay = true;

    public NativeVideoAdView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onSuccess(nativeVideo);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    AGError error = new AGError("022", "video error " + what + "/" + extra);
                    error.setExtendedData(new RuntimeException(error.getMsg()));
                    listener.onError(error);
                }
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void setCTNativeVideo(AGNativeVideo nativeVideo) {
        this.nativeVideo = nativeVideo;
        nativeVideo.setNativeVideoAdView(this);
        NativeAdVO adVO = (NativeAdVO) nativeVideo.getHolder().getAdsVO();
        videoView.setVideoPath(adVO.getVastAd().getMediaFile().getUrl());
    }

    public void setNativeVideoAdListener(NativeVideoAdListener listener) {
        this.listener = listener;
    }

    public void setAutoPlayEnabled(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setWWANPlayEnabled(boolean wwanPlay) {
        this.wwanPlay = wwanPlay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay && (wwanPlay || onWifi())) {
            play();
        }
    }

    private void play() {
        if (videoView.isPlaying()) {
            return;
        }
        videoView.start();
        if (listener != null) {
            listener.videoStart();
        }
        nativeVideo.getHolder().sendAdMsg(MsgEnum.MSG_ID_AD_IMPRESSION);
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
