/*
 * Holds shared file names; jarFileName is built once at class load as the base name plus ".jar".
 */
package com.dorlenex.hyadxopensdk.config;

public class FileNames {
    private static String baseFileName = "hy_adx_sdk";
    public static String jarFileName;

    static {
        new StringBuilder().append(baseFileName).append(".apk");
        FileNames.jarFileName = (baseFileName + ".jar");
    }
}
