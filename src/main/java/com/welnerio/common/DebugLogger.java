/*
 * Writes debug-level messages to the Android log under a per-instance tag, but only while the
 * shared static DEBUG_MODE flag is true.
 */
package com.welnerio.common;

import android.util.Log;

public class DebugLogger {
    /**
     * Static and mutable, so setting it to false silences every logger at once.
     */
    public static boolean DEBUG_MODE = true;

    private String logTag;

    public DebugLogger(Object object) {
        logTag = object.getClass().toString();
    }

    public DebugLogger(String tag) {
        logTag = tag;
    }

    public void Log(String message) {
        if(DEBUG_MODE) {
            Log.d(logTag, message);
        }
    }
}
