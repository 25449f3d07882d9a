/*
 * Subclass of OcrCameraView with only the constructor that layout XML inflation uses.
 */
package com.norrelin.textrecognition.bridge;

import android.content.Context;
import android.util.AttributeSet;

import com.norrelin.textrecognition.OcrCameraView;

public class SeacBridgeView extends OcrCameraView {

	public SeacBridgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
