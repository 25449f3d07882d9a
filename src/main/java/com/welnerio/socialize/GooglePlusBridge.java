/*
 * Static Google sign-in facade called from Unity, reporting back through messages to the Google
 * receiver. Initialize builds, once, sign-in options that request an ID token for the given server
 * ID, plus a GoogleApiClient on the current Unity activity. Login and Logout then work through the
 * single Instance, so Initialize must come first. tryLogin signs out before launching the sign-in
 * screen, and handleSignInResult passes the account's ID token to Unity. The static mShouldResolve
 * flag is shared with the asynchronous sign-out callback.
 */
package com.welnerio.socialize;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.welnerio.common.DebugLogger;
import com.welnerio.common.UnityMessenger;
import com.unity3d.player.UnityPlayer;

public class GooglePlusBridge {

    /**
     * Request code passed to startActivityForResult; the sign-in screen's result comes back tagged
     * with it.
     */
    public static final int RC_SIGN_IN = 524323;
    public static GoogleApiClient apiClient;
    public static GooglePlusBridge Instance;
    private static UnityMessenger unity = new UnityMessenger(Config.Google.UnityReceiver);
    public static boolean mIsResolving = false;
    public static boolean mShouldResolve = false;

    public DebugLogger logger = new DebugLogger(this);


    public static void Initialize(final String serverId) {

        // A repeated call keeps the existing client, so a different serverId is ignored, yet
        // OnGoogleInitialize is still sent.
        if (Instance == null) {

            final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(serverId)
                    .build();

            apiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            Instance = new GooglePlusBridge(apiClient);
        }
        unity.SendMessage("OnGoogleInitialize");
    }

    public static void Login() {
        Instance.tryLogin();
    }

    public static void Logout() {
        Instance.tryLogout();
        // Sent right away, before the asynchronous sign-out reports back.
        unity.SendMessage("OnGoogleLogout");
    }


    public GooglePlusBridge(GoogleApiClient client) {

        logger.Log("Init Google Api Client: " + client);

        Instance = this;
        apiClient = client;
    }


    public void tryLogin() {

        logger.Log("Try Login");

        // tryLogout clears mShouldResolve; it is set again afterwards, so the pending sign-out
        // callback finds it true and leaves the newly connected client alone.
        tryLogout();
        mShouldResolve = true;
        apiClient.connect();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        UnityPlayer.currentActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    private void tryLogout() {

        logger.Log("Try Logout");


        mIsResolving = false;
        mShouldResolve = false;

        if(apiClient.isConnected()) {

            // The client is disconnected only after sign-out reports back, unless a login has
            // connected it again since.
            Auth.GoogleSignInApi.signOut(apiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (!mShouldResolve) {
                        apiClient.disconnect();
                    }
                }
            });
        }
    }


    public void handleSignInResult(GoogleSignInResult result) {

        logger.Log("handleSignInResult:" + result.isSuccess());

        // A failed sign-in sends no message to Unity.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            unity.SendMessage("OnGoogleLogin", acct.getIdToken());
        }
    }
}
