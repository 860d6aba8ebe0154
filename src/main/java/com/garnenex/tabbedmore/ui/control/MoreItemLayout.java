/*
 * Builds one row of a more menu by inflating an icon, title and arrow layout into itself. It fills
 * the icon and title from the item styleable attributes, and the two setters can replace them
 * later.
 */
package com.garnenex.tabbedmore.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garvimex.uscellular.android.R;

public class MoreItemLayout extends LinearLayout {

    TextView titleView;
    ImageView iconView;
    ImageView arrowView;
    CharSequence settingsTitle = "";
    Drawable itemIcon;
    Context context;

    /**
     * Chains with null attributes, so no XML-set title or icon reaches init.
     */
    public MoreItemLayout(Context context) {
        this(context, null);
    }

    public MoreItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MoreItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating first is needed so that the findViewById calls below find the child views.
        inflate(context, R.layout.tabbed_more_item, this);
        this.context = context;
        iconView = (ImageView) findViewById(R.id.more_item_icon);
        titleView = (TextView) findViewById(R.id.more_item_title);
        arrowView = (ImageView) findViewById(R.id.more_item_arrow);

        // index 0 is the icon, index 1 the title
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, Attributes.Styleable.item , defStyleAttr, 0);
        settingsTitle = attributes.getString(1);
        itemIcon =  attributes.getDrawable(0);
        // Recycled only after both values are read, because a recycled typed array must not be
        // used again.
        attributes.recycle();

        titleView.setText(settingsTitle);
        iconView.setImageDrawable(itemIcon);
    }

    /**
     * Changes only the shown text; settingsTitle still holds the value read at construction.
     */
    public void setSettingsTitle( String settingsTitle ){
        titleView.setText(settingsTitle);
    }

    public void setItemIconDrawable( Drawable drawable ){
        iconView.setImageDrawable(drawable);
    }
}
