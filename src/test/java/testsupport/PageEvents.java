/*
 * A Robolectric shadow for WebView, applied through @Config in GameScreenTest, that records every
 * script the code evaluates and finds the object registered as EvvitraAndroid. The event list is
 * static and shared by every WebView, so tests have to clear it between runs.
 */
package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The WebView as the page sees it: keeps each EVVITRA_JSSDK_EVENT function the code calls on the page, in order. */
@Implements(WebView.class)
public class PageEvents extends ShadowWebView {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Strips the call prefix, so "javascript:EVVITRA_JSSDK_EVENT.onReady()" is kept as
        // "onReady()"; a script without that prefix is kept whole.
        events.add(script.replace("javascript:EVVITRA_JSSDK_EVENT.", ""));
        // Hands the script on to the default shadow so that its own handling still runs.
        super.evaluateJavascript(script, callback);
    }

    /** The object the code put on the page as EvvitraAndroid, in whichever WebView under view holds it. */
    public static Object bridge(View view) {
        if (view instanceof WebView) {
            // A WebView that lacks the interface is searched through its children like any other
            // group.
            Object bridge = ((ShadowWebView) Shadow.extract(view)).getJavascriptInterface("EvvitraAndroid");
            if (bridge != null) {
                return bridge;
            }
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, so the first matching WebView in the tree
            // wins; with no match the result is null.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object bridge = bridge(((ViewGroup) view).getChildAt(i));
                if (bridge != null) {
                    return bridge;
                }
            }
        }
        return null;
    }
}
