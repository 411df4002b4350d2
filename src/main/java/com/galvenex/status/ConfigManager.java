/*
 * Keeps one ServerConfig per process behind a lazily created, synchronized singleton. Every caller
 * gets the same mutable object, so a change made by one caller is seen by all.
 */
package com.galvenex.status;

import android.content.Context;

/** Holds the one server config of the process; the host may change its fields. */
public final class ConfigManager {
    private static ConfigManager instance;

    private final ServerConfig config = new ServerConfig();

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public ServerConfig getConfig() {
        return config;
    }
}
