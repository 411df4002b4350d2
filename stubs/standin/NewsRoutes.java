package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the news server (news.evvitra.example). "news/list?category=..&page=.." gives a page
 * of 8 items: news with no, one or three images (served by DspRoutes) and their pages on
 * h5.evvitra.example, and a native ad slot as the third item. Newer pages (below 0) never run out;
 * older pages 1 and 2 have items, later ones none. A category starting with "down" gets each page's
 * first request answered 503, one starting with "off" every request. The items' tracking URLs are
 * answered under /track/ (GameRoutes).
 */
final class NewsRoutes {
    private static final String DSP = "http://dsp.example/dsp/";
    private static final String TRACK = "http://news.evvitra.example/track/";

    static void install(StandInServer server) {
        final Set<String> asked = new HashSet<>();
        server.route("/news/list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String category = query.replaceAll(".*category=([^&]*).*", "$1");
                int page = Integer.parseInt(query.replaceAll(".*page=([^&]*).*", "$1"));
                synchronized (asked) {
                    if (category.startsWith("down") && asked.add(category + page) || category.startsWith("off")) {
                        StandInServer.reply(exchange, 503, "text/plain", new byte[0]);
                        return;
                    }
                }
                JsonArray data = new JsonArray();
                for (int i = 0; page <= 2 && i < 8; i++) {
                    String id = category + "_" + page + "_" + i;
                    JsonObject item = new JsonObject();
                    JsonArray imp = new JsonArray();
                    imp.add(TRACK + "imp?id=" + id);
                    item.add("imp_tracking", imp);
                    if (i == 2) {
                        JsonObject map = new JsonObject();
                        map.addProperty("tagid", "news_native_" + id);
                        JsonObject ad = new JsonObject();
                        ad.add("map", map);
                        item.addProperty("is_ad", true);
                        item.add("ad", ad);
                        item.addProperty("clk_url", TRACK + "clk?id=" + id);
                    } else {
                        item.addProperty("title", category + " news " + page + "." + i);
                        item.addProperty("source", "Source " + i);
                        item.addProperty("update_time", "2026-12-15 10:0" + i);
                        item.addProperty("clk_url", "http://h5.evvitra.example/page/news-" + id);
                        JsonArray images = new JsonArray();
                        for (int k = 0; k < new int[]{0, 1, 0, 3}[i % 4]; k++) {
                            JsonObject image = new JsonObject();
                            image.addProperty("url", DSP + "image/news-" + id + "-" + k + ".png");
                            images.add(image);
                        }
                        item.add("images", images);
                    }
                    data.add(item);
                }
                JsonObject response = new JsonObject();
                response.addProperty("code", 0);
                response.addProperty("msg", "ok");
                response.add("data", data);
                StandInServer.reply(exchange, 200, "application/json", response.toString());
            }
        });
    }
}
