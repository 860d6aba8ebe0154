/*
 * A LinearLayout section that inflates a fixed layout into itself and shows itself only while the
 * policy status is VERIFYING. A host takes the observer from getObservable and feeds it
 * PolicyViewState values, and each value sets this view either VISIBLE or GONE.
 */
package com.garnenex.tmobile.policy.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnenex.common.util.Observer;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.tmobile.policy.ui.model.PolicyViewState;
import com.garvimex.uscellular.android.R;

public class VerifyingPolicySectionView extends LinearLayout implements ObservableTab<PolicyViewState> {
    private Observer<PolicyViewState> observer ;

    public VerifyingPolicySectionView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyingPolicySectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VerifyingPolicySectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so every way of building the view inflates the layout as
     * its own children. The observer is left to be created on first request.
     */
    private void initView(Context context) {
        observer = null;

        View.inflate(context, R.layout.tmobile_policy_section_verifying_view, this);
    }

    @Override
    public final Observer<PolicyViewState> getObservable() {
        // The observer is created on the first call, and every later call returns that same
        // instance.
        if (observer == null) {
            observer = new VisibilityObserver();
        }
        return observer;
    }

    private final class VisibilityObserver extends Observer<PolicyViewState> {
        @Override
        protected final void onValue(PolicyViewState state) {
            // Any status other than VERIFYING hides the section with GONE, so it takes no layout
            // space.
            boolean visible = state.status == PolicyViewState.Status.VERIFYING;

            VerifyingPolicySectionView.this.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public final String getTabName() {
        return "policy";
    }
}
