package com.baidu.mobads;

/** Stand-in for Baidu's ad SDK (an ad service, not rebuilt): the SDK-wide switch the adapters set. */
public class AdSettings {
    public static boolean a;

    public static void a(boolean value) {
        a = value;
    }
}
