/*
 * Holds what the game's ad managers share. One OkHttp client serves every request. getJson fetches
 * and parses JSON off the main thread and delivers the result on it, and load builds on getJson to
 * ask the ads' server for a tag id's sources. provider picks a channel adapter for a source, or
 * returns null when the server serves its own ad, which image then draws and makes tappable.
 */
package cn.evvitra.ad.game.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import cn.evvitra.ad.baidu.BaiduAdAdapter;
import cn.evvitra.ad.channel.common.AdProvider;
import cn.evvitra.ad.game.EvvitraWebActivity;
import cn.evvitra.ad.hyadx.HyAdXAdProvider;
import cn.evvitra.ad.utils.LogUtil;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * What the game's ads share: the request to the ads' server for a tag id, answered on the main
 * thread, the adapter of a source's channel, and the server's own ad's image, whose tap opens the
 * ad's landing page.
 */
public class AdRequest {
    public static final String AD_URL = "http://api.gamecenter.example/ads";
    /** The one HTTP client of the game's ads: their requests, videos and tracking. */
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        /** The sources for the tag id, in the order to try them; at least one. */
        void onAds(List<MulAdData.DataBean> ads);

        void onFailed(int code, String msg);
    }

    public interface ShowListener {
        void onShown();

        void onShowFailed(String msg);

        void onClicked();
    }

    /** The JSON a server answers, or null with the HTTP code (-1 without an answer) and why. */
    public interface JsonCallback<T> {
        void onAnswer(T body, int code, String msg);
    }

    /** Asks for the URL and reads its JSON answer as the type; the callback runs on the main thread. */
    public static <T> void getJson(HttpUrl url, final Class<T> type, final JsonCallback<T> callback) {
        // Built on the calling thread but bound to the main looper, so each callback below runs on
        // the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(null, -1, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                T parsed;
                try {
                    // string() reads the body to the end and closes it. A missing or malformed
                    // body, or an exception, leaves parsed null, and so does an empty body, for
                    // which Gson returns null.
                    parsed = new Gson().fromJson(response.body().string(), type);
                } catch (Exception e) {
                    LogUtil.log("AdRequest", "parse: " + e);
                    parsed = null;
                }
                final T body = parsed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The HTTP code goes along even when parsing succeeded. A body parsed from
                        // a 500 answer still arrives as a non-null body.
                        callback.onAnswer(body, response.code(), "HTTP " + response.code());
                    }
                });
            }
        });
    }

    /**
     * appid and tagid are added as query parameters, and this is the single place that turns the
     * server's answer into sources or a failure.
     */
    public static void load(String appId, String tagId, final Callback callback) {
        HttpUrl url = HttpUrl.get(AD_URL).newBuilder().addQueryParameter("appid", appId)
                .addQueryParameter("tagid", tagId).build();
        getJson(url, MulAdData.class, new JsonCallback<MulAdData>() {
            @Override
            public void onAnswer(MulAdData data, int code, String msg) {
                if (data == null) {
                    callback.onFailed(code, msg);
                } else if (data.getCode() != 0 || data.getData() == null || data.getData().isEmpty()) {
                    callback.onFailed(data.getCode(), data.getMsg());
                } else {
                    callback.onAds(data.getData());
                }
            }
        });
    }

    /** The adapter of the source's channel (sdk), or null for the server's own ad. */
    public static AdProvider provider(Activity activity, MulAdData.DataBean ad) {
        // The sdk string is compared exactly. Any other value, and a null one, falls through to
        // null, which callers treat as the server's own ad.
        if ("baidu".equals(ad.getSdk())) {
            return new BaiduAdAdapter(activity, ad);
        } else if ("hyadx".equals(ad.getSdk())) {
            return new HyAdXAdProvider(activity, ad);
        }
        return null;
    }

    /** A white text button over the ad, such as its close button. */
    public static TextView button(Activity activity, String text, View.OnClickListener onClick) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // The padding is in pixels, so it looks smaller on denser screens.
        button.setPadding(30, 30, 30, 30);
        button.setOnClickListener(onClick);
        return button;
    }

    /** The ad's image; the listener hears when it is drawn, when it cannot be, and each tap. */
    public static ImageView image(final Activity activity, final MulAdData.DataBean ad, final ShowListener listener) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked();
                // Each tap reports the click first and then opens the landing page in
                // EvvitraWebActivity, under the extra key EvvitraUrl.
                activity.startActivity(new Intent(activity, EvvitraWebActivity.class).putExtra("EvvitraUrl", ad.getClk_url()));
            }
        });
        Glide.with(activity).load(ad.getImg()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Glide can pass a null exception, which becomes the text "null" here.
                listener.onShowFailed(String.valueOf(e));
                // Returning false lets Glide carry on with its default handling, here and in
                // onResourceReady below. The listener only observes the load.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // This reports that the image was drawn, which is when the managers count the ad
                // as shown.
                listener.onShown();
                return false;
            }
        }).into(image);
        return image;
    }
}
