package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the DSP (dsp.example). A bid request to /dsp/sdk gets one bid for its first
 * impression, priced one above its floor, with a creative for the format it asks for: HTML for a
 * banner, a native-adm JSON for native, VAST for video. An ad unit (tagid) starting with "nofill"
 * gets no bid, one starting with "empty" a bid without creative. The videos, images (a plain
 * colour), landing pages and tracking URLs that the creatives name are served under /dsp/ too; a
 * video whose name starts with "missing" is not found.
 */
final class DspRoutes {
    private static final String BASE = "http://dsp.example/dsp/";

    static void install(StandInServer server) {
        server.route("/dsp/sdk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                StandInServer.reply(exchange, 200, "application/json", bid(request).toString());
            }
        });
        server.route("/dsp/video/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/dsp/video/".length());
                if (name.startsWith("missing")) {
                    StandInServer.reply(exchange, 404, "text/plain", "no such video");
                    return;
                }
                StandInServer.reply(exchange, 200, "video/mp4", ("video " + name + "\n").repeat(256).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.route("/dsp/image/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean icon = exchange.getRequestURI().getPath().endsWith("-icon.png");
                BufferedImage image = new BufferedImage(icon ? 64 : 320, icon ? 64 : 180, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(icon ? new Color(0xE53935) : new Color(0x43A047));
                graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
                graphics.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                StandInServer.reply(exchange, 200, "image/png", png.toByteArray());
            }
        });
        server.route("/dsp/landing/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/dsp/landing/".length());
                StandInServer.reply(exchange, 200, "text/html", "<html><head><title>Landing " + name
                        + "</title></head><body><h1>Landing page of " + name + "</h1></body></html>");
            }
        });
        server.route("/dsp/track/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.reply(exchange, 204, "text/plain", new byte[0]);
            }
        });
    }

    static JsonObject bid(JsonObject request) {
        JsonObject imp = request.getAsJsonArray("imp").get(0).getAsJsonObject();
        String tagid = imp.get("tagid").getAsString();
        JsonObject response = new JsonObject();
        response.addProperty("id", request.get("id").getAsString());
        JsonArray seatbid = new JsonArray();
        response.add("seatbid", seatbid);
        if (tagid.startsWith("nofill")) {
            return response;
        }
        JsonObject bid = new JsonObject();
        bid.addProperty("price", imp.get("bidfloor").getAsDouble() + 1);
        bid.addProperty("nurl", BASE + "track/win/" + tagid);
        bid.addProperty("ext", "tagid=" + tagid);
        if (!tagid.startsWith("empty")) {
            bid.addProperty("adm", imp.has("banner") ? html(tagid, imp.getAsJsonObject("banner"))
                    : imp.has("native") ? nativeAdm(tagid).toString() : vast(tagid));
        }
        JsonArray bids = new JsonArray();
        bids.add(bid);
        JsonObject seat = new JsonObject();
        seat.add("bid", bids);
        seatbid.add(seat);
        return response;
    }

    private static String html(String tagid, JsonObject size) {
        return "<html><body><a href=\"" + BASE + "landing/" + tagid + "\">Ad " + tagid + " "
                + size.get("w") + "x" + size.get("h") + "</a></body></html>";
    }

    private static JsonObject nativeAdm(String tagid) {
        JsonObject adm = new JsonObject();
        adm.addProperty("title", "Ad " + tagid);
        adm.addProperty("desc", "Native ad served for " + tagid);
        adm.addProperty("ctatext", "Open");
        adm.add("icon", image(BASE + "image/" + tagid + "-icon.png"));
        adm.add("img", image(BASE + "image/" + tagid + ".png"));
        adm.addProperty("link", BASE + "landing/" + tagid);
        JsonArray imptrackers = new JsonArray();
        imptrackers.add(BASE + "track/imp/" + tagid);
        adm.add("imptrackers", imptrackers);
        return adm;
    }

    private static JsonObject image(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        return image;
    }

    static String vast(String tagid) {
        String track = BASE + "track/";
        return "<VAST version=\"3.0\"><Ad id=\"" + tagid + "\"><InLine><AdSystem>stand-in</AdSystem>"
                + "<AdTitle>Video ad " + tagid + "</AdTitle><Description>Rewarded video for " + tagid + "</Description>"
                + "<Impression>" + track + "vast-imp/" + tagid + "</Impression>"
                + "<Impression>" + track + "vast-imp2/" + tagid + "</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:15</Duration><TrackingEvents>"
                + "<Tracking event=\"firstQuartile\">" + track + "q1/" + tagid + "</Tracking>"
                + "<Tracking event=\"midpoint\">" + track + "q2/" + tagid + "</Tracking>"
                + "<Tracking event=\"thirdQuartile\">" + track + "q3/" + tagid + "</Tracking>"
                + "<Tracking event=\"complete\">" + track + "complete/" + tagid + "</Tracking>"
                + "<Tracking event=\"closeLinear\">" + track + "close/" + tagid + "</Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough>" + BASE + "landing/" + tagid + "</ClickThrough>"
                + "<ClickTracking>" + track + "click/" + tagid + "</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + BASE + "video/" + tagid + ".mp4</MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "</InLine></Ad></VAST>";
    }
}
