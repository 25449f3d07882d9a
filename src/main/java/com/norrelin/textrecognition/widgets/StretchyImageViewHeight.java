/*
 * ImageView that takes its height from the height spec and sets its width from the drawable's
 * aspect ratio, ignoring the width spec. Without a drawable it measures like a plain ImageView.
 */
package com.norrelin.textrecognition.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchyImageViewHeight extends ImageView {

	public StretchyImageViewHeight(Context context) {
		super(context);
	}

	public StretchyImageViewHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StretchyImageViewHeight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = this.getDrawable();

		if (d != null) {
			// width follows the given height at the drawable's aspect ratio
			int height = MeasureSpec.getSize(heightMeasureSpec);
			// The multiplication comes before the integer division: height 300 with a 200x100
			// drawable gives 300*200/100 = 600.
			int width = height * d.getIntrinsicWidth() / d.getIntrinsicHeight();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
