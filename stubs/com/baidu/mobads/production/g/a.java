package com.baidu.mobads.production.g;

/** Stand-in for Baidu's ad SDK: the splash's option flags. */
public class a {
    public static int flags;

    public static void a(int value) {
        flags = value;
    }
}
