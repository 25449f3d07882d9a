/*
 * Exposes the OcrView constructors plus its setListener and setup methods on a public subclass;
 * each member only passes its arguments unchanged to the superclass.
 */
package com.norrelin.textrecognition.bridge;

import android.content.Context;
import android.util.AttributeSet;

import com.norrelin.textrecognition.OcrView;
import com.norrelin.textrecognition.listeners.OcrListener;

public class OcrBrigeView extends OcrView {
	public OcrBrigeView(Context context) {
		super(context);
	}

	public OcrBrigeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OcrBrigeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void setListener(OcrListener _listener) {
		super.setListener(_listener);
	}

	@Override
	public void setup(String username, String apikey) {
		super.setup(username, apikey);
	}
}
