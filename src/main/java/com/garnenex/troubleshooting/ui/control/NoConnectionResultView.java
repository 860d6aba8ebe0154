/*
 * Error panel for a failed article load or search. Its overrides supply
 * ActionableSpinnerErrorLayout with a warning image, title, summary and refresh action. Callers
 * can replace the title text and attach the refresh click handler; TroubleshootingArticleActivity
 * uses both during its retry.
 */
package com.garnenex.troubleshooting.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.garnenex.home.ui.control.ActionableSpinnerErrorLayout;
import com.garvimex.uscellular.android.R;

public class NoConnectionResultView extends ActionableSpinnerErrorLayout {

	public NoConnectionResultView(Context context) {
		super(context);
	}

	public NoConnectionResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoConnectionResultView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NoConnectionResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected final Drawable getInnerImage() {
		return ContextCompat.getDrawable(this.getContext(), R.drawable.error_view_warning);
	}

	@Override
	protected final String getTitle() {
		return this.getResources().getString(R.string.troubleshooting_search_error_title);
	}

	@Override
	protected final String getSummary() {
		return this.getResources().getString(R.string.troubleshooting_search_error_details);
	}

	@Override
	public final String getActionTitle() {
		return this.getResources().getString(R.string.refresh);
	}

	@Override
	public final Drawable getActionImage() {
		return this.getResources().getDrawable(R.drawable.ic_action_refresh);
	}

	@Override
	protected final void onViewsReady() {
		// Moves the spinner up by 5 dp. applyDimension converts this to pixels for the screen
		// density, and the compound assignment truncates the result to an int. For example, a 20
		// px margin at density 1.5 becomes (int)(20 - 7.5) = 12.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spinner.getLayoutParams();
		float moveUpByDp = 5;
		float moveUpByPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, moveUpByDp, getResources().getDisplayMetrics());
		params.topMargin -= moveUpByPx;
	}

	/**
	 * Only the action view gets this listener; the rest of the panel does not respond to clicks.
	 */
	public void setOnRefreshClicked(OnClickListener listener) {
		this.actionView.setOnClickListener(listener);
	}

	/**
	 * Replaces the title supplied by getTitle until it is called again.
	 */
	public void setTitleText(String message) {
		this.titleView.setText(message);
	}


}
