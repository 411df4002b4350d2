package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (not rebuilt here): it prints each message the
 * Android side sends to a Unity game object and keeps it, so a start or a test can read them.
 */
public class UnityPlayer {
    public static final List<String[]> sent = new ArrayList<>();

    /**
     * Unity would deliver this message to the named game object's method; this stub only records
     * and prints it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sent) {
            sent.add(new String[]{gameObject, method, message});
        }
        System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
    }
}
