/*
 * Reads the mediation config once from the app's assets with Gson and keeps it in a static field
 * shared by all callers.
 */
package com.lorveno.mediation;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Holds the mediation config, read from the app's assets when the SDK starts.
 */
public final class ConfigManager {
    static final String FILE = "zyt_mediation_config.json";
    static AdConfig config;

    /** Null until load has read the file. */
    public static AdConfig getConfig() {
        return config;
    }

    public static void load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE), StandardCharsets.UTF_8)) {
            // On any failure the error is logged and the earlier config stays in place, which is
            // null if none was ever loaded.
            config = new Gson().fromJson(reader, AdConfig.class);
        } catch (Exception e) {
            AdLogger.error("read %s failed: %s", FILE, e);
        }
    }
}
