/*
 * Starts the OCR activity from the Unity activity, passing the URL and token as intent extras
 * under the same two key fields that MainActivity reads back.
 */
package com.welnerio.seac02Ocr;

import android.app.Activity;
import android.content.Intent;

import com.welnerio.common.DebugLogger;

public class Seac02OcrBridge {

    private static DebugLogger logger = new DebugLogger(Seac02OcrBridge.class);

    public static String UrlPayloadIdentifier = "url";
    public static String TokenPayloadIdentifier = "token";

    public static void startOCR(String url, String token) {
        logger.Log("Start OCR [URL: " + url + "]");
        invokeOCRActivity(url, token);
    }

    private static void invokeOCRActivity(final String url, final String token) {
        final Activity unityActivity = com.welnerio.common.MainActivity.getActivity();
        // Started through the Unity activity rather than the application context, so no
        // FLAG_ACTIVITY_NEW_TASK is needed.
        final Intent ocrIntent = new Intent(unityActivity.getApplicationContext(), MainActivity.class);
        ocrIntent.putExtra(UrlPayloadIdentifier, url);
        ocrIntent.putExtra(TokenPayloadIdentifier, token);
        unityActivity.startActivity(ocrIntent);
    }
}
