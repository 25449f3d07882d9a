package com.welnerio.mobile.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welnerio.common.MainActivity;
import com.welnerio.common.UnityMessenger;
import com.welnerio.mobile.push.registration.RegistrationIntentService;

public class GcmBridge {

    private static final UnityMessenger unityMessenger = new UnityMessenger(Config.UnityReceiver);

    /**
     * This method needs to be called from Unity to start push registration.
     * It stores the sender id and sends the stored token to Unity, or starts the registration service if no token is stored.
     * @param senderId The sender id to register with
     */
    public static void Register(String senderId) {

        // An empty sender id stores nothing and sends nothing. A null one throws.
        if(!senderId.isEmpty())
        {
            SharedPreferences preferences = MainActivity.getActivity().getSharedPreferences(Config.Preferences.NAME, Context.MODE_PRIVATE);

            // Writes only when the id changed, and drops the token issued for the old id. The ""
            // default never equals a non-empty id, so the first call always stores it.
            if(!senderId.equals(preferences.getString(Config.Preferences.SENDER_ID, ""))) {
                //Store the new sender id.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(Config.Preferences.SENDER_ID, senderId);
                editor.remove(Config.Preferences.TOKEN);
                editor.commit();
            }

            String token = preferences.getString(Config.Preferences.TOKEN, "");
            // With no cached token, the registration service fetches one. Otherwise Unity receives
            // the cached token straight away.
            if (token.isEmpty()) {
                Intent intent = new Intent(MainActivity.getActivity(), RegistrationIntentService.class);
                MainActivity.getActivity().startService(intent);
            } else {
                sendToken(token);
            }
        }
    }

    /**
     * Delivers the token to the Unity receiver's OnRegistered method.
     */
    public static void sendToken(String token){
        unityMessenger.SendMessage("OnRegistered", token);
    }
}
