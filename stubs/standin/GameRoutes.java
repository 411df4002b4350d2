package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game centre's servers (api.gamecenter.example). "list?vmedia=.." gives three top
 * games and four others, each with its icon (an image of the stand-in DSP) and its page on
 * h5.evvitra.example; a vmedia starting with "down" gets its connection closed unanswered. "ads?tagid=.."
 * gives the sources for the tag id. A channel serves the tag id's kind of ad (named in it): both
 * banners and splashes, Baidu interstitials and videos too. For a tag id starting with "baidu" or
 * "hyadx", that channel's slot when it serves the kind; for one starting with "chain", a slot that
 * does not fill of each channel that serves it (not for video), then the server's own ad;
 * otherwise the own ad alone: its title, image, landing page and video, all served by DspRoutes.
 * An empty tag id, or one starting with "nofill", gets code 1 and no ad. The channels' tracking
 * URLs are answered under /track/.
 */
final class GameRoutes {
    private static final String DSP = "http://dsp.example/dsp/";
    private static final String TRACK = "http://api.gamecenter.example/track/";

    static void install(StandInServer server) {
        server.route("/list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String vmedia = exchange.getRequestURI().getQuery().replaceAll(".*vmedia=([^&]*).*", "$1");
                if (vmedia.startsWith("down")) {
                    exchange.close();
                    return;
                }
                JsonObject list = new JsonObject();
                list.add("top", games("top", 3));
                list.add("others", games("game", 4));
                JsonObject response = new JsonObject();
                response.add("list", list);
                StandInServer.reply(exchange, 200, "application/json", response.toString());
            }
        });
        server.route("/track/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.reply(exchange, 204, "text/plain", new byte[0]);
            }
        });
        server.route("/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String tagid = query.contains("tagid=") ? query.replaceAll(".*tagid=([^&]*).*", "$1") : "";
                JsonObject response = new JsonObject();
                JsonArray data = new JsonArray();
                if (tagid.isEmpty() || tagid.startsWith("nofill")) {
                    response.addProperty("code", 1);
                    response.addProperty("msg", "no ad for '" + tagid + "'");
                } else {
                    response.addProperty("code", 0);
                    response.addProperty("msg", "ok");
                    for (String sdk : channels(tagid)) {
                        if (tagid.startsWith(sdk)) {
                            data.add(source(sdk, tagid));
                        } else if (tagid.startsWith("chain")) {
                            data.add(source(sdk, "nofill_" + tagid));
                        }
                    }
                    if (data.size() == 0 || tagid.startsWith("chain")) {
                        JsonObject ad = new JsonObject();
                        ad.addProperty("title", "Ad " + tagid);
                        ad.addProperty("img", DSP + "image/" + tagid + ".png");
                        ad.addProperty("clk_url", DSP + "landing/" + tagid);
                        ad.addProperty("video", DSP + "video/" + tagid + ".mp4");
                        data.add(ad);
                    }
                }
                response.add("data", data);
                StandInServer.reply(exchange, 200, "application/json", response.toString());
            }
        });
    }

    /** The channels that serve the tag id's kind of ad: both banners and splashes, Baidu interstitials and videos. */
    private static List<String> channels(String tagid) {
        if (tagid.contains("banner") || tagid.contains("splash")) {
            return Arrays.asList("baidu", "hyadx");
        } else if (tagid.contains("spot") || tagid.contains("video") && !tagid.startsWith("chain")) {
            return Arrays.asList("baidu");
        }
        return Collections.emptyList();
    }

    /** A channel's source: its SDK, app id, slot and tracking URLs (the click's carrying the touch's macros). */
    private static JsonObject source(String sdk, String slotid) {
        JsonObject source = new JsonObject();
        source.addProperty("sdk", sdk);
        source.addProperty("appid", sdk + "_app");
        source.addProperty("slotid", slotid);
        for (String kind : new String[]{"req", "resp", "imp", "clk"}) {
            JsonArray urls = new JsonArray();
            urls.add(TRACK + kind + "?slot=" + slotid + (kind.equals("clk") ? "&down=__DOWN_X__,__DOWN_Y__&up=__UP_X__,__UP_Y__" : ""));
            source.add(kind + "_tracking", urls);
        }
        return source;
    }

    private static JsonArray games(String prefix, int count) {
        JsonArray games = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject game = new JsonObject();
            game.addProperty("name", prefix + "-" + i);
            game.addProperty("icon", DSP + "image/" + prefix + "-" + i + "-icon.png");
            game.addProperty("c_start", i % 2 == 0 ? "#1565C0" : "");
            game.addProperty("c_end", "#283593");
            game.addProperty("clk_num", 100 * i);
            game.addProperty("clk_url", "http://h5.evvitra.example/page/" + prefix + "-" + i);
            games.add(game);
        }
        return games;
    }
}
