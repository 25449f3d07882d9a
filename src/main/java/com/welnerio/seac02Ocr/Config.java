/*
 * Names of the Unity receiver and method that OCR results are sent to.
 */
package com.welnerio.seac02Ocr;

public class Config {

    public static class OCR {
        public static class Unity {
            public static final String Receiver = "Seac02OCRBridge";
            public static final String StringRecognizedMessage = "OnStringRecognized";
        }
    }
}
