/*
 * Obtains a push registration token in the background and hands it to GcmBridge.sendToken.
 * retrieveToken reuses the token cached in the app's private preferences. Only when that cache is
 * empty does it ask InstanceID for a new token and cache it through updateToken. The sender ID
 * must already be stored in the same preferences file under Config.Preferences.SENDER_ID.
 */
package com.welnerio.mobile.push.registration;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.welnerio.common.DebugLogger;
import com.welnerio.mobile.push.Config;
import com.welnerio.mobile.push.GcmBridge;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static DebugLogger logger = new DebugLogger(TAG);

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            String token = retrieveToken();
            GcmBridge.sendToken(token);

        } catch (Exception e) {
            // Any failure, such as the IOException from getToken, is only logged, so no token is
            // sent and nothing is cached.
            logger.Log("Failed to retrieve Token: " + e.getMessage());
        }
    }

    private String retrieveToken() throws IOException {

        SharedPreferences pref = getSharedPreferences(Config.Preferences.NAME, Context.MODE_PRIVATE);

        String token = pref.getString(Config.Preferences.TOKEN, "");

        if(token.isEmpty()) {

            InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken(pref.getString(Config.Preferences.SENDER_ID, ""),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            updateToken(token);
        }

        return token;
    }


    private void updateToken(String token) {

        SharedPreferences pref = getSharedPreferences(Config.Preferences.NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putString(Config.Preferences.TOKEN, token);
        // commit writes before returning; this runs on the IntentService worker thread, not the
        // main thread.
        prefEditor.commit();
    }

}
