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
 *
 * Under video.example/suib/ it is the second video SDK's server: "template" gives the rewards of the
 * slots suib_reward_1 (10 coins) and suib_reward_2 (5 gems); "creatives" lists their videos
 * (cid v_<slot>) and cover images (i_<slot>); "ads?type=reward|native&slot_id=.." gives one ad for
 * the slot, whose video is v_<slot>. A slot starting with "nofill" gets err_no 1 and no ad.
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
        installSuib(server);
    }

    private static final String[] SUIB_SLOTS = {"suib_reward_1", "suib_reward_2"};

    private static void installSuib(StandInServer server) {
        server.route("/suib/template", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject rewards = new JsonObject();
                for (int i = 0; i < SUIB_SLOTS.length; i++) {
                    JsonObject reward = new JsonObject();
                    reward.addProperty("reward_name", i == 0 ? "coins" : "gems");
                    reward.addProperty("reward_amount", i == 0 ? 10 : 5);
                    rewards.add(SUIB_SLOTS[i], reward);
                }
                JsonObject template = new JsonObject();
                template.add("reward", rewards);
                StandInServer.reply(exchange, 200, "application/json", template.toString());
            }
        });
        server.route("/suib/creatives", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonArray list = new JsonArray();
                for (String slot : SUIB_SLOTS) {
                    list.add(creative("v_" + slot, DSP + "video/" + slot + ".mp4"));
                    list.add(creative("i_" + slot, DSP + "image/" + slot + ".png"));
                }
                JsonObject response = new JsonObject();
                response.addProperty("err_no", 0);
                response.add("creative_list", list);
                StandInServer.reply(exchange, 200, "application/json", response.toString());
            }
        });
        server.route("/suib/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String slot = query.replaceAll(".*slot_id=([^&]*).*", "$1");
                JsonObject response = new JsonObject();
                JsonArray list = new JsonArray();
                if (slot.startsWith("nofill")) {
                    response.addProperty("err_no", 1);
                    response.addProperty("err_msg", "no ad for " + slot);
                } else {
                    response.addProperty("err_no", 0);
                    JsonObject ad = new JsonObject();
                    ad.addProperty("vast_xml_data", Base64.getEncoder().encodeToString(
                            DspRoutes.vast(slot).getBytes(StandardCharsets.UTF_8)));
                    ad.addProperty("clk_url", DSP + "landing/" + slot);
                    if (query.contains("type=native")) {
                        JsonObject data = nativeAd(slot);
                        data.remove("vast_xml_data");
                        ad.add("native", data);
                    } else {
                        ad.addProperty("adid", slot);
                        ad.addProperty("slot_id", slot);
                        ad.addProperty("button", "Install");
                        JsonObject video = new JsonObject();
                        video.addProperty("id", "v_" + slot);
                        video.addProperty("video_url", DSP + "video/" + slot + ".mp4");
                        JsonObject videoObj = new JsonObject();
                        videoObj.add("video", video);
                        ad.add("rewarded_video_adobj", videoObj);
                    }
                    list.add(ad);
                }
                response.add("ad_list", list);
                StandInServer.reply(exchange, 200, "application/json", response.toString());
            }
        });
    }

    private static JsonObject creative(String cid, String url) {
        JsonObject creative = new JsonObject();
        creative.addProperty("cid", cid);
        creative.addProperty("impid", "imp_" + cid);
        creative.addProperty("url", url);
        return creative;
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
