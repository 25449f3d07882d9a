// Stand-in for Unity's engine class com.unity3d.player.UnityPlayer (the engine is not rebuilt here):
// it holds the current activity and, instead of reaching the game's C# objects, prints each message
// and keeps it where a test can read it.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Every message sent so far, as "receiver.method(message)". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("Unity <- " + line);
        messages.add(line);
    }
}
