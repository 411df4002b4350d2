/*
 * A system WebView for the game that watches every tap while the game is running. After
 * setPlayed(true) and bindClickCallback, each finger lift shows the slide view's click view. The
 * touch is always passed on to the WebView, so the game still receives it.
 */
package cn.evvitra.ad.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import cn.evvitra.ad.game.inter.EvvitraClickCallback;

/** The game screen's system WebView: once a game has been played, a tap on it brings up the host's click view. */
public class EvvitraGameWebView extends WebView {
    private EvvitraClickCallback clickCallback;
    private EvvitraSlideView slideView;
    private boolean played;

    public EvvitraGameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindClickCallback(EvvitraClickCallback clickCallback, EvvitraSlideView slideView) {
        this.clickCallback = clickCallback;
        this.slideView = slideView;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All four conditions must hold, and only ACTION_UP counts, so a drag fires this once,
        // when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && played && clickCallback != null && slideView != null) {
            slideView.showClickView();
        }
        // Called in every case, so the page gets the touch whether or not the click view was
        // shown.
        return super.onTouchEvent(event);
    }
}
