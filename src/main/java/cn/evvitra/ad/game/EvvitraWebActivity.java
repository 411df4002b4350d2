/*
 * Shows a web page in a WebView, taking the URL from the EvvitraUrl intent extra, with JavaScript,
 * DOM storage, databases, zoom and file access enabled. Activity pause and resume are forwarded to
 * the WebView so its timers stop and start with the screen. onDestroy detaches the WebView and
 * tears it down before the activity finishes. The WebViewClient mostly logs page events, lets the
 * WebView load links itself and cancels any load that meets an SSL error.
 */
package cn.evvitra.ad.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evvitra.ad.R;

public class EvvitraWebActivity extends Activity {

    WebView webView;
    /**
     * Log tag for the client callbacks: the full class name.
     */
    String tag = EvvitraWebActivity.class.getName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evvitra_activity_ad_web);
        webView= findViewById(R.id.wb_show);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存:

        settings.setDomStorageEnabled(true);//开启DOM storage API功能


        settings.setDatabaseEnabled(true);
        // Replaces the cache-first mode set above, so pages are loaded without the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        settings.setBlockNetworkImage(false);//是否显示网络图像

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);  //设置支持硬件加速

        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(getIntent().getStringExtra("EvvitraUrl"));
    }




    @Override
    public void onPause(){
        super.onPause();
        webView.onPause();
        // pauseTimers is process-wide: it pauses layout, parsing and JavaScript timers for every
        // WebView in the app, not only this one.
        webView.pauseTimers();
    }




    @Override
    public void onResume(){
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent before destroy, since a WebView still attached to
        // the view hierarchy should not be destroyed.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearCache(true);
            // Replaces the current page with an empty document, so nothing from the old page stays
            // loaded before destroy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // about:blank is loaded from API 18 on; older versions clear the view instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl("about:blank");
            } else {
                webView.clearView();
            }
            webView.freeMemory();
            webView.removeAllViews();
            // Any error from destroy is swallowed so that super.onDestroy still runs; in that case
            // webView keeps its reference.
            try {
                webView.destroy();
                webView = null;
            } catch (Throwable ex) {
            }
        }
        super.onDestroy();
    }

    class ChromeClient extends WebChromeClient{


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }

    }

    class WebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(tag,"shouldOverrideUrlLoading"+url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e(tag,"onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e(tag,"onPageFinished");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e(tag,"onReceivedError");
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // getStatusCode is read only on Lollipop and later.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e(tag,"onReceivedHttpError"+errorResponse.getStatusCode());
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.e(tag,"onReceivedSslError");
            //证书错误时取消加载
            handler.cancel();

        }

    }


}
