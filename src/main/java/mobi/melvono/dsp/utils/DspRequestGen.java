/*
 * Builds bid request maps for serializing to JSON. Each request has a fresh random id and a single
 * impression with id "1", the ad unit as tagid, the floor price, and one format object. The public
 * builders differ only in that object: a banner carries its size, a native request an empty
 * object, and a video request accepts only MP4.
 */
package mobi.melvono.dsp.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the bid requests sent to the DSP: one impression for the ad unit (tagid) with its floor
 * price and the format asked for (banner, native or video).
 */
public class DspRequestGen {

    public static String getRequestId() {
        return UUID.randomUUID().toString();
    }

    public static Map<String, Object> createBanner(int w, int h, double bidfloor, String adUnit) {
        Map<String, Object> banner = new HashMap<>();
        banner.put("w", w);
        banner.put("h", h);
        return create("banner", banner, bidfloor, adUnit);
    }

    public static Map<String, Object> createNative(double bidfloor, String adUnit) {
        return create("native", new HashMap<String, Object>(), bidfloor, adUnit);
    }

    public static Map<String, Object> createReward(double bidfloor, String adUnit) {
        return create("video", Collections.singletonMap("mimes", Collections.singletonList("video/mp4")), bidfloor, adUnit);
    }

    /**
     * For example, createBanner(320, 50, 0.5, "u1") gives {id: random UUID, imp: [{id: "1", tagid:
     * "u1", bidfloor: 0.5, banner: {w: 320, h: 50}}]}.
     */
    private static Map<String, Object> create(String format, Object formatSpec, double bidfloor, String adUnit) {
        Map<String, Object> imp = new HashMap<>();
        imp.put("id", "1");
        imp.put("tagid", adUnit);
        imp.put("bidfloor", bidfloor);
        imp.put(format, formatSpec);
        Map<String, Object> request = new HashMap<>();
        request.put("id", getRequestId());
        request.put("imp", Collections.singletonList(imp));
        return request;
    }
}
