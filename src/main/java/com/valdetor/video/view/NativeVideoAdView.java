/*
 * setCTNativeVideo binds an ad and points the VideoView at its picked media URL,
 * setNativeVideoAdListener stores the callbacks, and attaching the view or tapping it starts
 * playback. Both listener types are kept in one ListenerImpl field for completion and errors,
 * while videoStart is captured separately as a Runnable. The ad must be bound before the view is
 * attached or tapped, since play reads it to send the impression.
 */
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

import com.bradanor.video.core.ZCNativeVideo;
import com.valdetor.base.callback.ListenerImpl;
import com.valdetor.base.core.AGError;
import com.valdetor.base.core.AGVideo;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.video.core.AGNativeVideo;
import com.valdetor.video.core.NativeVideoAdListener;
import com.valdetor.video.model.VASTAd;
import com.valdetor.video.vo.NativeAdVO;

/**
 * The player of a native video ad (AGNativeVideo or ZCNativeVideo, each with its own listener type):
 * streams the media file of its VAST. It starts by itself when
 * shown (unless auto play is off, or it is off Wi-Fi and WWAN play is off), else on a tap.
 */
public class NativeVideoAdView extends FrameLayout {
    private final VideoView videoView;
    private AGVideo nativeVideo;
    private ListenerImpl listener;
    private Runnable videoStart;
    /**
     * autoPlay and wwanPlay are read only in onAttachedToWindow, so they take effect when set
     * before the view is attached.
     */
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
                // Playing to the end reports onSuccess with the bound ad; without a listener
                // nothing is reported.
                if (listener != null) {
                    listener.onSuccess(nativeVideo);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    // Errors carry code 022 and the MediaPlayer's what/extra values, plus a
                    // RuntimeException with the same message as extended data.
                    AGError error = new AGError("022", "video error " + what + "/" + extra);
                    error.setExtendedData(new RuntimeException(error.getMsg()));
                    listener.onError(error);
                }
                // Returning true marks the error handled, so VideoView shows no dialog and does
                // not call the completion listener; onSuccess never follows an error.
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
        nativeVideo.setNativeVideoAdView(this);
        // The holder's AdsVO must be a NativeAdVO, or the cast throws; the other overload does the
        // same with its own NativeAdVO and VAST document.
        show(nativeVideo, ((NativeAdVO) nativeVideo.getHolder().getAdsVO()).getVastAd());
    }

    public void setCTNativeVideo(ZCNativeVideo nativeVideo) {
        nativeVideo.setNativeVideoAdView(this);
        show(nativeVideo, ((com.bradanor.video.vo.NativeAdVO) nativeVideo.getHolder().getAdsVO()).getVastDocument());
    }

    private void show(AGVideo nativeVideo, VASTAd vastAd) {
        this.nativeVideo = nativeVideo;
        // Streams the remote URL of the picked media file, not a downloaded copy; getMediaFile
        // must not be null here, or the call throws.
        videoView.setVideoPath(vastAd.getMediaFile().getUrl());
    }

    public void setNativeVideoAdListener(final NativeVideoAdListener listener) {
        this.listener = listener;
        // Captured as a method reference because the two listener types are distinct; a null
        // listener throws here, since the reference checks its receiver.
        videoStart = listener::videoStart;
    }

    public void setNativeVideoAdListener(final com.bradanor.video.core.NativeVideoAdListener listener) {
        this.listener = listener;
        videoStart = listener::videoStart;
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
        // Runs on every attach: with autoPlay on and WWAN play off, on mobile data it waits for a
        // tap, and on Wi-Fi it starts.
        if (autoPlay && (wwanPlay || onWifi())) {
            play();
        }
    }

    private void play() {
        // A tap during playback neither restarts the video nor reports a second start; after the
        // video ends, a tap plays it again and reports anew.
        if (videoView.isPlaying()) {
            return;
        }
        videoView.start();
        if (videoStart != null) {
            videoStart.run();
        }
        // Every start sends an impression through the bound ad's holder.
        nativeVideo.getHolder().sendAdMsg(MsgEnum.MSG_ID_AD_IMPRESSION);
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
