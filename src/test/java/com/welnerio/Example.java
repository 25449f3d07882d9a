/*
 * Runs every bridge once, in the game's order, under the PrintedWordsCamera shadow. After each
 * call it plays Android's or the person's part: it runs the started registration service, follows
 * the OAuth redirect into OnTwitterLoginActivity, returns a sign-in result, or launches
 * MainActivity and presses its shutter. UnityHost.await polls until the matching message arrives,
 * so a missing step fails with an AssertionError instead of blocking forever.
 */
package com.welnerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.norrelin.textrecognition.PrintedWordsCamera;
import com.unity3d.player.UnityPlayer;
import com.welnerio.common.UnityPlayerActivity;
import com.welnerio.mobile.ImmersiveMode;
import com.welnerio.mobile.push.GcmBridge;
import com.welnerio.mobile.push.NeoNotificationManager;
import com.welnerio.mobile.push.registration.RegistrationIntentService;
import com.welnerio.seac02Ocr.MainActivity;
import com.welnerio.seac02Ocr.R;
import com.welnerio.seac02Ocr.Seac02OcrBridge;
import com.welnerio.socialize.GooglePlusBridge;
import com.welnerio.socialize.OnTwitterLoginActivity;
import com.welnerio.socialize.TwitterBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.OcrServer;
import standin.TwitterOAuthServer;

/**
 * The example: Unity's part, under Robolectric. It launches the game's activity and calls each bridge
 * once as the game's C# code does; where a flow waits for a person, it takes that step. Each line
 * "Unity <- ..." is a message that Unity receives. Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintedWordsCamera.class)
public class Example {

    @Test
    public void run() throws Exception {
        TwitterOAuthServer twitterServer = new TwitterOAuthServer();
        // startOCR below passes the same token; OcrTest shows that a different token yields no
        // recognition.
        OcrServer ocrServer = new OcrServer("example-token");
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        ImmersiveMode.Activate(game.getWindow().getDecorView());
        // Prints the raw flag bits for reading; MobileTest makes the assertion.
        System.out.println("Immersive mode: system UI flags " + game.getWindow().getDecorView().getSystemUiVisibility());

        GcmBridge.Register("1234");
        // Robolectric only records a started service, so the test takes the intent and runs the
        // service itself.
        Intent registration = shadowOf(game).getNextStartedService();
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        UnityHost.await("GCMReceiver.OnRegistered(");

        TwitterBridge.Initialize("consumer-key", "consumer-secret", "seac02ocr://");
        // Login opens the browser from a worker thread, hence awaitStartedActivity; followRedirect
        // turns the opened URL into the callback URL.
        TwitterBridge.Login();
        // The person approves in the browser, which is sent on to the callback.
        String callback = TwitterOAuthServer.followRedirect(UnityHost.awaitStartedActivity(game).getDataString());
        Robolectric.buildActivity(OnTwitterLoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(callback))).create();
        UnityHost.await("AndroidTwitterApi.OnTwitterLogin(");

        GooglePlusBridge.Initialize("server-id");
        // receiveResult reaches onActivityResult, which UnityPlayerActivity forwards to the
        // bridge; this run checks no Google message.
        GooglePlusBridge.Login();
        // The person picks an account on the sign-in screen.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "id-token-of-the-account"));

        Seac02OcrBridge.startOCR(ocrServer.url(), "example-token");
        // startOCR asks the game to start MainActivity; this builds it from the recorded intent.
        MainActivity ocr = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The person presses the button; the camera sees printed words.
        ocr.findViewById(R.id.ocr_shutter).performClick();
        // The upload runs on a worker thread, so await idles the main looper until the posted
        // result reaches Unity.
        UnityHost.await("Seac02OCRBridge.OnStringRecognized(");

        NeoNotificationManager.clearAllNotifications();
        // UnityPlayer.messages has kept every message sent during the run.
        System.out.println("Unity received " + UnityPlayer.messages.size() + " messages.");
        twitterServer.stop();
        ocrServer.stop();
    }
}
