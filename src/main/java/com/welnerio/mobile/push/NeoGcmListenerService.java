/*
 * Receives incoming GCM push messages, logs the sender and payload, and hands the data bundle to
 * NeoNotificationManager, which posts a notification only when the bundle has a title and text.
 */
package com.welnerio.mobile.push;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.welnerio.common.DebugLogger;

public class NeoGcmListenerService extends GcmListenerService {
    private static DebugLogger logger = new DebugLogger(NeoGcmListenerService.class.getSimpleName());

    @Override
    public void onMessageReceived(String from, Bundle data) {
        logger.Log("Message Received: from="+from+" data="+data.toString());
        // create and display the notification
        NeoNotificationManager.sendNotification(this, data);
    }
}
