/*
 * Empty-results panel for troubleshooting search. It has the same title as the connection error
 * but a no-results summary, a search image and a suggest-topic action with an email icon, all
 * supplied to ActionableSpinnerErrorLayout through overrides.
 */
package com.garnenex.troubleshooting.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.garnenex.home.ui.control.ActionableSpinnerErrorLayout;
import com.garvimex.uscellular.android.R;

public class NoResultsView extends ActionableSpinnerErrorLayout {

    /**
     * Each constructor passes its arguments straight to the base layout, which builds the panel.
     */
    public NoResultsView(Context c, AttributeSet a, int s, int ss) {
        super(c, a, s, ss);
    }

    public NoResultsView(Context c, AttributeSet a, int s) {
        super(c, a, s);
    }

    public NoResultsView(Context c, AttributeSet a) {
        super(c, a);
    }

    public NoResultsView(Context c) {
        super(c);
    }

    @Override
    protected final Drawable getInnerImage() {
        return ContextCompat.getDrawable(this.getContext(), R.drawable.error_view_search);
    }

    @Override
    protected final String getTitle() {
        return this.getResources().getString(R.string.troubleshooting_search_error_title);
    }

    @Override
    protected final String getSummary() {
        return this.getResources().getString(R.string.troubleshooting_search_no_results_details);
    }

    @Override
    public final String getActionTitle() {
        return this.getResources().getString(R.string.troubleshooting_search_suggest_topic);
    }

    @Override
    public final Drawable getActionImage() {
        return ContextCompat.getDrawable(this.getContext(), R.drawable.ic_action_email);
    }

    /**
     * The handler is attached to the suggest-topic action view only; the host screen decides what
     * the click does.
     */
    public void setOnSuggestTopicButtonClickListener(OnClickListener listener) {
        this.actionView.setOnClickListener(listener);
    }

}
