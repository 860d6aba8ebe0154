/*
 * Hosts the three policy section views (enabled, verifying and failed) in one frame and passes
 * each PolicyViewState on to all of them. The observer hides the whole frame when state.visible is
 * false and then skips the sections, so they keep their last visibility. When the state is
 * visible, every section gets the same state and decides for itself whether to show.
 */
package com.garnenex.tmobile.policy.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garnenex.common.util.Observer;
import com.garnenex.home.ui.view.ObservableTab;
import com.garnenex.tmobile.policy.ui.model.PolicyViewState;
import com.garvimex.uscellular.android.R;

public class TMobilePolicyViewImpl extends FrameLayout implements ObservableTab<PolicyViewState> {

    /**
     * Filled in the constructor from the inflated layout; each child must implement ObservableTab,
     * or the cast fails.
     */
    private ObservableTab[] sectionViews = new ObservableTab[3];
    private Observer<PolicyViewState> observer = null;

    public TMobilePolicyViewImpl(Context context) {
        super(context);

        inflate(context, R.layout.tmobile_policy_view, this);

        View enabledView = findViewById(R.id.enabled_policy_section_view);
        View verifyingView = findViewById(R.id.verifying_policy_section_view);
        View failedView = findViewById(R.id.failed_policy_section_view);

        sectionViews[0] = (ObservableTab) enabledView;
        sectionViews[1] = (ObservableTab) verifyingView;
        sectionViews[2] = (ObservableTab) failedView;
    }

    @Override
    public Observer<PolicyViewState> getObservable() {
        // Created on first request and reused for later calls.
        if (observer == null) {
            observer = new ViewObserver();
        }

        return observer;
    }

    private final class ViewObserver extends Observer<PolicyViewState> {
        @Override
        protected final void onValue(PolicyViewState state) {
            TMobilePolicyViewImpl.this.setVisibility(state.visible ? View.VISIBLE : View.GONE);
            if (!state.visible) {
                return;
            }

            // Sections are updated in array order: enabled, verifying, failed.
            for (ObservableTab s : sectionViews) {
                s.getObservable().next(state);
            }
        }
    }

    @Override
    public String getTabName() {
        return "policy";
    }
}
