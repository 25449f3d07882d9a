/*
 * TextView whose setTypeface(Typeface, int) override discards the given face and installs the
 * FontManager face for the style. Bold, bold-italic and italic are matched; any other style falls
 * back to the normal face.
 */
package com.norrelin.textrecognition.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SeacTextView extends TextView {

    public SeacTextView(Context context) {
        super(context);
        init(context);
    }

    public SeacTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeacTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Empty hook that each constructor calls after the superclass constructor.
     */
    public void init(Context context) {
    }

    @Override
    public void setTypeface(Typeface tf, int style) {

        // Skipped while isInEditMode is true, so FontManager never loads fonts in that mode.
        if (!isInEditMode()) {
            if (style == Typeface.BOLD) {
                super.setTypeface(FontManager.getInstance(getContext()).typeBold);
            } else if (style == Typeface.BOLD_ITALIC) {
                super.setTypeface(FontManager.getInstance(getContext()).typeBoldItalic);
            } else if (style == Typeface.ITALIC) {
                super.setTypeface(FontManager.getInstance(getContext()).typeItalic);
            } else {
                super.setTypeface(FontManager.getInstance(getContext()).typeNormal);
            }
        }
    }
}
