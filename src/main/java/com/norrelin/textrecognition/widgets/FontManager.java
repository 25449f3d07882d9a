/*
 * Lazily created singleton that loads four Typefaces from the app's assets. The setTypeface
 * overrides of CustomInputText, SeacButton and SeacTextView read them through public fields.
 */
package com.norrelin.textrecognition.widgets;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
    public static final String FONT_PATH = "fonts/Roboto-Condensed-webfont.ttf";
    public static final String FONT_PATH_BOLD = "fonts/Roboto-BoldCondensed-webfont.ttf";
    public static final String FONT_PATH_BOLD_ITALIC = "fonts/Roboto-BoldCondensedItalic-webfont.ttf";
    public static final String FONT_PATH_ITALIC = "fonts/Roboto-Italic-webfont.ttf";

    private static FontManager instance;

    public Typeface typeBold = null;
    public Typeface typeNormal = null;
    public Typeface typeBoldItalic = null;
    public Typeface typeItalic = null;

    /**
     * All four faces are loaded together; if an asset cannot be loaded, createFromAsset throws and
     * no instance is stored.
     */
    private FontManager(Context c) {
        typeBold = Typeface.createFromAsset(c.getAssets(), FONT_PATH_BOLD);
        typeNormal = Typeface.createFromAsset(c.getAssets(), FONT_PATH);
        typeBoldItalic = Typeface.createFromAsset(c.getAssets(), FONT_PATH_BOLD_ITALIC);
        typeItalic = Typeface.createFromAsset(c.getAssets(), FONT_PATH_ITALIC);
    }

    /**
     * Not synchronized. The Context of the first call loads the fonts; the Context passed on later
     * calls is ignored.
     */
    public static FontManager getInstance(Context c) {
        if (instance == null) {
            instance = new FontManager(c);
        }
        return instance;
    }
}
