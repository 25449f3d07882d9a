/*
 * ImageView that keeps the normal measurement, then recomputes one side so the view keeps its
 * image's aspect ratio, using the background when no image is set. The side whose spec is not
 * EXACTLY is derived from the other side. When both or neither side is exact, the superclass
 * result stands.
 */
package com.norrelin.textrecognition.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchyImageView extends ImageView {

    public StretchyImageView(Context context) {
        super(context);
    }

    public StretchyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // original width to height ratio of image resource
        float imageSideRatio = 0;
        // With neither an image nor a background, the method returns early and the superclass
        // measurement is kept.
        Drawable imgDrawable = getDrawable() != null ? getDrawable() : getBackground();

        if (imgDrawable == null) {
            return;
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // original dimension properties
            float originalWidth = imgDrawable.getIntrinsicWidth();
            // A zero or negative intrinsic size counts as 1 (drawables without one, such as
            // colors, report -1). For example, a 200x100 image gives ratio 2.0, and a color gives
            // ratio 1.
            float originalHeight = imgDrawable.getIntrinsicHeight();

            // ratio of both-side dimensions
            imageSideRatio = (originalWidth <= 0 ? 1 : originalWidth)
                    / (originalHeight <= 0 ? 1 : originalHeight);

            boolean resizeWidth = widthMode != MeasureSpec.EXACTLY;
            boolean resizeHeight = heightMode != MeasureSpec.EXACTLY;


            // padding values
            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();


            // only one side can be relative to its original dimension values
            int measureWidth = getMeasuredWidth();
            int measureHeight = getMeasuredHeight();

            // Example: measured height 110, vertical padding 10 and ratio 2.0 give content width
            // (110-10)*2 = 200, then the horizontal padding is added back.
            if (resizeWidth && !resizeHeight) {
                // resize width
                int newWidth = (int) ((measureHeight - vPadding) * imageSideRatio);

                setMeasuredDimension(newWidth + hPadding, measureHeight);

            } else if (resizeHeight && !resizeWidth) {
                // resize height
                int newHeight = (int) ((measureWidth - hPadding) / imageSideRatio);
                // Example: measured width 320, horizontal padding 20 and ratio 2.0 give content
                // height 300/2 = 150, then the vertical padding is added back.
                setMeasuredDimension(measureWidth, newHeight + vPadding);

            }
        }
    }
}
