/*
 * Holds SDK-wide static settings; CreativePath stays null until ContextHolder.init runs.
 */
package com.valdetor.base.config;

public class Const {
    /**
     * The directory, ending in "/", that video creatives are downloaded to. Set by
     * ContextHolder.init: the app's files directory + "/creative/".
     */
    public static String CreativePath;
}
