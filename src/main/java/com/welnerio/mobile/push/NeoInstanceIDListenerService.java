/*
 * When the instance ID token is refreshed, removes the stored token from the private preferences
 * and starts RegistrationIntentService to obtain a new one. With the token cleared, a later
 * GcmBridge.Register call starts registration rather than sending Unity the outdated token.
 */
package com.welnerio.mobile.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.welnerio.mobile.push.registration.RegistrationIntentService;

public class NeoInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        // commit() writes synchronously, so the old token is already gone when the registration
        // service is started.
        deleteToken();

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Uses the same private preferences that GcmBridge reads and writes.
     */
    private void deleteToken() {
        // Delete the old/outdated token.
        SharedPreferences sharedPreferences = getSharedPreferences(Config.Preferences.NAME,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(Config.Preferences.TOKEN);
        editor.commit();
    }

}
