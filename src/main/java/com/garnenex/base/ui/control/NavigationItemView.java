/*
 * Navigation entry showing an icon, a label and an optional badge, inflated from one layout into
 * this FrameLayout. The constructors read the icon, label, content description, badge colors and
 * an active and an inactive color from styled attributes, then start the item inactive with no
 * badge. Callers then use applyColorState to tint the icon and label for the selection state and
 * to show or hide the badge text.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.common.util.Maybe;
import com.garvimex.uscellular.android.R;

public class NavigationItemView extends FrameLayout {
    /**
     * ImageView here resolves to this package's own ImageView, so the layout's views must be of
     * that class for the casts to succeed.
     */
    private ImageView iconView;
    private TextView labelView;
    private ViewGroup badgeContainer;
    private ImageView badgeBackground;
    private TextView badgeText;
    /**
     * Index 0 holds the active color and index 1 the inactive color.
     */
    private int[] colors;

    public NavigationItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        initialize(context, attributeSet, 0, 0);
    }

    public NavigationItemView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initialize(context, attributeSet, defStyleAttr, 0);
    }

    public NavigationItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initialize(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        View.inflate(getContext(), R.layout.navigation_item, this);
        iconView = (ImageView) findViewById(R.id.navigation_item_icon);
        labelView = (TextView) findViewById(R.id.navigation_item_text);
        badgeContainer = (ViewGroup) findViewById(R.id.navigation_item_badge);
        badgeBackground = (ImageView) badgeContainer.findViewById(R.id.navigation_item_badge_background);
        badgeText = (TextView) badgeContainer.findViewById(R.id.navigation_item_badge_text);

        // Attribute indices: 0 badge color, 1 badge text color, 2 active, 3 inactive, 4 icon, 5
        // label, 6 content description; unset colors default to black, and badge text to white.
        TypedArray a = context.obtainStyledAttributes(attributeSet, Attributes.Styleable.navigationItem, defStyleAttr, defStyleRes);
        setIcon(a.getDrawable(4));
        setText(a.getString(5));
        setContentDescription(a.getString(6));
        colors = new int[] {
                a.getColor(2, ContextCompat.getColor(context, android.R.color.black)),
                a.getColor(3, ContextCompat.getColor(context, android.R.color.black))
        };
        setBadgeColor(a.getColor(0, ContextCompat.getColor(context, android.R.color.black)));
        setBadgeTextColor(a.getColor(1, ContextCompat.getColor(context, android.R.color.white)));
        a.recycle();

        applyColorState(false, Maybe.<String>nothing());
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String label) {
        labelView.setText(label);
    }

    public void setBadgeColorFromResource(@ColorRes int colorId) {
        setBadgeColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setBadgeColor(@ColorInt int color) {
        // The badge color is applied as a color filter on the badge background image, not as a
        // view background.
        badgeBackground.setColorFilter(color);
    }

    public void setBadgeTextColorFromResource(@ColorRes int colorId) {
        setBadgeTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setBadgeTextColor(@ColorInt int color) {
        badgeText.setTextColor(color);
    }

    public final void applyColorState(boolean isActive, Maybe<String> badgeText) {
        // For example, applyColorState(true, Maybe.just("3")) tints icon and label with the active
        // color and shows the badge reading 3.
        int color = colors[isActive ? 0 : 1];
        iconView.setColorFilter(color);
        labelView.setTextColor(color);

        // With no badge text the whole badge is hidden and its previous text is left unchanged.
        if (badgeText.hasValue()) {
            this.badgeText.setText(badgeText.getValue());
            badgeContainer.setVisibility(VISIBLE);
        } else {
            badgeContainer.setVisibility(GONE);
        }
    }
}
