package com.garnenex.tips.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.garnenex.home.ui.control.SpinnerErrorLayout;
import com.garvimex.uscellular.android.R;

/**
 * This class extends SpinnerErrorLayout and add content
 * this view is used to show NoLikedResult image, title and summary
 */
public class TipsNoLikedResultView extends SpinnerErrorLayout
{
    /**
     * Constructor
     * @param context
     */
    public TipsNoLikedResultView(Context context)
    {
        super(context);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyle
     */
    public TipsNoLikedResultView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public TipsNoLikedResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     */
    public TipsNoLikedResultView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected final Drawable getInnerImage()
    {
        //NoLiked image
        return ContextCompat.getDrawable(getContext(), R.drawable.error_view_thumbs_up);
    }

    @Override
    protected final String getTitle()
    {
        return getResources().getString(R.string.no_liked_tips);
    }

    @Override
    protected final String getSummary()
    {
        // Two summary strings on separate lines.
        return getResources().getString(R.string.tips_empty_liked_summary)
            +  "\n"
            +  getResources().getString(R.string.tips_empty_liked_secondary_summary);
    }
}
