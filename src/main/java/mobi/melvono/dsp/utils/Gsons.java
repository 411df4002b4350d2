/*
 * Shares one Gson instance for all JSON conversion; Gson instances are thread-safe, so concurrent
 * callers can use it.
 */
package mobi.melvono.dsp.utils;

import com.google.gson.Gson;

public class Gsons {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
