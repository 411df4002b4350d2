/*
 * Builds the news list request and turns the server's envelope into a DataCallback result on the
 * main thread. Behaviour URLs are sent through TrackingReporter without touch data.
 */
package cn.evvitra.ad.data.network.util;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

import cn.evvitra.ad.channel.common.TrackingReporter;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.game.ads.AdRequest;
import okhttp3.HttpUrl;

/** The news server: a page of a category's news, and the items' tracking URLs. */
public class HttpUtil {
    public static final String NEWS_URL = "http://news.evvitra.example/news/list";

    /** The server's answer: code 0 and the page's items, or another code and msg. */
    private static class NewsPage {
        int code;
        String msg;
        List<EvvitraNewsList> data;
    }

    /** Asks for the page (below 0 newer news, from 1 older) and answers on the main thread. */
    public static void requestNewsList(Activity activity, String media, String subMedia, String category, int page,
                                       final DataCallback<List<EvvitraNewsList>> callback) {
        // The four query parameters are encoded by HttpUrl, so categories with spaces or Chinese
        // text are safe in the URL.
        HttpUrl url = HttpUrl.get(NEWS_URL).newBuilder().addQueryParameter("media", media)
                .addQueryParameter("submedia", subMedia).addQueryParameter("category", category)
                .addQueryParameter("page", String.valueOf(page)).build();
        AdRequest.getJson(url, NewsPage.class, new AdRequest.JsonCallback<NewsPage>() {
            @Override
            public void onAnswer(NewsPage page, int code, String msg) {
                // There are three outcomes. No parsed body gives onFailure with the HTTP code, or
                // -1 when there was no answer. A server code other than 0 gives that code and msg.
                // Otherwise the result is success, and the data can still be null.
                if (page == null) {
                    callback.onFailure(code, msg);
                } else if (page.code != 0) {
                    callback.onFailure(page.code, page.msg);
                } else {
                    callback.onSuccess(page.data);
                }
            }
        });
    }

    public static void submitNewsBehavior(String url) {
        // The URL is wrapped in a one-item list and reported without a touch handler, so it goes
        // out unchanged.
        TrackingReporter.report(null, Collections.singletonList(url));
    }
}
