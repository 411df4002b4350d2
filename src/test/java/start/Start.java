package start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.evvitra.ad.game.EvvitraWebActivity;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host: runs the start named by -Dstart (see README) under Robolectric with the
 * stand-in server up, and prints what the screen then shows or what was sent to Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "web");
        StandInServer server = StandInServer.start();
        try {
            switch (name) {
                case "web":
                    show(Robolectric.buildActivity(EvvitraWebActivity.class, new Intent().putExtra("EvvitraUrl",
                            System.getProperty("url", "http://h5.evvitra.example/page/welcome"))).setup().get());
                    break;
                default:
                    throw new IllegalArgumentException("unknown start: " + name);
            }
        } finally {
            server.stop();
        }
    }

    static void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** Prints the texts of the visible views; a WebView shows its page's text, as the browser would render it. */
    static void print(View view) throws Exception {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof WebView) {
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println("[web " + url + "]");
            try (InputStream in = new URL(url).openStream()) {
                String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                System.out.println(html.replaceAll("(?s)<title>.*?</title>", "").replaceAll("<[^>]+>", " ")
                        .replaceAll("\\s+", " ").trim());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
