/*
 * Shows a fixed failure layout for the policy tab only while the received state has status FAILED,
 * and hides it for every other status. Each constructor inflates the layout once, and a single
 * lazily created observer sets the visibility from each state; nothing else in the layout changes.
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

public class FailedPolicySectionView extends LinearLayout implements ObservableTab<PolicyViewState> {

    private Observer<PolicyViewState> observer = null;

    public FailedPolicySectionView(Context context) {
        super(context);
        init(context);
    }

    public FailedPolicySectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FailedPolicySectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.tmobile_policy_section_failed_view, this);
    }

    @Override
    public Observer<PolicyViewState> getObservable() {
        // Created on first request and reused for later calls.
        if (observer == null) {
            observer = new FailedPolicyObserver();
        }

        return observer;
    }

    private final class FailedPolicyObserver extends Observer<PolicyViewState> {
        @Override
        protected final void onValue(PolicyViewState state) {
            // Recomputed on every state, so a later non-FAILED state hides the view again.
            boolean visible = state.status == PolicyViewState.Status.FAILED;
            setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String getTabName() {
        return "policy";
    }
}
