/*
 * Static Twitter OAuth login for Unity built on twitter4j, with credentials kept in private
 * preferences. Initialize must run first: it stores the consumer key, secret and callback scheme,
 * opens the preferences and creates the client once. Login either reports stored credentials at
 * once or, on a new thread, fetches a request token and opens the authentication page. The
 * callback arrives through SetIntent, which trades the verifier for an access token on another
 * thread, stores it and sends it to Unity as JSON.
 */
package com.welnerio.socialize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.welnerio.common.DebugLogger;
import com.welnerio.common.MainActivity;
import com.welnerio.common.UnityMessenger;

import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterBridge {

    // Preference Constants
    private static final String PREF_NAME = "TwitterPref";

    private static final String PREF_KEY_OAUTH_TOKEN = "twitter_oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "twitter_oauth_secret";

    // Twitter oauth callback parameter
    private static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

    // Twitter
    private static Twitter twitter;
    /**
     * Set by startLogin and read by SetIntent, so a callback is exchanged against the most recent
     * request token.
     */
    private static RequestToken requestToken;

    // Shared Preferences
    private static SharedPreferences mSharedPreferences;

    // App Specific
    private static String mIntentSchema;
    private static Uri uri;
    private static String mConsumerKey;
    private static String mConsumerSecret;

    private static AccessToken accessToken;
    private static UnityMessenger unity = new UnityMessenger(Config.Twitter.UnityReceiver);
    private static DebugLogger logger = new DebugLogger("TwitterBridge");

    /**
     * True from Login until any callback reaches SetIntent; it stays true after Login reports
     * stored credentials.
     */
    public static boolean PendingLogin = false;

    public static void Initialize(String consumerKey, String consumerSecret, String intentSchema) {

        mIntentSchema = intentSchema;
        mConsumerKey = consumerKey;
        mConsumerSecret = consumerSecret;

        mSharedPreferences = MainActivity.getActivity()
                .getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        initTwitter();
        unity.SendMessage("OnTwitterInitialize");
    }

    public static void Login() {

        PendingLogin = true;

        // Both the stored token and the stored secret must be non-empty; then no network call is
        // made.
        if (isAlreadyLoggedIn()) {

            try {
                unity.SendMessage("OnTwitterLogin", accessTokenJson());

            } catch (Exception e) {
                onError(e);
            }

        } else {

            // twitter4j calls the network, which Android forbids on the main thread, so the
            // request runs on its own thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    startLogin();
                }

            }).start();
        }
    }

    public static void Logout() {
        logout();
        unity.SendMessage("OnTwitterLogout");
    }

    public static void SetIntent(final Intent intent) {

        PendingLogin = false;
        uri = intent.getData();

        // Only callbacks whose data starts with the configured scheme are exchanged; others are
        // dropped without any message to Unity.
        if (uri != null && uri.toString().startsWith(mIntentSchema)) {

            new Thread(new Runnable() {

                @Override
                public void run() {

                    String verifier = intent.getData().getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);

                    try {

                        accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                        SharedPreferences.Editor e = mSharedPreferences.edit();
                        e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                        e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());

                        // apply updates the in-memory values at once, so accessTokenJson below
                        // already reads the new token and secret.
                        e.apply();

                        unity.SendMessage("OnTwitterLogin", accessTokenJson());

                    } catch (Exception e) {

                        // Any failure wipes the stored credentials before the error goes to Unity.
                        logout();
                        onError(e);
                    }

                }
            }).start();


        }
    }


    private static void initTwitter() {

        // Created once: a later Initialize with other keys keeps the first client and its keys.
        if(twitter == null) {
            twitter = new TwitterFactory(config()).getInstance();
        }
    }

    private static Configuration config() {

        return new ConfigurationBuilder().setOAuthConsumerKey(mConsumerKey)
                .setOAuthConsumerSecret(mConsumerSecret).setJSONStoreEnabled(true).build();
    }

    /**
     * Builds the JSON from the stored preferences, not from the accessToken field, with keys
     * access_token and access_token_secret. Empty values are sent when nothing is stored, and an
     * error yields an empty string.
     */
    private static String accessTokenJson() {

        String s = "";

        try {

            JSONObject json = new JSONObject();
            json.put("access_token",mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, ""));
            json.put("access_token_secret",mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, ""));

            s = json.toString();

        } catch (Exception e) {
            onError(e);
        }

        return s;
    }

    private static String callbackUrl() {
        return mIntentSchema +  MainActivity.getActivity().getPackageName();
    }

    private static boolean isAlreadyLoggedIn() {

        return !mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "").isEmpty()
                && !mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "").isEmpty();
    }

    private static void startLogin() {

        // Clears stored credentials and any access token left on the client before a new request
        // token is fetched.
        logout();

        try {

            requestToken = twitter.getOAuthRequestToken(callbackUrl());
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL()));
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MainActivity.getActivity().startActivity(i);

        } catch (TwitterException e) {
            onError(e);
        }
    }

    /**
     * Clears the stored credentials. initTwitter keeps the existing Twitter instance, and the access
     * token of the last login is dropped from it: twitter4j refuses a new request token while it holds one.
     */
    private static void logout() {
        clearPrefs();
        initTwitter();
        twitter.setOAuthAccessToken(null);
    }

    private static void clearPrefs() {

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(PREF_KEY_OAUTH_TOKEN);
        editor.remove(PREF_KEY_OAUTH_SECRET);
        editor.apply();
    }

    private static void onError(Exception e) {
        // Unity receives the exception's toString, class name included.
        unity.SendMessage("OnTwitterError", e.toString());
    }

}
