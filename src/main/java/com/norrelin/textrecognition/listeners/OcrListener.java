/*
 * Callback interface whose one method takes two strings: a picture path and recognized text.
 */
package com.norrelin.textrecognition.listeners;

public interface OcrListener {
	void onOcrStringRecognized(String pathPic, String recognizedText);
}
