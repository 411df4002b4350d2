/*
 * Process-wide enum singleton that forwards named method calls to a Unity game object, and does
 * nothing when the Unity player class is absent at runtime.
 */
package com.valdetor.video.unity;

import com.valdetor.base.utils.SLog;
import com.unity3d.player.UnityPlayer;

public enum UnityMsgSender {
    INSTANCE;

    private boolean hasUnity;
    private String delegateName;

    /**
     * Runs once, when the enum is first used; this class lookup decides for the rest of the
     * process whether any message is sent.
     */
    UnityMsgSender() {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            hasUnity = true;
        } catch (ClassNotFoundException e) {
            hasUnity = false;
        }
        SLog.i("UnityMsgSender", "UnityMsgSender: has unity -> " + hasUnity);
    }

    public final void setDelegateName(String delegateName) {
        this.delegateName = delegateName;
    }

    public final void sendUnityMessage(String methodName, String message) {
        if (hasUnity) {
            SLog.i("UnityMsgSender", String.format("Unity Send Msg: delegateName -> %s, function -> %s, msg -> %s", delegateName, methodName, message));
            UnityPlayer.UnitySendMessage(delegateName, methodName, message);
        }
    }
}
