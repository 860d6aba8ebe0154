/*
 * Row that shows a scan category title with a progress indicator, which is later replaced by a
 * tinted result icon. The constructors first read the android:text resource and the styled colours
 * and icons, then inflate scan_category and start in the in-progress state. setOk uses slot 0 and
 * setAlert slot 1 of the two parallel arrays. Each swaps the progress view for the icon and, when
 * the title is not empty, sets the content description to the title followed by a state phrase
 * from resources.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.Attributes;
import com.garnenex.common.util.StringUtils;
import com.garvimex.uscellular.android.R;

public class ScanCategoryView extends FrameLayout {

    private TextView titleView;
    private View progressView;
    private ImageView finishedIcon;

    private String description;
    /**
     * These two arrays are indexed together: slot 0 holds the passed state and slot 1 the alert
     * state.
     */
    private int[] finishedColors = new int[2];
    private int[] finishedIcons = new int[2];

    public ScanCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, R.attr.scanCategoryStyle, 0);
        initViews();
    }

    public ScanCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public ScanCategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only a resource reference for android:text is read; a literal string gives -1 and an
        // empty title. attrs must be non-null here, since it is dereferenced directly.
        int textId = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "text", -1);
        description = textId == -1 ? "" : getResources().getString(textId);

        TypedArray ta = context.obtainStyledAttributes(attrs, Attributes.Styleable.SCAN_CATEGORY, defStyleAttr, defStyleRes);

        // slot 0: passed state (indices 2, 3)
        finishedColors[0] = ta.getColor(2, 0);
        // When the style gives no icon, the check-circle drawable is used for the passed state and
        // the alert drawable for the alert state.
        finishedIcons[0] = ta.getResourceId(3,
                R.drawable.ic_action_circle_check);

        // slot 1: alert state (indices 0, 1)
        finishedColors[1] = ta.getColor(0, 0);
        finishedIcons[1] = ta.getResourceId(1,
                R.drawable.ic_action_alert);

        ta.recycle();
    }

    private void initViews() {
        // readAttributes must run first, because description is used here.
        inflate(getContext(), R.layout.scan_category, this);
        titleView = (TextView) findViewById(R.id.scan_category_text);
        titleView.setText(description);

        progressView = findViewById(R.id.scan_category_icon_progress);

        finishedIcon = (ImageView) findViewById(R.id.scan_category_icon_finished);

        // Each new view starts with the progress indicator visible and the result icon hidden.
        setInProgress();
    }

    @UiThread
    public void setInProgress() {
        progressView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the row does not shift when the
        // state changes.
        finishedIcon.setVisibility(View.INVISIBLE);
    }

    @UiThread
    public void setOk() {
        progressView.setVisibility(View.INVISIBLE);
        finishedIcon.setImageResource(finishedIcons[0]);
        finishedIcon.setColorFilter(finishedColors[0]);
        finishedIcon.setVisibility(View.VISIBLE);

        // With an empty title, the content description is left unchanged. The state phrase is
        // appended directly, not formatted, so any separator must be part of that resource string.
        if (StringUtils.notEmpty(titleView.getText().toString())) {
            String pattern = getResources().getString(R.string.scan_category_container_passed_content_description);
            setContentDescription(titleView.getText() + pattern);
        }
    }

    @UiThread
    public void setAlert() {
        progressView.setVisibility(View.INVISIBLE);
        finishedIcon.setImageResource(finishedIcons[1]);
        finishedIcon.setColorFilter(finishedColors[1]);
        finishedIcon.setVisibility(View.VISIBLE);

        // Same rule as setOk, but with the warning phrase.
        if (StringUtils.notEmpty(titleView.getText().toString())) {
            String pattern = getResources().getString(R.string.scan_category_container_warning_content_description);
            setContentDescription(titleView.getText() + pattern);
        }
    }
}
