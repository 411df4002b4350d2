/*
 * start parks the ad and listener in static fields, since neither fits in an Intent, and launches
 * the activity; onCreate copies them, builds a full-screen player with an action button at the
 * bottom and Close at the top end, marks the ad played and starts it. Clicks, the impression and
 * closing are reported both to the listener and through the holder's sendAdMsg.
 */
package com.valdetor.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.valdetor.base.core.AGVideo;
import com.valdetor.base.enums.MsgEnum;
import com.valdetor.base.vo.AdsVO;
import com.valdetor.video.core.RewardedVideoAdListener;

/**
 * Plays a preloaded rewarded video from its downloaded file. Playing to the end earns the reward;
 * the button opens the ad's click URL; Close ends the ad. The video counts as played once shown.
 */
public class RewardedVideoActivity extends Activity {
    /**
     * Each start overwrites the pair, so the last call wins; they are not cleared after onCreate
     * reads them.
     */
    private static AGVideo pendingVideo;
    private static RewardedVideoAdListener pendingListener;

    private AGVideo video;
    private RewardedVideoAdListener listener;

    public static void start(Context context, AGVideo video, RewardedVideoAdListener listener) {
        pendingVideo = video;
        pendingListener = listener;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
        // start the activity.
        context.startActivity(new Intent(context, RewardedVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = pendingVideo;
        listener = pendingListener;
        // Without a pending pair, as when start was never called, the activity closes at once and
        // reports nothing.
        if (video == null || listener == null) {
            finish();
            return;
        }
        final AdsVO ad = video.getHolder().getAdsVO();
        FrameLayout root = new FrameLayout(this);
        VideoView videoView = new VideoView(this);
        // Plays the downloaded file of the preloaded ad.
        videoView.setVideoPath(ad.getVideoPath());
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // videoFinish always comes before videoRewarded, which receives the ad's reward
                // name and amount.
                listener.videoFinish();
                listener.videoRewarded(ad.getRewardName(), ad.getRewardAmount());
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.videoError(new RuntimeException("video error " + what + "/" + extra));
                // Returning true marks the error handled, so no completion callback follows and no
                // reward is given.
                return true;
            }
        });
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        Button action = new Button(this);
        action.setText(ad.getButtonText());
        if (ad.getButtonColor() != null) {
            // Color.parseColor throws IllegalArgumentException for a string it does not recognise,
            // so a non-null colour must be valid, such as #RRGGBB.
            action.setBackgroundColor(Color.parseColor(ad.getButtonColor()));
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the URL opens; with an empty clickUrl only the
                // reports happen and the activity stays as it is.
                listener.videoClicked();
                video.getHolder().sendAdMsg(MsgEnum.MSG_ID_AD_CLICKED);
                if (!TextUtils.isEmpty(ad.clickUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl)));
                }
            }
        });
        root.addView(action, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // Marked played before playback starts, so the ad counts as used even if the video fails
        // or is closed at once.
        video.setPlayed(true);
        videoView.start();
        // videoStart and the impression follow start() in that order.
        listener.videoStart();
        video.getHolder().sendAdMsg(MsgEnum.MSG_ID_AD_IMPRESSION);
    }

    /**
     * Back is treated like Close; super is not called, as close() finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Reports videoClosed, then AD_CLOSED, then finishes; no reward is given if the video had
        // not ended.
        listener.videoClosed();
        video.getHolder().sendAdMsg(MsgEnum.MSG_ID_AD_CLOSED);
        finish();
    }
}
