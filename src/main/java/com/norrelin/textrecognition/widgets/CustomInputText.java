/*
 * EditText that shows a delete icon on its right while it is enabled and not empty, clears the
 * text when that icon area is touched, and hides the soft keyboard when focus is lost. Every
 * constructor calls init, which registers the view as its own editor-action, focus and touch
 * listener. onTextChanged and setEditable apply the same icon rule. setTypeface swaps any
 * requested face for a FontManager face chosen by style.
 */
package com.norrelin.textrecognition.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrelin.textrecognition.R;

public class CustomInputText extends EditText
        implements TextWatcher, View.OnFocusChangeListener,
        View.OnTouchListener, TextView.OnEditorActionListener {

    public CustomInputText(Context context) {
        super(context);
        init(context);
    }

    public CustomInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomInputText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        // Starts without compound drawables, so the delete icon first appears once text is
        // entered.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.setOnEditorActionListener(this);
        // onEditorAction returns false, so the default handling of this Done action still runs.
        this.setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnFocusChangeListener(this);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // getCompoundDrawables()[2] is the right-hand drawable; when no icon is set it is
            // null, the access throws, and the catch only logs. Example: width 400, right padding
            // 10 and icon width 48 give a clearing zone for x above 342.
            final float x = event.getX();
                // a touch on the right-hand drawable clears the text
                if (x > getWidth() - getPaddingRight() - getCompoundDrawables()[2].getIntrinsicWidth()) {
                    this.setText("");
                }
        } catch (Exception e) {
            Log.e("Custom input", "onTouch error X");
        }

        // Returning false leaves the event to normal EditText handling, so focus and cursor
        // placement still happen.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus is handled; gaining focus leaves the keyboard as it is.
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * This overrides TextView's own onTextChanged hook, which the view calls on each text change,
     * so it runs even though the view is never added as a TextWatcher.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isEnabled()) {
            if (s.toString().length() > 0) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.btn_mypanini_sticker_delete, 0);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    /**
     * Switches focusability and the enabled state together, so a disabled field cannot take focus
     * by touch. It then sets the delete icon by the same rule as onTextChanged.
     */
    public void setEditable(boolean enabled) {
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setEnabled(enabled);
        if (enabled) {
            if (getText().toString().length() > 0) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.btn_mypanini_sticker_delete, 0);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * The tf argument is ignored. BOLD, BOLD_ITALIC and ITALIC get their matching face, and any
     * other style gets the normal face. Nothing is set while isInEditMode is true.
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
