/*
 * Forwards a method name and a string argument to one named Unity game object through
 * UnityPlayer.UnitySendMessage.
 */
package com.welnerio.common;

import com.unity3d.player.UnityPlayer;

public class UnityMessenger {
    private String receiverName = "";

    public UnityMessenger(String receiverName) {
        this.receiverName = receiverName;
    }

    public void SendMessage(String methodName) {
        // Passes an empty string when the caller gives no argument.
        SendMessage(methodName, "");
    }

    public void SendMessage(String methodName, String message) {
        UnityPlayer.UnitySendMessage(receiverName, methodName, message);
    }
}
