/*
 * Builds each widget in code against a freshly set-up Activity and asserts only on what the widget
 * exposes: compound drawables, alpha, typeface and measured size. The touch helper sends a single
 * ACTION_DOWN. The measure helper gives every image view the same 40 by 20 bitmap with 5 pixels of
 * padding, so each expected size follows from that 2 to 1 ratio.
 */
package com.norrelin.textrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import com.norrelin.textrecognition.widgets.CustomInputText;
import com.norrelin.textrecognition.widgets.FontManager;
import com.norrelin.textrecognition.widgets.SeacButton;
import com.norrelin.textrecognition.widgets.SeacTextView;
import com.norrelin.textrecognition.widgets.StretchyImageView;
import com.norrelin.textrecognition.widgets.StretchyImageViewHeight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void createActivity() {
        // setup() takes the activity through create, start and resume, so widgets get a live
        // context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void touch(CustomInputText input, float x) {
        long now = SystemClock.uptimeMillis();
        // No ACTION_UP follows; the assertions rely on CustomInputText acting on the down event
        // alone.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    @Test
    public void customInputTextShowsClearIconWhileItHasTextAndClearsOnTouch() {
        CustomInputText input = new CustomInputText(activity);
        input.setText("abc");
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // clear icon.
        assertNotNull(input.getCompoundDrawables()[2]);
        input.setText("");
        assertNull(input.getCompoundDrawables()[2]);

        input.setText("abc");
        // A 400-pixel width gives touch positions their meaning: x 10 lands on the text and keeps
        // it, while x 399 lands on the right edge where the icon sits and clears it.
        input.layout(0, 0, 400, 60);
        touch(input, 10);
        assertEquals("abc", input.getText().toString());
        touch(input, 399);
        assertEquals("", input.getText().toString());

        input.setText("abc");
        // Turning editing off hides the icon even while there is text; turning it back on shows
        // the icon again because the text is still "abc".
        input.setEditable(false);
        assertNull(input.getCompoundDrawables()[2]);
        input.setEditable(true);
        assertNotNull(input.getCompoundDrawables()[2]);
    }

    @Test
    public void seacButtonIsHalfOpaqueWhileDisabled() {
        SeacButton button = new SeacButton(activity);
        button.setEnabled(false);
        assertEquals(0.5f, button.getAlpha(), 0);
        button.setEnabled(true);
        assertEquals(1f, button.getAlpha(), 0);
    }

    @Test
    public void textStylesTakeFontManagerFaces() {
        FontManager fonts = FontManager.getInstance(activity);
        SeacTextView text = new SeacTextView(activity);
        // With a null family, only the style chooses the face.
        text.setTypeface(null, Typeface.BOLD);
        assertSame(fonts.typeBold, text.getTypeface());
        text.setTypeface(null, Typeface.ITALIC);
        assertSame(fonts.typeItalic, text.getTypeface());
        // OcrView's layout gives its button textStyle="bold".
        assertSame(fonts.typeBold, ((SeacButton) new OcrView(activity).findViewById(R.id.ocr_shutter)).getTypeface());
    }

    private static void measure(ImageView view, int widthSpec, int heightSpec) {
        // A 40 by 20 bitmap gives a 2 to 1 width to height ratio, and the padding adds 10 on each
        // axis.
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
        view.setPadding(5, 5, 5, 5);
        view.measure(widthSpec, heightSpec);
    }

    @Test
    public void stretchyImageViewsKeepTheDrawablesRatio() {
        StretchyImageView byHeight = new StretchyImageView(activity);
        measure(byHeight, MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(110, MeasureSpec.EXACTLY));
        // An exact height of 110 less 10 padding leaves 100; times 2 gives 200, plus 10 padding
        // gives 210.
        assertEquals(210, byHeight.getMeasuredWidth());
        assertEquals(110, byHeight.getMeasuredHeight());

        StretchyImageView byWidth = new StretchyImageView(activity);
        measure(byWidth, MeasureSpec.makeMeasureSpec(210, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // An exact width of 210 less 10 padding leaves 200; halved gives 100, plus 10 padding
        // gives 110.
        assertEquals(110, byWidth.getMeasuredHeight());

        StretchyImageViewHeight fromHeight = new StretchyImageViewHeight(activity);
        measure(fromHeight, MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // The exact width of 50 is overridden. 600 is the height of 300 times 2, with no padding
        // taken out.
        assertEquals(600, fromHeight.getMeasuredWidth());
    }
}
