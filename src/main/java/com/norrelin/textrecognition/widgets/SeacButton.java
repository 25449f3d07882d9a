/*
 * Button that drops to half opacity when disabled and replaces any requested typeface with the
 * FontManager face for the style.
 */
package com.norrelin.textrecognition.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class SeacButton extends Button {


    public SeacButton(Context context) {
        super(context);
        init(context);
    }

    public SeacButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeacButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Empty hook that each constructor calls after the superclass constructor.
     */
    public void init(Context context) {

    }

    @SuppressLint("NewApi")
    @Override
    public void setEnabled(boolean enabled) {
        // setAlpha exists only from API level 11, hence the version check and the NewApi
        // suppression; on older versions a disabled button keeps full opacity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (enabled) {
                setAlpha(1);
            } else {
                setAlpha(0.5f);
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * The tf argument is ignored. BOLD, BOLD_ITALIC and ITALIC map to their matching face, and
     * every other style, NORMAL included, maps to the normal face. In edit mode no typeface is set
     * at all.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {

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
