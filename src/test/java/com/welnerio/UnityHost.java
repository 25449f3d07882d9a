/*
 * Polls for results that arrive on other threads. await idles the main looper and then scans
 * UnityPlayer.messages, sleeping 20 ms between tries, for up to 1000 tries (about 20 s).
 * awaitStartedActivity polls for a started activity for up to 500 tries (about 10 s). Both throw
 * an AssertionError that lists the messages received so far.
 */
package com.welnerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

/** Waits, as Unity and Android would, for what the plug-in sends or starts, running the main looper meanwhile. */
public final class UnityHost {

    public static String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // Idling first runs the main-thread posts made by worker threads, which may be what
            // sends the message.
            shadowOf(Looper.getMainLooper()).idle();
            // The first match in list order wins, so an older message with the same prefix hides a
            // newer one; callers clear the list when that matters.
            for (String message : UnityPlayer.messages) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Unity received no " + prefix + " but " + UnityPlayer.messages);
    }

    /** The message's argument: "receiver.method(argument)". */
    public static String argument(String message) {
        // The argument runs from the first '(' to just before the last character, so
        // "GCMReceiver.OnRegistered(1234:abc)" gives "1234:abc".
        return message.substring(message.indexOf('(') + 1, message.length() - 1);
    }

    /** An activity that the plug-in starts from a worker thread, such as the browser that Twitter's login opens. */
    public static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Each call takes the next recorded start; the looper is not idled here.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started; Unity received " + UnityPlayer.messages);
    }
}
