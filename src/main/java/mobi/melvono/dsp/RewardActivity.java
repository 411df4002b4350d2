/*
 * Plays a rewarded video ad and reports its progress. onCreate takes the static remoteRewardAd and
 * plays the cached file when one exists, otherwise the remote URL. It adds a title and a Close
 * button, starts playback and fires both impressions. quartileCheck then polls the position every
 * 500 ms on the main looper and fires each quartile tracker once, in order. Completion sets
 * completed, which stops the polling and makes close() report onFinish(false) only when completion
 * has not been seen.
 */
package mobi.melvono.dsp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import mobi.melvono.dsp.utils.Androids;
import mobi.melvono.dsp.vast.SeatAdmVast;
import mobi.melvono.nad.dsp.bean.DspAdPlatform;

/**
 * Plays the video of RewardActivity.remoteRewardAd, from the cache when it has been downloaded.
 * Impression, quartile and completion trackers fire as it plays; playing to the end earns the
 * reward (onFinish(true)), closing before that does not (onFinish(false)).
 */
public class RewardActivity extends Activity {
    /**
     * Must be set by the caller before this activity starts; it is read once in onCreate and is
     * never cleared in this class.
     */
    public static RewardAd remoteRewardAd;

    /**
     * Bound to the main looper, so quartileCheck reads the VideoView on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAd ad;
    private SeatAdmVast.VideoAd video;
    private VideoView videoView;
    /**
     * Set by the completion listener. It stops quartileCheck from rescheduling itself and keeps
     * close() from reporting a lost reward.
     */
    private boolean completed;
    /**
     * Count of quartile trackers already fired, from 0 to 3; the loop only moves it forward, so
     * each tracker fires at most once.
     */
    private int quartile;

    private final Runnable quartileCheck = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            // Position times 4, divided by the duration, gives the quarters passed. For example,
            // at 31000 ms of 60000 ms, 124000/60000 = 2, so the first and mid quartile trackers
            // fire. While the duration is not positive, reached stays 0.
            int reached = duration > 0 ? videoView.getCurrentPosition() * 4 / duration : 0;
            String[] urls = {video.firstQuartileUrl, video.midQuartileUrl, video.thirdQuartileUrl};
            // Fires every quartile crossed since the last poll, in order, even after a seek or a
            // late poll. The bound of 3 leaves reached = 4 (the end) to the completion tracker.
            while (quartile < reached && quartile < urls.length) {
                DspAdPlatform.tracking("quartile_" + (quartile + 1), urls[quartile]);
                quartile++;
            }
            if (!completed) {
                // Reschedules itself every 500 ms until completion; before that, close() removes
                // it.
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = remoteRewardAd;
        // With no ad, or an ad that is not ready, the screen finishes at once and no listener is
        // called.
        if (ad == null || !ad.isReady()) {
            finish();
            return;
        }
        SeatAdmVast vast = ad.getSeatAdmVast();
        video = vast.videoAd;
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        // A cache file of non-zero length is played from disk; otherwise the video streams from
        // its URL.
        videoView.setVideoPath(Androids.hasVideoCache(video.videoUrl)
                ? Androids.videoCacheFile(video.videoUrl).getPath() : video.videoUrl);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                DspAdPlatform.tracking("complete", video.completeUrl);
                ad.getAdListener().onFinish(true);
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored and not reported when the video has no click URL.
                if (!TextUtils.isEmpty(video.videoClickUrl)) {
                    AdWebviewAct.start(RewardActivity.this, video.videoClickUrl, ad.isShowTitleBar());
                    ad.getAdListener().onAdClicked();
                }
            }
        });
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView title = new TextView(this);
        title.setText(vast.adTitle);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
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
        videoView.start();
        // The impressions and onShow are sent as soon as playback is requested, before the first
        // frame is drawn; the quartile polling starts last.
        ad.exposure();
        DspAdPlatform.tracking("impression", vast.impressionOtherUrl);
        DspAdPlatform.tracking("impression", vast.impressionOwnUrl);
        ad.getAdListener().onShow(videoView);
        handler.post(quartileCheck);
    }

    @Override
    public void onBackPressed() {
        if (ad.getBackListener() != null) {
            ad.getBackListener().onBack();
        }
        close();
    }

    private void close() {
        // Polling stops first, so no quartile tracker fires after the close is reported.
        handler.removeCallbacks(quartileCheck);
        // onFinish(true) has already been sent after completion, so the lost reward is reported
        // only before it.
        if (!completed) {
            ad.getAdListener().onFinish(false);
        }
        ad.getAdListener().onClose();
        finish();
    }
}
