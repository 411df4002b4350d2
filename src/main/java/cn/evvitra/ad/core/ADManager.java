/*
 * Holds the host app's settings for the game centre in one eagerly created singleton. Its setters
 * return the instance so calls can be chained. Other classes read these values when a screen or an
 * ad is built, so init and the setters should run before the game centre is opened. Nothing is
 * checked: a value never set stays null or false.
 */
package cn.evvitra.ad.core;

import android.view.View;

import cn.evvitra.ad.game.EvvitraFragment;
import cn.evvitra.ad.game.inter.EvvitraClickCallback;
import cn.evvitra.ad.game.inter.EvvitraGamePlayTimeCallback;

/**
 * The game centre's settings, given by the host app: its app id and media id (vmedia) for the ads'
 * and game-list servers, which WebView the game screen uses (X5 or the system one), the host's
 * closed-loop view and callbacks, and whether ads are to fail on purpose (a test of the page).
 */
public class ADManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ADManager instance = new ADManager();

    private String appId;
    private String vmedia;
    private boolean xWebview;
    private boolean testLoadFailed;
    private View clickView;
    private EvvitraClickCallback clickCallback;
    private EvvitraGamePlayTimeCallback playTimeCallback;

    public static ADManager getInstance() {
        return instance;
    }

    /**
     * Only stores the two ids. Until it is called, getAppId and the fragment's media id are null.
     */
    public ADManager init(String appId, String vmedia) {
        this.appId = appId;
        this.vmedia = vmedia;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Each call asks EvvitraFragment for an instance with the current vmedia.
     */
    public EvvitraFragment getEvvitraFragment() {
        return EvvitraFragment.getInstance(vmedia);
    }

    public boolean isXWebview() {
        return xWebview;
    }

    /**
     * False by default, which means the system WebView.
     */
    public ADManager setXWebview(boolean xWebview) {
        this.xWebview = xWebview;
        return this;
    }

    public boolean isTestLoadFailed() {
        return testLoadFailed;
    }

    public ADManager setTestLoadFailed(boolean testLoadFailed) {
        this.testLoadFailed = testLoadFailed;
        return this;
    }

    public View getClickView() {
        return clickView;
    }

    public EvvitraClickCallback getEvvitraClickCallback() {
        return clickCallback;
    }

    /**
     * The view and its callback are set together, so one cannot be replaced without the other.
     */
    public ADManager setClickView(View clickView, EvvitraClickCallback clickCallback) {
        this.clickView = clickView;
        this.clickCallback = clickCallback;
        return this;
    }

    public EvvitraGamePlayTimeCallback getEvvitraGamePlayTimeCallback() {
        return playTimeCallback;
    }

    public ADManager setEvvitraGamePlayTimeCallback(EvvitraGamePlayTimeCallback playTimeCallback) {
        this.playTimeCallback = playTimeCallback;
        return this;
    }
}
