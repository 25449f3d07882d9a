/*
 * Tests the Twitter and Google sign-in bridges from a freshly launched game activity. Twitter
 * login is played through in full: the bridge opens a browser intent from a worker thread,
 * TwitterOAuthServer.followRedirect gives the callback URL, and deliverCallback routes it through
 * the manifest to OnTwitterLoginActivity. Google sign-in ends when the activity receives a result
 * for the intent the bridge started, which UnityPlayerActivity forwards to GooglePlusBridge.
 * Assertions read UnityPlayer.messages and, for Twitter, the TwitterPref preferences.
 */
package com.welnerio.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.unity3d.player.UnityPlayer;
import com.welnerio.UnityHost;
import com.welnerio.common.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.TwitterOAuthServer;

@RunWith(RobolectricTestRunner.class)
public class SocializeTest {

    /**
     * The callback scheme given to Initialize; deliverCallback asserts that a URL with it resolves
     * to OnTwitterLoginActivity.
     */
    private static final String SCHEMA = "seac02ocr://";
    /** TwitterBridge builds its twitter4j client once, so one server serves every test. */
    private static TwitterOAuthServer twitterServer;

    private Activity activity;

    @Before
    public void launchGame() throws Exception {
        // Created by the first test and kept for all the later ones.
        if (twitterServer == null) {
            twitterServer = new TwitterOAuthServer();
        }
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The browser's callback reaches the activity that the manifest names for it. */
    private void deliverCallback(String callback) {
        // The BROWSABLE category matches what a browser sends, so resolveActivity checks the
        // manifest's filter as a device would.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(callback)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(OnTwitterLoginActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Robolectric.buildActivity(OnTwitterLoginActivity.class, intent).create();
    }

    @Test
    public void twitterLoginLogsInOnceUntilLogout() throws Exception {
        TwitterBridge.Initialize("key", "secret", SCHEMA);
        UnityHost.await("AndroidTwitterApi.OnTwitterInitialize(");

        TwitterBridge.Login();
        Intent browser = UnityHost.awaitStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser must open the authentication URL set in that system property, with a request
        // token.
        assertTrue(browser.getDataString().startsWith(System.getProperty("twitter4j.oauth.authenticationURL") + "?oauth_token="));
        deliverCallback(TwitterOAuthServer.followRedirect(browser.getDataString()));
        String login = UnityHost.await("AndroidTwitterApi.OnTwitterLogin(");
        JSONObject json = new JSONObject(UnityHost.argument(login));
        // The login JSON must carry a non-empty access token and secret.
        assertFalse(json.getString("access_token").isEmpty());
        assertFalse(json.getString("access_token_secret").isEmpty());

        UnityPlayer.messages.clear();
        TwitterBridge.Login();
        // While logged in, Login sends the same message again from stored tokens and opens no
        // browser.
        assertEquals(login, UnityPlayer.messages.get(0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        TwitterBridge.Logout();
        UnityHost.await("AndroidTwitterApi.OnTwitterLogout(");
        TwitterBridge.Login();
        // After logout, Login opens the browser again.
        UnityHost.awaitStartedActivity(activity);
    }

    @Test
    public void twitterWrongVerifierSendsErrorAndStoresNothing() throws Exception {
        TwitterBridge.Initialize("key", "secret", SCHEMA);
        TwitterBridge.Login();
        String callback = TwitterOAuthServer.followRedirect(UnityHost.awaitStartedActivity(activity).getDataString());
        // ".*" runs to the end of the URL, so the verifier becomes "wrong" whatever follows it.
        deliverCallback(callback.replaceFirst("oauth_verifier=.*", "oauth_verifier=wrong"));
        UnityHost.await("AndroidTwitterApi.OnTwitterError(");
        // A failed token exchange writes nothing to TwitterPref.
        assertTrue(activity.getSharedPreferences("TwitterPref", 0).getAll().isEmpty());
    }

    private ShadowActivity.IntentForResult googleLogin() {
        GooglePlusBridge.Initialize("server-id");
        GooglePlusBridge.Login();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must be RC_SIGN_IN, which is the code UnityPlayerActivity checks for.
        assertEquals(GooglePlusBridge.RC_SIGN_IN, signIn.requestCode);
        assertEquals("server-id", signIn.intent.getStringExtra(GoogleSignInApi.EXTRA_SERVER_ID));
        return signIn;
    }

    @Test
    public void googleLoginSendsIdTokenAndLogoutSignsOut() throws Exception {
        ShadowActivity.IntentForResult signIn = googleLogin();
        // Initialize sends OnGoogleInitialize before any login.
        assertTrue(UnityPlayer.messages.contains("AndroidGoogleApi.OnGoogleInitialize()"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "id-token"));
        // The ID token from the result becomes the message argument.
        assertTrue(UnityPlayer.messages.contains("AndroidGoogleApi.OnGoogleLogin(id-token)"));

        // The client is connected after sign-in; Logout disconnects it and tells Unity.
        assertTrue(GooglePlusBridge.apiClient.isConnected());
        GooglePlusBridge.Logout();
        assertFalse(GooglePlusBridge.apiClient.isConnected());
        assertTrue(UnityPlayer.messages.contains("AndroidGoogleApi.OnGoogleLogout()"));
    }

    @Test
    public void googleCancelledSignInSendsNothing() {
        ShadowActivity.IntentForResult signIn = googleLogin();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // The one message is the one Initialize sends, as the login test shows; a cancelled result
        // adds nothing.
        assertEquals(1, UnityPlayer.messages.size());
    }
}
