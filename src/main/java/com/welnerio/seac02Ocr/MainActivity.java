/*
 * Shows the OCR view for a URL and token passed as intent extras, and reports a recognized string
 * back to Unity. onCreate checks both extras through intentIsValid before inflating the layout.
 * When recognition succeeds, the text and picture path are joined, sent to the Unity OCR receiver,
 * and the activity closes.
 */
package com.welnerio.seac02Ocr;

import android.app.Activity;
import android.os.Bundle;

import com.welnerio.common.DebugLogger;
import com.welnerio.common.UnityMessenger;
import com.norrelin.textrecognition.bridge.OcrBrigeView;
import com.norrelin.textrecognition.listeners.OcrListener;

public class MainActivity
        extends Activity
        implements OcrListener {


    /**
     * Static, so every instance of this activity shares one messenger bound to the same Unity
     * receiver name.
     */
    private static final UnityMessenger unityMessenger = new UnityMessenger(Config.OCR.Unity.Receiver);
    private DebugLogger logger = new DebugLogger("OCR MainActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(intentIsValid()) {
            setContentView(R.layout.activity_main);
            final OcrBrigeView ocrSeacView = (OcrBrigeView) findViewById(R.id.ocr_view);
            ocrSeacView.setup(getUrl(), getToken());
            ocrSeacView.setListener(this);
        } else {
            logger.Log("Invalid intent: " + getIntent().toString());
            // Closing right away means the caller gets no recognition message at all.
            finish();
        }
    }

    @Override
    public void onOcrStringRecognized(String pathPic, String recognizedText) {

        final String payLoad = buildPayload(pathPic, recognizedText);
        logger.Log("OCR String Recognized: " + payLoad);

        unityMessenger.SendMessage(Config.OCR.Unity.StringRecognizedMessage, payLoad);
        finish();
    }

    private boolean intentIsValid() {
        // A missing extra reads as empty through the default value, so either absent extra fails
        // the check.
        return !(getUrl().isEmpty()) && !(getToken().isEmpty());
    }

    private String getUrl() {
        return getIntent().getExtras().getString(Seac02OcrBridge.UrlPayloadIdentifier, "");
    }

    private String getToken() {
        return getIntent().getExtras().getString(Seac02OcrBridge.TokenPayloadIdentifier, "");
    }

    private String buildPayload(String pathPic, String recognizedText) {
        // The recognized text comes first: text "abc" and picture "/p.png" give "abc;/p.png".
        return recognizedText + ";" + pathPic;
    }
}
