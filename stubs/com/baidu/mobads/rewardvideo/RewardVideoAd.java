package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.StandInAd;

/**
 * Stand-in for Baidu's ad SDK: a rewarded video. load() makes it ready (a slot with "nofill" in it
 * fails); show() covers the activity with a plain view of it for PLAY_MILLIS, then it is
 * complete; a tap on it is its click, its close button closes it.
 */
public class RewardVideoAd {
    public static final long PLAY_MILLIS = 15000;
    public static String appSid;
    private final Context context;
    private final String slotId;
    private final RewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            played = PLAY_MILLIS;
            listener.playCompletion();
        }
    };
    private boolean ready;
    private long played, startedAt;
    private FrameLayout player;

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public static void setAppSid(String appSid) {
        RewardVideoAd.appSid = appSid;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Readiness comes from the slot id alone, with nothing downloaded, whereas Baidu's
                // real SDK fetches the video from its servers before it reports success.
                ready = StandInAd.fills(slotId);
                if (ready) {
                    listener.onVideoDownloadSuccess();
                } else {
                    listener.onAdFailed("no fill for " + slotId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        Activity activity = (Activity) context;
        player = new FrameLayout(activity);
        // A coloured text view is shown instead of a video, and completion comes from a
        // PLAY_MILLIS timer on the main thread rather than the end of real playback.
        View video = StandInAd.view(activity, "Baidu reward video " + slotId, 0xFFEF6C00);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        player.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View close = StandInAd.view(activity, "关闭", 0xFF424242);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                ((ViewGroup) player.getParent()).removeView(player);
                listener.onAdClose((float) played / PLAY_MILLIS);
            }
        });
        player.addView(close, new FrameLayout.LayoutParams(200, 120, Gravity.TOP | Gravity.END));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(player);
        listener.onAdShow();
        resume();
    }

    public void pause() {
        if (startedAt > 0 && played < PLAY_MILLIS) {
            played += SystemClock.uptimeMillis() - startedAt;
        }
        startedAt = 0;
        handler.removeCallbacks(complete);
    }

    public void resume() {
        if (player != null && player.getParent() != null && played < PLAY_MILLIS) {
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, PLAY_MILLIS - played);
        }
    }
}
