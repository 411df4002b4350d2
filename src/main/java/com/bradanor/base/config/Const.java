/*
 * Holds the static creative directory path, which is null until ContextHolder.init sets it.
 */
package com.bradanor.base.config;

public class Const {
    /**
     * The directory, ending in "/", that this SDK's creatives are kept in, apart from the other
     * video SDK's (whose failed loads clear theirs). Set by ContextHolder.init: the app's files
     * directory + "/suib_creative/".
     */
    public static String CreativePath;
}
