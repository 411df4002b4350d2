/*
 * Writes debug logs and parses the game-list JSON without letting a parse error escape.
 */
package cn.evvitra.ad.utils;

import android.util.Log;

import cn.evvitra.ad.game.javabean.GameListJavaBean;

import com.google.gson.Gson;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** The game list from the server's JSON; an empty list when it cannot be read. */
    public static GameListJavaBean parseGameList(String json) {
        try {
            // Gson returns null for empty input and throws on malformed JSON; both cases end in a
            // fresh GameListJavaBean with no list set, so callers never get null.
            GameListJavaBean bean = new Gson().fromJson(json, GameListJavaBean.class);
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            log("LogUtil", "parseGameList Exception:" + e);
        }
        return new GameListJavaBean();
    }
}
