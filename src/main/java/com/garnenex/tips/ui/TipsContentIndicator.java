package com.garnenex.tips.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

/**
 * This class is used to show current tips animation index / by animation count
 */
public class TipsContentIndicator extends AppCompatTextView
{
    //animation content size
    private int indicatorCount;

    //current content index
    private int currentIndex;
    /**
     * Constructor
     * @param context
     */
    public TipsContentIndicator(Context context)
    {
        super(context);
        this.applyTextColor();
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public TipsContentIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.applyTextColor();
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public TipsContentIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.applyTextColor();
    }

    /**
     * Applies the content color to the view.
     */
    private void applyTextColor()
    {
        this.setTextColor(getContext().getResources().getColor(R.color.content));
    }

    /**
     * show next indictor
     */
    public final void showNextIndicator()
    {
        // Wraps from the last item to the first. With a count of 0 the check is against -1, so the
        // index just keeps going up.
        if(this.currentIndex == this.indicatorCount - 1)
        {
            this.setCurrentIndicator(0);
        }
        else
        {
            this.setCurrentIndicator(this.currentIndex + 1);
        }
    }

    /**
     * show previous indictor
     */
    public final void showPreviousIndicator()
    {
        // Wraps from the first item to the last; with a count of 0 this shows index -1.
        if(this.currentIndex == 0)
        {
            this.setCurrentIndicator(this.indicatorCount - 1);
        }
        else
        {
            this.setCurrentIndicator(this.currentIndex - 1);
        }
    }

    /**
     * set indictor count
     * @param count
     */
    public void setIndicatorCount(int count)
    {
        // Changes only the stored total; the text keeps the old total until the next
        // setCurrentIndicator call.
        this.indicatorCount = count;
    }

    /**
     * update view
     * @param index
     */
    public void setCurrentIndicator(int index)
    {
        this.currentIndex = index;
        // Index is zero-based and shown one-based, e.g. index 2 of 5 is shown with the numbers 3
        // and 5.
        this.setText(getResources().getString(R.string.tip_content_indicator_text,
                                              this.currentIndex + 1,
                                              this.indicatorCount));
    }
}
