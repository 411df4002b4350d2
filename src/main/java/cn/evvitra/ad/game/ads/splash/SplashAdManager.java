/*
 * A single shared instance that runs the splash through AdBase's loadSplash, whose getSplash hook
 * requests the sources and starts getSplashAdData on them. Three AdBase flags carry the state.
 * splashDismissed ends the whole splash, and both reset and close set it. splashActive is cleared
 * when the user clicks through. splashTimedOut records a timer that fired while the user was away.
 * The host must forward its activity's onResume here, or a close deferred by a click never
 * happens.
 */
package cn.evvitra.ad.game.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import cn.evvitra.ad.base.AdBase;
import cn.evvitra.ad.channel.common.AdProvider;
import cn.evvitra.ad.game.ads.AdRequest;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * The game's splash: the sources for the tag id are tried in turn, a channel's through its
 * adapter. The server's own ad fills the container and closes when skipped or after SHOW_MILLIS;
 * a close that falls due while the user is on the ad's landing page waits for onResume.
 * With auto close, the splash empties its container itself.
 */
public class SplashAdManager extends AdBase {
    /**
     * Delay in milliseconds between the own ad's onShown and the timed close: 5000 ms is 5 s.
     */
    public static final long SHOW_MILLIS = 5000;
    private static final SplashAdManager instance = new SplashAdManager();

    /**
     * Bound to the main looper so timeUp runs on the UI thread, where close can touch the
     * container's views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * If the user is still on the splash, it closes now. After a click has cleared splashActive,
     * it only records the timeout, and onResume closes the splash later.
     */
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            if (splashActive) {
                close();
            } else {
                splashTimedOut = true;
            }
        }
    };
    /**
     * Passed to loadSplash at load time and read again inside close. A change after load therefore
     * still decides whether close empties the container.
     */
    private boolean autoClose = true;
    private AdProvider provider;

    public static SplashAdManager getInstance() {
        return instance;
    }

    /**
     * Tears down the current adapter and cancels a pending timer. Marking the splash dismissed
     * also stops any later fall-back in getSplashAdData and any close.
     */
    public void reset() {
        if (provider != null) {
            provider.onDestroy();
            provider = null;
        }
        handler.removeCallbacks(timeUp);
        splashDismissed = true;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * setContainer must come first; adWidth and adHeight have no setter here, so they are whatever
     * AdBase holds.
     */
    public void load(Activity activity, GameAdJavaBean adBean, SplashViewListener listener) {
        this.activity = activity;
        appId = adBean.getAppid();
        posId = adBean.getTagid();
        loadSplash(container, adWidth, adHeight, null, autoClose, listener);
    }

    /**
     * With an adapter in use, the resume goes only to the adapter. Otherwise the splash is marked
     * active again and closed if its time ran out meanwhile. Example: a click at 2 s, the timer
     * firing at 5 s, and a return at 8 s closes it at 8 s.
     */
    public void onResume() {
        if (provider != null) {
            provider.onResume();
            return;
        }
        splashActive = true;
        if (splashTimedOut) {
            close();
        }
    }

    @Override
    public void getSplash(final ViewGroup viewGroup, final SplashViewListener listener) {
        AdRequest.load(appId, posId, new AdRequest.Callback() {
            @Override
            public void onAds(List<MulAdData.DataBean> ads) {
                // Every fetch restarts from the first source with the new list.
                sources = ads;
                next = 0;
                getSplashAdData();
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onRequestFailed(posId, code, msg);
            }
        });
    }

    /** Tries the next source: a channel's through its adapter, which comes back here when it fails, or the server's own ad. */
    public void getSplashAdData() {
        // No further source is tried once the splash was closed or reset, or once isLastRequest
        // holds.
        if (splashDismissed || isLastRequest()) {
            return;
        }
        // The cursor advances before the adapter runs, so its fall-back call moves on to the next
        // entry.
        MulAdData.DataBean ad = sources.get(next++);
        provider = AdRequest.provider(activity, ad);
        if (provider != null) {
            provider.splashListener = splashListener;
            provider.getSplash(container, null, targetClass, autoFinish, splashListener);
            return;
        }
        splashListener.onRequestSuccess(posId, 0, adWidth);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(AdRequest.image(activity, ad, new AdRequest.ShowListener() {
            @Override
            public void onShown() {
                splashListener.onShowSuccess(posId);
                // The 5 s timer starts only when the image is shown, so an image that fails to
                // show never schedules a close.
                handler.postDelayed(timeUp, SHOW_MILLIS);
            }

            @Override
            public void onShowFailed(String msg) {
                splashListener.onShowFailed(posId, -1, msg);
            }

            @Override
            public void onClicked() {
                // Clearing this makes a timer firing while the user is on the landing page wait
                // for onResume.
                splashActive = false;
                splashListener.onSplashClicked(posId);
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Skipping closes at once; the guard in close stops the timer, if it fires later, from
        // closing the splash a second time.
        TextView skip = AdRequest.button(activity, "跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        skip.setBackgroundColor(0x99000000);
        frame.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The frame replaces whatever the container held and fills it completely.
        container.removeAllViews();
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Runs at most once, guarded by splashDismissed. It cancels the timer and tells the listener
     * before any view is removed. With autoClose off, the host must remove the views itself.
     */
    private void close() {
        if (splashDismissed) {
            return;
        }
        splashDismissed = true;
        handler.removeCallbacks(timeUp);
        splashListener.onSplashClosed(posId);
        if (autoClose) {
            container.removeAllViews();
        }
    }

    @Override
    public void getBannerView(ViewGroup viewGroup, BannerViewListener bannerViewListener) {
    }

    @Override
    public void getSpot(ViewGroup viewGroup, SpotViewListener spotViewListener) {
    }

    @Override
    public void getNative(EvvitraNativeAdCallBack nativeAdCallBack) {
    }
}
