/*
 * Loads an HTML interstitial bid and later shows it full screen through InterstitialActivity.
 * load() sends a banner-shaped request built from adSize, bidfloor and adUnit. On a response it
 * takes the first bid of the first seatbid, records ext and the exposure parameters, keeps adm as
 * the markup, and reports onAdLoaded or onError through MainHandler. show() registers this ad in
 * DspAdPlatform under a new request id and starts the activity with only that id. Set the listener
 * before load, because every callback path calls it without a null check.
 */
package mobi.melvono.dsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.melvono.dsp.http.Callback;
import mobi.melvono.dsp.http.VolleyHttps;
import mobi.melvono.dsp.utils.Constant;
import mobi.melvono.dsp.utils.DspRequestGen;
import mobi.melvono.dsp.utils.Gsons;
import mobi.melvono.dsp.utils.Logger;
import mobi.melvono.dsp.utils.MainHandler;
import mobi.melvono.nad.dsp.bean.DspAdPlatform;
import mobi.melvono.nad.dsp.bean.DspNativeAResponse;

public class InterstitialAd extends BaseAd {
    private AdListener adListener;
    private String html;
    private OnBackListener backListener;

    public InterstitialAd(Context context) {
        super(context);
    }

    public AdListener getAdListener() {
        return this.adListener;
    }

    public OnBackListener getBackListener() {
        return this.backListener;
    }

    public String getHtml() {
        return this.html;
    }

    public void load() {
        if (checkParam()) {
            // The default is 300x250. For example, with no adSize the request is 300x250, and an
            // adSize of 320x480 sends those values instead.
            int w = 300;
            int h = 250;
            if (this.adSize != null) {
                w = this.adSize.w;
                h = this.adSize.h;
            }
            // This runs before createBanner reads bidfloor below.
            handleEcpm(this.adUnit);
            final String jsonRequest = Gsons.toJson(DspRequestGen.createBanner(w, h, this.bidfloor, this.adUnit));
            Logger.i("Interstitial request data==>" + jsonRequest);
            // Every listener call in this callback is posted through MainHandler rather than made
            // directly from the HTTP callback.
            VolleyHttps.getInstance(this.context).post(Constant.getUrl(), jsonRequest, new Callback() {
                public void onFailure(final String msg) {
                    Logger.e("Interstitial failure error==> %s", msg);
                    MainHandler.getInstance().run(new Runnable() {
                        public void run() {
                            InterstitialAd.this.adListener.onError(msg);
                        }
                    });
                }

                public void onResponse(String str) {
                    try {
                        Logger.i("Interstitial response data==> " + str);
                        DspNativeAResponse response = Gsons.fromJson(str, DspNativeAResponse.class);
                        // Only the first bid of the first seatbid is used. A missing or empty list
                        // throws here, and the catch below turns that into onError with the
                        // exception message.
                        DspNativeAResponse.SeatbidBean.BidBean bid = response.getSeatbid().get(0).getBid().get(0);
                        InterstitialAd.this.ext = bid.getExt();
                        // The response id, the bid's nurl and its price are stored for the
                        // exposure() call made later in shown.
                        InterstitialAd.this.setExposureParams(bid.getNurl(), response.getId(), bid.getPrice());
                        InterstitialAd.this.html = bid.getAdm();
                        // A null or empty adm is reported as "html empty". The field still keeps
                        // that value, so a later createView would load an empty page.
                        if (TextUtils.isEmpty(InterstitialAd.this.html)) {
                            Logger.e("Interstitial response error==> html empty(%s)", InterstitialAd.this.html);
                            MainHandler.getInstance().run(new Runnable() {
                                public void run() {
                                    InterstitialAd.this.adListener.onError("html empty");
                                }
                            });
                            return;
                        }
                        MainHandler.getInstance().run(new Runnable() {
                            public void run() {
                                InterstitialAd.this.adListener.onAdLoaded();
                            }
                        });
                    } catch (Exception e) {
                        // This catches JSON parse failures and the index or null failures from
                        // reading the bid.
                        Logger.e("Interstitial response error==> %s", e.getLocalizedMessage());
                        MainHandler.getInstance().run(new Runnable() {
                            public void run() {
                                InterstitialAd.this.adListener.onError(e.getLocalizedMessage());
                            }
                        });
                    }
                }
            });
        } else {
            // When checkParam fails, the error is reported at once on the caller's thread, not
            // posted through MainHandler.
            this.adListener.onError("Not Ready,Please wait!");
        }
    }

    /** A view of the markup; a link in it opens in AdWebviewAct and counts as a click. */
    WebView createView(final Context context) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // shouldOverrideUrlLoading fires for each navigation the page attempts, so
                // scripted redirects also open AdWebviewAct and count as clicks.
                AdWebviewAct.start(context, url, isShowTitleBar());
                adListener.onAdClicked();
                // Returning true stops the WebView itself from navigating, so the markup stays on
                // screen.
                return true;
            }
        });
        // With a null base URL, the markup is loaded as given, as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return webView;
    }

    /** The view is on screen: sends the win notice and tells the listener. */
    void shown(View view) {
        exposure();
        adListener.onShow(view);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public void show() {
        try {
            Intent intent = new Intent(this.context, InterstitialActivity.class);
            // An Activity context can start the activity normally. Any other context needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (!(this.context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The new id is the key for this ad in DspAdPlatform, and only that string travels in
            // the intent's "data" extra.
            String id = DspRequestGen.getRequestId();
            DspAdPlatform.setAd(id, this);
            intent.putExtra("data", id);
            this.context.startActivity(intent);
        } catch (Exception e) {
            // A failure to open the activity is only logged, and the listener gets no callback.
            Logger.e("open activity failure [%s]", e.getLocalizedMessage());
        }
    }
}
