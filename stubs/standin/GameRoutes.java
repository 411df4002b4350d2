package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the game centre's servers (api.gamecenter.example). "list?vmedia=.." gives three top
 * games and four others, each with its icon (an image of the stand-in DSP) and its page on
 * h5.evvitra.example; a vmedia starting with "down" gets its connection closed unanswered. "ads?tagid=.."
 * gives the ad for the tag id: its title, image, landing page and video, all served by DspRoutes;
 * an empty tag id, or one starting with "nofill", gets code 1 and no ad.
 */
final class GameRoutes {
    private static final String DSP = "http://dsp.example/dsp/";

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
                    JsonObject ad = new JsonObject();
                    ad.addProperty("title", "Ad " + tagid);
                    ad.addProperty("img", DSP + "image/" + tagid + ".png");
                    ad.addProperty("clk_url", DSP + "landing/" + tagid);
                    ad.addProperty("video", DSP + "video/" + tagid + ".mp4");
                    data.add(ad);
                }
                response.add("data", data);
                StandInServer.reply(exchange, 200, "application/json", response.toString());
            }
        });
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
