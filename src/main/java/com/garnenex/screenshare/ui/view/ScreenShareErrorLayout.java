/*
 * Supplies the hooks that SpinnerErrorLayout calls for its image, title, layout and summary, so
 * this layout shows the warning drawable with the screen-share connection error message. The
 * constructors only pass their arguments to the parent.
 */
package com.garnenex.screenshare.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnenex.home.ui.control.SpinnerErrorLayout;
import com.garvimex.uscellular.android.R;

public class ScreenShareErrorLayout extends SpinnerErrorLayout {

    public ScreenShareErrorLayout(Context context) {
        super(context);
    }

    public ScreenShareErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenShareErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScreenShareErrorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected Drawable getInnerImage() {
        return getResources().getDrawable(R.drawable.error_view_warning);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.screen_share_connection_error_message);
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout resource as ScreenShareWaitingLayout, so the two layouts differ
        // only in the image and title they supply.
        return R.layout.screen_share_waiting_layout;
    }

    @Override
    protected String getSummary() {
        // No summary text is supplied; the title carries the whole message.
        return "";
    }
}
