/*
 * Supplies the hooks that SpinnerErrorLayout calls for its image, title, layout and summary, so
 * this layout shows the loading drawable with the waiting-for-analyst message. The constructors
 * only pass their arguments to the parent.
 */
package com.garnenex.screenshare.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnenex.home.ui.control.SpinnerErrorLayout;
import com.garvimex.uscellular.android.R;

public class ScreenShareWaitingLayout extends SpinnerErrorLayout {

    public ScreenShareWaitingLayout(Context context) {
        super(context);
    }

    public ScreenShareWaitingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenShareWaitingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScreenShareWaitingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected Drawable getInnerImage() {
        // Differs from ScreenShareErrorLayout, which supplies the warning drawable.
        return getResources().getDrawable(R.drawable.error_view_loading);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.screen_share_waiting_for_analyst);
    }

    @Override
    protected int getLayoutId() {
        // Same layout resource as ScreenShareErrorLayout; only the image and title supplied here
        // set the two apart.
        return R.layout.screen_share_waiting_layout;
    }

    @Override
    protected String getSummary() {
        // No summary text is supplied; the title carries the whole message.
        return "";
    }
}
