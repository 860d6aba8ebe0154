/*
 * A horizontal action button made of an icon and a label inflated into this FrameLayout, whose
 * background, text color and icon tint follow its enabled state. Every constructor calls
 * initFromAttributes, which fills two-element color arrays from styled attributes or from the app
 * defaults. It then calls setEnabled(true). The overridden setEnabled reads those arrays and both
 * child views, so they must exist before it runs.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.base.helper.ActivityHelper;
import com.garvimex.uscellular.android.R;

public class ActionView extends FrameLayout {

    /**
     * Index 0 holds the enabled color and index 1 the disabled one, and setEnabled picks between
     * them with the same index.
     */
    private int[] backgroundColors;
    /**
     * Same [enabled, disabled] layout, used both for the label color and for the icon's color
     * filter, so icon and text always share a tint.
     */
    private int[] textColors;
    private ImageView iconView;
    private TextView textView;

    public ActionView(Context context) {
        this(context, null, 0);
    }

    public ActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        // Inflates into this view itself, so the lookups below find the children; they must be
        // assigned before setEnabled runs at the end of this method.
        inflate(getContext(), R.layout.action_view, this);

        iconView = (ImageView) findViewById(R.id.action_view_icon);
        textView = (TextView) findViewById(R.id.action_view_text);

        if (attrs != null) {
            // With no attributes both color arrays fall back to the default colors below, since
            // setEnabled(true) reads them.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, Attributes.Styleable.actionView, 0, 0);
            loadBackgroundColors(a);
            loadTextColors(a);
            // Text and icon are read by their index in the styleable array; an absent attribute
            // yields null, which leaves the label empty and the image cleared.
            String text = a.getString(3);
            Drawable icon = a.getDrawable(2);
            // All reads from the TypedArray happen before recycle, since it must not be used
            // afterwards.
            a.recycle();

            textView.setText(text);
            iconView.setImageDrawable(icon);
        } else {
            int defBackground = ActivityHelper.getDefaultColor(getContext());
            int defText = getResources().getColor(R.color.content);
            backgroundColors = new int[]{defBackground, defBackground};
            textColors = new int[]{defText, defText};
        }
        // Applies the enabled colors at once, so a new view is colored even if no caller ever sets
        // its state.
        setEnabled(true);
    }

    private void loadBackgroundColors(TypedArray typedArray) {
        int defColor = ActivityHelper.getDefaultColor(getContext());
        // Attribute 1 is the enabled background and 0 the disabled one; a missing one falls back
        // to the app default, e.g. a view defining only attribute 1 shows that color when enabled
        // and the default color when disabled.
        int enabledColor = typedArray.getColor(1, defColor);
        int disabledColor = typedArray.getColor(0, defColor);
        backgroundColors = new int[]{enabledColor, disabledColor};
    }

    private void loadTextColors(TypedArray typedArray) {
        int defColor = getResources().getColor(R.color.content);
        int enabledColor = typedArray.getColor(5, defColor);
        int disabledColor = typedArray.getColor(4, defColor);
        textColors = new int[]{enabledColor, disabledColor};
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Background, text and icon switch together; e.g. setEnabled(false) takes index 1 from
        // both arrays.
        setBackgroundColor(backgroundColors[enabled ? 0 : 1]);
        textView.setTextColor(textColors[enabled ? 0 : 1]);
        iconView.setColorFilter(textColors[enabled ? 0 : 1]);
    }
}
