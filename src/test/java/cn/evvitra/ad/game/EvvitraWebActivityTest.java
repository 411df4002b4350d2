/*
 * Starts `EvvitraWebActivity` with a URL under `EvvitraUrl` and checks that its WebView loaded
 * that URL with JavaScript enabled.
 */
package cn.evvitra.ad.game;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.evvitra.ad.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvvitraWebActivityTest {

    @Test
    public void loadsTheUrlItWasGivenWithScriptsOn() {
        String url = "http://h5.evvitra.example/page/news";
        // This is the same extra key that game-screen banner taps fill with their landing URL.
        EvvitraWebActivity activity = Robolectric.buildActivity(EvvitraWebActivity.class,
                new Intent().putExtra("EvvitraUrl", url)).setup().get();
        WebView webView = activity.findViewById(R.id.wb_show);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
