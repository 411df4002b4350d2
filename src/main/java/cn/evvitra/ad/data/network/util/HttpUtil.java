package cn.evvitra.ad.data.network.util;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import cn.evvitra.ad.channel.common.TrackingReporter;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.game.ads.AdRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** The news server: a page of a category's news, and the items' tracking URLs. */
public class HttpUtil {
    public static final String NEWS_URL = "http://news.evvitra.example/news/list";

    /** The server's answer: code 0 and the page's items, or another code and msg. */
    private static class NewsPage {
        int code;
        String msg;
        List<EvvitraNewsList> data;
    }

    /** Asks for the page (below 0 newer news, from 1 older) and answers on the activity's main thread. */
    public static void requestNewsList(final Activity activity, String media, String subMedia, String category, int page,
                                       final DataCallback<List<EvvitraNewsList>> callback) {
        HttpUrl url = HttpUrl.get(NEWS_URL).newBuilder().addQueryParameter("media", media)
                .addQueryParameter("submedia", subMedia).addQueryParameter("category", category)
                .addQueryParameter("page", String.valueOf(page)).build();
        AdRequest.CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                answer(activity, callback, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    answer(activity, callback, new Gson().fromJson(response.body().string(), NewsPage.class), response.code(), "HTTP " + response.code());
                } catch (Exception e) {
                    answer(activity, callback, null, response.code(), String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void answer(Activity activity, final DataCallback<List<EvvitraNewsList>> callback, final NewsPage page,
                               final int code, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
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
        TrackingReporter.report(null, Collections.singletonList(url));
    }
}
