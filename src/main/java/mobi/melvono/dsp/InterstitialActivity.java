/*
 * Displays one interstitial ad full screen. onCreate takes the ad out of DspAdPlatform by the
 * intent's "data" id, lays the ad's WebView under a Close button in the top corner, and then
 * reports the ad shown. The back key and the Close button both end in close(), which tells the
 * ad's listener and finishes the activity; the back key first also tells the ad's back listener,
 * when one is set.
 */
package mobi.melvono.dsp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import mobi.melvono.nad.dsp.bean.DspAdPlatform;

/**
 * Shows an InterstitialAd's HTML, found in DspAdPlatform under the extra "data". A link in it
 * opens in AdWebviewAct and counts as a click.
 */
public class InterstitialActivity extends Activity {
    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAd removes the entry, so an id yields its ad only once; a second lookup with the same
        // intent gets null and the screen finishes without calling any listener.
        ad = DspAdPlatform.getAd(getIntent().getStringExtra("data"));
        if (ad == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        WebView webView = ad.createView(this);
        root.addView(webView);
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
        // Called only after setContentView, once the WebView is in the displayed root.
        ad.shown(webView);
    }

    @Override
    public void onBackPressed() {
        if (ad.getBackListener() != null) {
            ad.getBackListener().onBack();
        }
        close();
    }

    private void close() {
        ad.getAdListener().onClose();
        finish();
    }
}
