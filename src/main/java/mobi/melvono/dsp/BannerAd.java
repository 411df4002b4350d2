/*
 * Reuses the interstitial's creative view but places it inline. The container is cleared, the
 * WebView is added at adSize height, and shown is then notified.
 */
package mobi.melvono.dsp;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Banner ad: an HTML creative loaded as the interstitial's is, 320x50 unless adSize says
 * otherwise, and shown in the host's container. Call show only after onAdLoaded.
 */
public class BannerAd extends InterstitialAd {

    public BannerAd(Context context) {
        super(context);
        adSize = new AdSize(320, 50);
    }

    public void show(ViewGroup container) {
        WebView webView = createView(container.getContext());
        container.removeAllViews();
        float density = container.getResources().getDisplayMetrics().density;
        // The height converts dp to pixels: 50 at density 2.0 gives 100 px. The width follows the
        // container.
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.h * density)));
        shown(webView);
    }
}
