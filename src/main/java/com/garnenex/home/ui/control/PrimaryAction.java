/*
 * Clickable, focusable row that shows an icon and a title. initView inflates primary_action_layout
 * and finds the text and icon children. Only when attributes are given does it read the title,
 * text colour, icon and icon tint from the styled attributes, using alertPrimaryActionStyle as the
 * default style. setTitle and setImage change the content later; ActionableSpinnerErrorLayout uses
 * them.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garvimex.uscellular.android.R;

public class PrimaryAction extends RelativeLayout {

    public PrimaryAction(Context context) {
        this(context, null);
    }

    public PrimaryAction(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PrimaryAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Assigned in initView, so they are set before any constructor returns.
     */
    ImageView iconView;
    TextView textView;

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.primary_action_layout, this);

        textView = (TextView) findViewById(R.id.primary_action_text);
        iconView = (ImageView) findViewById(R.id.primary_action_icon);

        // Construction from code passes null attrs; then no styled values are read and only the
        // background fallback below applies.
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(
                    attrs, Attributes.Styleable.PRIMARY_ACTION, R.attr.alertPrimaryActionStyle, 0);

            applyTitle(ta);
            applyTextColor(ta);
            applyIcon(ta);

            ta.recycle();
        }

        // Falls back to the alert colour only when no background came from the XML attributes or
        // the style.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.alert));
        }

        // Lets the whole row take focus and clicks, so a listener set on it receives taps.
        setFocusable(true);
        setClickable(true);
    }

    // index 2: title text
    private void applyTitle(TypedArray ta) {
        // hasValue keeps the layout's own text when no title attribute is given.
        if (ta.hasValue(2)) {
            textView.setText(ta.getString(2));
        }
    }

    // index 3: title text color
    private void applyTextColor(TypedArray ta) {
        // A default of -1 marks the colour as unset, and the text keeps the colour from the
        // layout.
        int textColor = ta.getColor(3, -1);
        if (textColor != -1) textView.setTextColor(textColor);
    }

    // index 1: icon drawable, index 4: icon tint
    private void applyIcon(TypedArray ta) {
        ImageView iconView = (ImageView) findViewById(R.id.primary_action_icon);

        if (ta.hasValue(1)) {
            iconView.setImageDrawable(ta.getDrawable(1));
        }

        int imageColor = ta.getColor(4, -1);
        if (imageColor != -1) iconView.setColorFilter(imageColor);
    }

    public void setTitle(String title) {
        textView.setText(title);
    }

    /**
     * Passing null clears the icon.
     */
    public void setImage(Drawable image) {
        iconView.setImageDrawable(image);
    }
}
