/*
 * Forwards string messages to a named Unity GameObject through UnityPlayer.UnitySendMessage, using
 * a single enum instance. The constructor checks once for the Unity player class. Without it,
 * every send does nothing. The name set by setDelegateName picks the receiving object.
 */
package com.bradanor.video.unity;

import com.valdetor.base.utils.SLog;
import com.unity3d.player.UnityPlayer;

public enum UnityMsgSender {
    INSTANCE;

    private String delegateName;
    private boolean hasUnity;

    UnityMsgSender(){
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            hasUnity = true;
        } catch (ClassNotFoundException e) {
            hasUnity = false;
        }
        SLog.i("UnityMsgSender", "UnityMsgSender: has unity -> "+ hasUnity);
    }

    public final void setDelegateName(String delegateName){
        this.delegateName = delegateName;
    }

    public final void sendUnityMessage(String function, String msg){
        if(hasUnity){
            SLog.i("UnityMsgSender", String.format("Unity Send Msg: delegateName -> %s, function -> %s, msg -> %s",
                    delegateName, function, msg));
            UnityPlayer.UnitySendMessage(delegateName, function, msg);
        }
    }
}
