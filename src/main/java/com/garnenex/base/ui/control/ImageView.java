/*
 * ImageView that applies the platform tint attribute as a color filter when it is inflated from
 * XML. Each constructor hands its attributes and default style to applyTint, but the code-only
 * constructor passes none, so no tint is read for it.
 */
package com.garnenex.base.ui.control;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnenex.common.util.Maybe;

public class ImageView extends AppCompatImageView {
    public ImageView(Context context) {
        super(context);
        applyTint(context, Maybe.<AttributeSet>nothing(), Maybe.<Integer>nothing());
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(context, Maybe.just(attrs), Maybe.<Integer>nothing());
    }

    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTint(context, Maybe.just(attrs), Maybe.just(defStyle));
    }

    private void applyTint(Context context, @NonNull Maybe<AttributeSet> attributes, @NonNull Maybe<Integer> defStyle) {
        if (attributes.hasValue()) {
            Resources.Theme theme = context.getTheme();
            // Resolves just the tint attribute against the theme, using the given default style
            // attribute.
            TypedArray a = theme.obtainStyledAttributes(
                    attributes.getValue(),
                    new int[] {android.R.attr.tint},
                    defStyle.getValue(0),
                    0);

            // -1 marks a missing tint attribute, so only an explicitly set color becomes a color
            // filter.
            int tintColor = a.getColor(0, -1);
            if (tintColor != -1) {
                setColorFilter(tintColor);
            }

            a.recycle();
        }
    }
}
