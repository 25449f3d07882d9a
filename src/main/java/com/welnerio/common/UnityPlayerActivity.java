/*
 * Passes every activity result to Unity's activity first, then handles the sign-in request itself.
 */
package com.welnerio.common;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.welnerio.socialize.GooglePlusBridge;

/**
 * The game's activity. It hands the Google sign-in result, which arrives under RC_SIGN_IN, to the bridge.
 */
public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code the intent is decoded with GoogleSignInApi and given to the
        // bridge's shared Instance; other codes go only to the superclass.
        if (requestCode == GooglePlusBridge.RC_SIGN_IN) {
            GooglePlusBridge.Instance.handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }
}
