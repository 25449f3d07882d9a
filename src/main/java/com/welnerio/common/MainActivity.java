package com.welnerio.common;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Not an Activity itself, only a static accessor for Unity's current activity.
 */
public class MainActivity {

    /**
     * The actual activity information gets changed by Unity at run time and needs to be retrieved directly here.
     * @return The current activity.
     */
    public static Activity getActivity(){
        return UnityPlayer.currentActivity;
    }
}
