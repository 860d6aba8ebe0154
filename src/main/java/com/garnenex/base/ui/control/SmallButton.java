/*
 * Image button with a theme-supplied default style.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public class SmallButton extends AppCompatImageButton {
  public SmallButton(Context context) {
    this(context, null);
  }

  public SmallButton(Context context, AttributeSet attrs) {
    // Falls back to the theme's smallButton attribute, so XML-inflated buttons get that style
    // without naming one.
    this(context, attrs, R.attr.smallButton);
  }

  public SmallButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
