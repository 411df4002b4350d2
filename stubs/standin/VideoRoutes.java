package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the video ad server (video.example/api/ad?type=reward|native&pdid=..&uid=..). It
 * answers code 0 with one ad for the pdid: its VAST (Base64) names a video served by DspRoutes, and
 * a rewarded ad pays 10 coins. A pdid starting with "nofill" gets code 1 and no ad, "error" an HTTP
 * 500, "badvast" a VAST that is not XML, "missing" a video that is not there.
 */
final class VideoRoutes {
    private static final String DSP = "http://dsp.example/dsp/";

    static void install(StandInServer server) {
        server.route("/api/ad", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String pdid = query.replaceAll(".*pdid=([^&]*).*", "$1");
                if (pdid.startsWith("error")) {
                    StandInServer.reply(exchange, 500, "text/plain", "server error");
                    return;
                }
                JsonObject response = new JsonObject();
                JsonArray data = new JsonArray();
                if (pdid.startsWith("nofill")) {
                    response.addProperty("code", 1);
                    response.addProperty("msg", "no ad for " + pdid);
                } else {
                    response.addProperty("code", 0);
                    response.addProperty("msg", "ok");
                    data.add(query.contains("type=native") ? nativeAd(pdid) : rewardAd(pdid));
                }
                response.add("data", data);
                StandInServer.reply(exchange, 200, "application/json", response.toString());
            }
        });
    }

    private static JsonObject ad(String pdid) {
        JsonObject ad = new JsonObject();
        String vast = pdid.startsWith("badvast") ? "<VAST><Ad></VAST>" : DspRoutes.vast(pdid);
        ad.addProperty("vast_xml_data", Base64.getEncoder().encodeToString(vast.getBytes(StandardCharsets.UTF_8)));
        ad.addProperty("click_url", DSP + "landing/" + pdid);
        return ad;
    }

    private static JsonObject rewardAd(String pdid) {
        JsonObject ad = ad(pdid);
        ad.addProperty("adid", pdid);
        ad.addProperty("button", "Install");
        JsonObject video = new JsonObject();
        video.addProperty("id", pdid);
        video.addProperty("video_url", DSP + "video/" + pdid + ".mp4");
        video.addProperty("videow", 640);
        video.addProperty("videoh", 360);
        JsonObject videoObj = new JsonObject();
        videoObj.addProperty("slot_id", pdid);
        videoObj.addProperty("rewardname", "coins");
        videoObj.addProperty("rewardcount", "10");
        videoObj.add("video", video);
        ad.add("video_obj", videoObj);
        return ad;
    }

    private static JsonObject nativeAd(String pdid) {
        JsonObject ad = ad(pdid);
        ad.addProperty("title", "Video ad " + pdid);
        ad.addProperty("desc", "Native video for " + pdid);
        ad.addProperty("icon_url", DSP + "image/" + pdid + "-icon.png");
        ad.addProperty("img_url", DSP + "image/" + pdid + ".png");
        ad.addProperty("button", "Open");
        ad.addProperty("rate", "4.5");
        return ad;
    }
}
