/*
 * Extends the spinner error layout with a primary action row. After the base class inflates the
 * layout and fills the title, summary and spinner, setupViews finds the action view and fills it
 * from the two abstract getters. setupViews runs inside the base constructor, so getActionTitle
 * and getActionImage are called before any subclass field initializers have run and must not rely
 * on instance state.
 */
package com.garnenex.home.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garvimex.uscellular.android.R;

public abstract class ActionableSpinnerErrorLayout extends SpinnerErrorLayout {
    protected PrimaryAction actionView;

    public ActionableSpinnerErrorLayout(Context context) {
        super(context);
    }

    public ActionableSpinnerErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionableSpinnerErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActionableSpinnerErrorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        // The id must be present in the layout that getLayoutId returns; if it is missing,
        // findViewById gives null and setTitle throws.
        actionView = (PrimaryAction) findViewById(R.id.spinner_primary_action);
        actionView.setTitle(getActionTitle());
        actionView.setImage(getActionImage());
        // The action starts with no click listener, so tapping it does nothing until one is set on
        // actionView.
        actionView.setOnClickListener(null);
        actionView.setVisibility(VISIBLE);
    }

    public abstract String getActionTitle();
    public abstract Drawable getActionImage();
}
