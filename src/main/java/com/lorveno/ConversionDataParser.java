/*
 * Turns a JSON object's top-level fields into a map of strings. When the text does not parse, it
 * logs the error and returns null.
 */
package com.lorveno;

import com.lorveno.mediation.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the install conversion data (a JSON object, as AppsFlyer gives it) into a map of its
 * fields' texts.
 */
public final class ConversionDataParser {

    /** Null when data is no JSON object. */
    public static Map<String, String> parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A JSON null keeps its key with a null value, and other values become their text,
                // so {"a":1,"b":null} gives a="1" and b=null; a nested object becomes its JSON
                // text.
                map.put(key, json.isNull(key) ? null : json.get(key).toString());
            }
            return map;
        } catch (JSONException e) {
            AdLogger.error("bad conversion data %s: %s", data, e);
            return null;
        }
    }
}
