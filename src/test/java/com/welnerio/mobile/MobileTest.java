/*
 * Tests push registration, push notifications and immersive mode against a freshly launched
 * UnityPlayerActivity. Registration happens in two steps: GcmBridge.Register, or the token-refresh
 * service, starts RegistrationIntentService, and runRegistration runs that service and waits for
 * the token sent to Unity. Push messages are delivered by building NeoGcmListenerService with a
 * RECEIVE intent, and the notification manager's shadow shows what was posted.
 */
package com.welnerio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import com.unity3d.player.UnityPlayer;
import com.welnerio.UnityHost;
import com.welnerio.common.UnityPlayerActivity;
import com.welnerio.mobile.push.GcmBridge;
import com.welnerio.mobile.push.NeoGcmListenerService;
import com.welnerio.mobile.push.NeoInstanceIDListenerService;
import com.welnerio.mobile.push.NeoNotificationManager;
import com.welnerio.mobile.push.registration.RegistrationIntentService;
import com.welnerio.seac02Ocr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileTest {

    private Activity activity;

    @Before
    public void launchGame() {
        // The list is static and shared by every test, so it is cleared before the launch and
        // anything the launch sends stays visible.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private String stored(String key) {
        // A missing key reads as "", so a value that was never written and an empty one look the
        // same.
        return activity.getSharedPreferences("GcmPref", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Android runs the registration service that was started, as it would on a device. */
    private String runRegistration() throws InterruptedException {
        Intent started = shadowOf(activity).getNextStartedService();
        // Fails here if the recorded service is anything other than RegistrationIntentService.
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        return UnityHost.argument(UnityHost.await("GCMReceiver.OnRegistered("));
    }

    @Test
    public void registerFetchesStoresAndSendsTokenThenSendsStoredOne() throws Exception {
        GcmBridge.Register("1234");
        String token = runRegistration();
        // The token is expected to begin with the sender ID and a colon, as in "1234:...".
        assertTrue(token.startsWith("1234:"));
        assertEquals(token, stored("TOKEN"));

        UnityPlayer.messages.clear();
        GcmBridge.Register("1234");
        // With a token already stored, Register starts no service and sends that token at once as
        // the first message.
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals("GCMReceiver.OnRegistered(" + token + ")", UnityPlayer.messages.get(0));
    }

    @Test
    public void registerWithEmptySenderDoesNothing() {
        GcmBridge.Register("");
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(UnityPlayer.messages.isEmpty());
        // An empty sender ID is not even stored.
        assertEquals("", stored("SENDER_ID"));
    }

    @Test
    public void tokenRefreshSendsNewTokenWhileGameIsClosed() throws Exception {
        GcmBridge.Register("1234");
        String first = runRegistration();
        UnityPlayer.messages.clear();
        // A null currentActivity acts as a game that is not running; the refresh must still
        // register and store the token.
        UnityPlayer.currentActivity = null;

        // Flags 0 and start ID 1; the refresh service then starts the registration service again.
        Robolectric.buildService(NeoInstanceIDListenerService.class, new Intent()).create().startCommand(0, 1);
        String second = runRegistration();
        // A refresh must yield a new token, which replaces the stored one.
        assertNotEquals(first, second);
        assertEquals(second, stored("TOKEN"));
    }

    private List<Notification> receive(Bundle message) {
        // The push arrives as the RECEIVE action, with the message as extras and "from" set to the
        // sender ID.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(message).putExtra("from", "1234");
        Robolectric.buildService(NeoGcmListenerService.class, push).create().startCommand(0, 1);
        return shadowOf(notificationManager()).getAllNotifications();
    }

    private Bundle message(String title, String text) {
        Bundle message = new Bundle();
        message.putString("content_title", title);
        message.putString("content_text", text);
        message.putString("ticker", "Ticker");
        return message;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessagePostsNotificationThatOpensGame() {
        List<Notification> posted = receive(message("Title", "Text"));

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Ticker", notification.tickerText.toString());
        assertEquals(R.drawable.notification_icon, notification.icon);
        assertNotNull(notification.getLargeIcon());

        // getSavedIntent gives the intent wrapped in the PendingIntent; its action must resolve
        // through the manifest to UnityPlayerActivity, so a tap opens the game.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.welnerio.seac02Ocr.START_GAME", tap.getAction());
        assertEquals(UnityPlayerActivity.class.getName(),
                activity.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void pushMessageWithoutTitleOrTextPostsNothing() {
        // receive returns every notification posted so far, so both calls being empty shows that a
        // null title and an empty text each post nothing.
        assertTrue(receive(message(null, "Text")).isEmpty());
        assertTrue(receive(message("Title", "")).isEmpty());
    }

    @Test
    public void clearAllNotificationsLeavesNone() {
        receive(message("Title", "Text"));
        NeoNotificationManager.clearAllNotifications();
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    @Test
    public void immersiveModeHidesSystemBars() {
        View view = activity.getWindow().getDecorView();
        ImmersiveMode.Activate(view);
        int flags = view.getSystemUiVisibility();
        // Only the three flags are masked in, so other visibility bits do not affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }
}
