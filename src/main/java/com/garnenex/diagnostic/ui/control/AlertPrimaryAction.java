/*
 * A clickable row for an alert's main action: it inflates a title and an icon into itself and
 * styles them from XML attributes. All styling happens once in the constructor; afterwards the
 * setters replace the title text, the title typeface or the icon image on the same inflated views.
 */
package com.garnenex.diagnostic.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garvimex.uscellular.android.R;

public class AlertPrimaryAction extends RelativeLayout {

  TextView titleView;

  public AlertPrimaryAction(Context context) {
    this(context, null, R.attr.alertLayoutStyle);
  }

  public AlertPrimaryAction(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.alertLayoutStyle);
  }

  public AlertPrimaryAction(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.alert_fragment_primary_action_layout, this);
    titleView = (TextView) findViewById(R.id.alert_primary_action_text);

    if (attrs != null) {
      Resources.Theme t = context.getTheme();
      // Resolves the attributes with alertPrimaryActionStyle as the default style, so XML values
      // win and the style fills in the rest; the indices read below must match the order of
      // attrGroup8.
      TypedArray ta = t.obtainStyledAttributes(attrs, Attributes.Styleable.attrGroup8,R.attr.alertPrimaryActionStyle , 0);

      // Indices into the styleable array: 0 background, 1 icon, 2 title, 3 text color, 4 icon tint
      if (ta.hasValue(2)) {
        titleView.setText(ta.getString(2));
      }

      int textColor = ta.getColor(3, -1);

      // -1 is used as the not-set marker, so the layout's own colors remain.
      if (textColor != -1) {
        titleView.setTextColor(textColor);
      }

      ImageView iconView = (ImageView) findViewById(R.id.alert_primary_action_icon);
      int color = ta.getColor(4, -1);
      if (color != -1) {
        iconView.setColorFilter(color);
      }

      iconView = (ImageView) findViewById(R.id.alert_primary_action_icon);
      if (ta.hasValue(1)) {
        iconView.setImageDrawable(ta.getDrawable(1));
      }

      if (ta.hasValue(0)) {
        setBackground(ta.getDrawable(0));
      } else {
        // The default alert color is applied only when attributes were given; a view built from
        // code gets no background here.
        setBackgroundColor(getResources().getColor(R.color.alert));
      }

      ta.recycle();
    }

    // Set outside the attribute branch so the whole row takes focus and clicks whichever
    // constructor built it.
    setFocusable(true);
    setClickable(true);
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setTitle(Spanned title) {
    titleView.setText(title);
  }

  public void setTextStyle(int style) {
    titleView.setTypeface(null, style);
  }

  public void setIcon(int resource) {
    ImageView iconView = (ImageView) findViewById(R.id.alert_primary_action_icon);
    iconView.setImageResource(resource);
  }
}
