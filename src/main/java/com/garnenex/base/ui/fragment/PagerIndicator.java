/*
 * A horizontal row of dot images that marks the current page of a ViewPager. Construction reads
 * the selected and unselected tint colours from styled attributes, falling back to app colour
 * resources. setSize builds one dot per page and highlights the first. As a page change listener,
 * only onPageSelected acts: it moves the highlight by retinting the old dot and the new one.
 * currentPosition is the only selection state and tracks which dot is currently tinted as
 * selected.
 */
package com.garnenex.base.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.res.Attributes;
import com.garnenex.base.ui.util.DensityUtils;
import com.garvimex.uscellular.android.R;

public class PagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private ImageView[] indicators;

    /**
     * Minus one means no dot has been highlighted yet, so selectIndicator skips the untinting step
     * on its first call.
     */
    private int currentPosition = -1;

    private int selectedColor;
    private int unselectedColor;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public PagerIndicator(Context context) {
        this(context, null);
    }


    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        // Index 0 of the styled array is the selected colour and index 1 the unselected one;
        // defStyle is passed as the default style attribute.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, Attributes.Styleable.PagerIndicators,
                defStyle, 0);

        selectedColor = typedArray.getColor(0,
                ContextCompat.getColor(this.context, R.color.content));

        unselectedColor = typedArray.getColor(1,
                ContextCompat.getColor(this.context, R.color.light_accent));

        typedArray.recycle();
    }

    /**
     * Must run before any page is selected, since selectIndicator reads the array it fills. Each
     * dot gets 5 dp side margins and starts with the unselected tint. A size of 0 adds no dots,
     * and the final call then returns at once.
     */
    public void setSize(int size) {
        indicators = new ImageView[size];

        for (int i = 0; i < indicators.length; i++) {
            ImageView v = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = DensityUtils.dpToPx(getResources(), 5);
            lp.gravity = Gravity.CENTER;
            v.setImageResource(R.drawable.warning_pager_indicator_item);
            // Mutating gives this dot its own drawable state, so the tint applied to it is not
            // shared with other dots loaded from the same resource.
            v.getDrawable().mutate();
            v.setColorFilter(unselectedColor);
            indicators[i] = v;
            addView(v, lp);
        }

        selectIndicator(0);
    }

    /**
     * The index must lie in 0 to length minus 1 or the array access throws. For example, with the
     * highlight on 0, selecting 2 untints dot 0 and tints dot 2.
     */
    private void selectIndicator(int i) {
        if (indicators.length < 1) {
            return;
        }

        // The bounds check covers a position left over from an earlier, larger setSize; for
        // example, a position of 4 after setSize(3) is skipped rather than indexed.
        if (currentPosition >= 0 && currentPosition < indicators.length) {
            indicators[currentPosition].setColorFilter(unselectedColor);
        }

        currentPosition = i;
        indicators[currentPosition].setColorFilter(selectedColor);
    }

    /**
     * Scroll progress is ignored, so the highlight jumps only once a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    /**
     * Scroll state changes are likewise ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
