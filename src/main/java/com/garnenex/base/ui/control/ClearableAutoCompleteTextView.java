/*
 * An autocomplete text field that shows a clear icon as its right compound drawable while it is
 * focused and holds text, and empties the text when a touch is released over the icon area. The
 * icon comes from a styled attribute. The text watcher and onFocusChanged both add or remove it,
 * comparing the current right drawable first. onTouchEvent handles the tap; clearing the text
 * fires the watcher, which then hides the icon.
 */
package com.garnenex.base.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.app.res.Attributes;
import com.garvimex.uscellular.android.R;

public class ClearableAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Read from attribute 0; when null, the watcher and the tap check do nothing.
     */
    Drawable clearDrawable;

    public ClearableAutoCompleteTextView(Context context) {
        this(context, null, 0);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        // Passes the library's default style attribute so a theme can supply the clear icon
        // without a layout attribute.
        this(context, attrs, R.attr.clearableAutoCompleteTextViewStyle);
    }

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                Attributes.Styleable.clearableAutoCompleteTextView, defStyleAttr, 0);
        clearDrawable = a.getDrawable(0);

        invalidate();

        a.recycle();

        addTextChangedListener(clearButtonWatcher);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // An unfocused field never shows the icon, so taps there are passed straight on.
        if (!isFocused()) return super.onTouchEvent(motionEvent);

        // Clear the text when the clear icon is tapped
        if (clearDrawable != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            int clearButtonWidth = clearDrawable.getMinimumWidth();
            float x = motionEvent.getX();

            // The hit area is the rightmost strip as wide as the icon's minimum width, e.g. width
            // 400 and icon 48 accept x from 352 to 400.
            if (x >= getWidth() - clearButtonWidth && x <= getWidth()) {
                // Clearing triggers afterTextChanged with an empty text, which removes the icon;
                // the event still goes on to the superclass.
                setText("");
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    private TextWatcher clearButtonWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable s) {
            // Changes made while unfocused are ignored; onFocusChanged shows the icon when focus
            // returns.
            if (!hasFocus()) return;
            if (clearDrawable == null) return;

            // Index 2 is the right drawable, and the other three are passed back unchanged; the
            // null check avoids resetting the drawables on every keystroke.
            if (s.length() > 0 && getCompoundDrawables()[2] == null) {
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                        getCompoundDrawables()[1],
                        clearDrawable,
                        getCompoundDrawables()[3]);
            } else if (s.length() == 0 && getCompoundDrawables()[2] != null) {
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                        getCompoundDrawables()[1],
                        null,
                        getCompoundDrawables()[3]);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    };

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        // Gaining focus with text shows the icon; losing focus always hides it, so an unfocused
        // field never shows it.
        if (hasFocus) {
            if (getCompoundDrawables()[2] == null && getText().length() > 0) {
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                        getCompoundDrawables()[1],
                        clearDrawable,
                        getCompoundDrawables()[3]);
            }
        } else {
            if (getCompoundDrawables()[2] != null) {
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                        getCompoundDrawables()[1],
                        null,
                        getCompoundDrawables()[3]);
            }
        }
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
    }
}
