/*
 * Builds its layout in code: an optional bar holding a close button and the page title, then a
 * WebView that fills the rest. start passes the URL and the flag as extras, and onCreate reads
 * them back. The WebChromeClient keeps the title text in step with the loaded page.
 */
package mobi.melvono.dsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opens an ad's landing page, under a title bar with a close button when titleBar is set.
 */
public class AdWebviewAct extends Activity {
    private WebView webView;

    public static void start(Context context, String url, boolean titleBar) {
        Intent intent = new Intent(context, AdWebviewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("titleBar", titleBar);
        // A non-Activity context has no task to start into, so the activity must start in a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Created even when there is no bar, so the title callback always has a target. Left
        // unattached, it is never displayed.
        final TextView title = new TextView(this);
        // A missing extra defaults to showing the bar.
        if (getIntent().getBooleanExtra("titleBar", true)) {
            LinearLayout bar = new LinearLayout(this);
            Button close = new Button(this);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            bar.addView(close);
            bar.addView(title);
            root.addView(bar);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
