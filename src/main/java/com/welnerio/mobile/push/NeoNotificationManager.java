/*
 * Builds and posts push notifications and clears posted ones. sendNotification reads content_title
 * and content_text from the message bundle and posts only when both are non-empty; tapping the
 * notification fires an activity intent whose action is the package name plus .START_GAME. Icons
 * are found by drawable name at run time, and every notification uses ID 0, so a new message
 * replaces the one still shown. clearAllNotifications needs the Unity activity to be current,
 * while sendNotification works from any context, such as the listener service.
 */
package com.welnerio.mobile.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.welnerio.common.DebugLogger;
import com.unity3d.player.UnityPlayer;

public class NeoNotificationManager {
    public final static String INTENT_ACTION_START_GAME = "START_GAME";
    private static final int REQUEST_CODE_UNITY_ACTIVITY = 1001; // arbitrary request code number

    private static DebugLogger logger = new DebugLogger(NeoNotificationManager.class.getName());

    public static void clearAllNotifications() {

        logger.Log("clearAllNotifications");

        // Requires UnityPlayer.currentActivity to be set; cancelAll removes every notification
        // this app has posted.
        NotificationManager nm = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Builds and sends notification on the context using the given message data.
     *
     * @param context     current context
     * @param messageData push message data
     */
    public static void sendNotification(Context context, Bundle messageData) {
        logger.Log("Entered sendNotification");

        // The intent action is the package name followed by .START_GAME
        String intentActionName = context.getPackageName() + "." + INTENT_ACTION_START_GAME;
        logger.Log("Sending Intent: " + intentActionName);

        // The intent has no explicit component, so it reaches the activity that declares this
        // action, for example com.example.app.START_GAME for package com.example.app; CLEAR_TOP
        // drops activities above an existing instance instead of stacking a new one.
        Intent intent = new Intent(intentActionName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The fixed request code plus FLAG_UPDATE_CURRENT reuses one PendingIntent for every
        // notification rather than creating a new one each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE_UNITY_ACTIVITY,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // getString returns null for an absent key, which the checks below treat like an empty
        // value, so nothing is posted.
        String title = messageData.getString("content_title");
        String text = messageData.getString("content_text");

        //Must be valid
        if (title != null && !title.isEmpty()) {
            if (text != null && !text.isEmpty()) {
                Resources resources = context.getResources();

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The ticker falls back to an empty string when the payload lacks it.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent)
                        .setTicker(messageData.getString("ticker", ""))
                        .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                        .setLargeIcon(buildLargeIcon(resources, context))
                        .setColor(0xffff0000) // Android 5.0 - notification color around small icon
                        .setSmallIcon(buildSmallIcon(resources, context));

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                logger.Log("Notification send");
                // The fixed ID 0 means each new push replaces the previous notification instead of
                // adding another.
                notificationManager.notify(0 /* ID of notification */, builder.build());
            }
        }
    }

    private static Bitmap buildLargeIcon(Resources resources, Context context)
    {
        // Looks the drawable up by name in the app's own package; getIdentifier returns 0 if no
        // app_icon drawable exists.
        int largeIconId = resources.getIdentifier("app_icon", "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(resources, largeIconId);
    }

    private static int buildSmallIcon(Resources resources, Context context)
    {
        int smallIcon = resources.getIdentifier("app_icon", "drawable", context.getPackageName());

        // From API 21 (LOLLIPOP) on, a separate notification_icon drawable is used as the small
        // icon; on older levels app_icon is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallIcon = resources.getIdentifier("notification_icon", "drawable", context.getPackageName());
        }

        return smallIcon;
    }
}
