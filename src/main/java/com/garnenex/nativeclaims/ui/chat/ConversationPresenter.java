/*
 * Handles toolbar and navigation actions for the claims chat screen. The constructor registers
 * this presenter as the toolbar's interaction listener, so toolbar interactions arrive at
 * onInteraction, which dials the call center number from the metadata and records a call-placed
 * event.
 */
package com.garnenex.nativeclaims.ui.chat;

import android.view.View;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.nativeclaims.ui.navigation.ActivityNavigator;
import com.garnenex.nativeclaims.ui.view.ToolbarView;

public final class ConversationPresenter implements ToolbarView.InteractionListener {

    private final ActivityNavigator navigator;
    private final ToolbarView toolbarView;
    private final AnalyticsTracker tracker;
    private CoreMetadata metadata;

    public ConversationPresenter(CoreMetadata metadata,
                                 ActivityNavigator navigator,
                                 ToolbarView toolbarView,
                                 AnalyticsTracker tracker) {
        this.metadata = metadata;
        this.navigator = navigator;
        this.toolbarView = toolbarView;
        this.tracker = tracker;
        toolbarView.setInteractionListener(this);
    }

    public void onFinish() {
        navigator.finish();
    }

    public void setContentView(View contentView) {
        toolbarView.setContentView(contentView);
    }

    public ToolbarView getToolbarView() {
        return toolbarView;
    }

    /**
     * Returns true only for the home item, after finishing; for any other id it returns nothing so
     * the caller can fall back to its own handling.
     */
    public Maybe<Boolean> onMenuItemSelected(int id) {
        if (id == android.R.id.home) {
            navigator.finish();
            return Maybe.just(true);
        }
        return Maybe.nothing();
    }

    public void setupToolbar() {
        navigator.setupToolbar(toolbarView.getToolbar());
    }

    @Override public void onInteraction() {
        String callCenterNumber = metadata.getTenantClaimsCallCenterNumber();
        // When the notEmpty check fails, nothing is dialed and no event is tracked.
        if (StringUtils.notEmpty(callCenterNumber)) {
            navigator.dial(callCenterNumber);
            Analytic analytic = new Analytic.Builder()
                    .withEvent(Analytic.Event.CLAIMS_CALL_PLACED)
                    .build();
            tracker.track(analytic);
        }
    }

}
