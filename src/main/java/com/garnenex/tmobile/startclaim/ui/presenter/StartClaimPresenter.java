/*
 * Drives the start-claim tab: when a view attaches, or when the home tab selection changes, it
 * logs a tab view if this tab is selected and emits ClaimState values to the attached observer.
 * Policy data comes asynchronously from PolicyInfoController; each result is cached in
 * claimStatus, mapped to a verification state by ClaimStateResolver and sent with the current
 * selection flag. notifyListener only forwards to the observer stored by attach, and detach sends
 * one last unselected VERIFYING state, then drops the observer.
 */
package com.garnenex.tmobile.startclaim.ui.presenter;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.UICallback;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.tmobile.startclaim.resolver.ClaimStateResolver;
import com.garnenex.tmobile.startclaim.ui.model.ClaimState;

/**
 * Presenter for the StartClaim Tab,
 * that tracks when the tab is viewed and publishes
 * the resolved claim verification state to the attached observer
 */
public final class StartClaimPresenter implements ObservableViewModel<ClaimState> {

    private Observer<HomeSection> tabObserver;
    private Maybe<Observer<ClaimState>> pendingObserver;

    private SectionProvider tabNavigator;
    private AnalyticsTracker analytics;
    private ScreenListener executor;
    private PolicyInfoController protectionController;
    private ClaimStateResolver statusResolver;
    private PolicyInfo claimStatus;

    /**
     * Creates a new {@link StartClaimPresenter} instance
     */
    public StartClaimPresenter(SectionProvider provider,
                               AnalyticsTracker analytics,
                               ScreenListener executor,
                               PolicyInfoController controller,
                               ClaimStateResolver resolver) {
        this(provider, analytics, executor, controller, resolver, null, null);
    }

    /**
     * Creates a new {@link StartClaimPresenter} instance
     */
    private StartClaimPresenter(SectionProvider tabNavigator,
                                AnalyticsTracker analytics,
                                ScreenListener executor,
                                PolicyInfoController protectionController,
                                ClaimStateResolver statusResolver,
                                PolicyInfo cachedState,
                                Observer<ClaimState> observer) {
        this.tabNavigator = tabNavigator;
        this.analytics = analytics;
        this.executor = executor;
        this.protectionController = protectionController;
        this.statusResolver = statusResolver;
        // claimStatus starts null and is set only by fetch results.
        this.claimStatus = null;
        this.pendingObserver = Maybe.just(null);
    }

    @Override
    public final Observer<HomeSection> getSelectionObserver() {
        if (this.tabObserver == null) this.tabObserver = new TabObserver();
        return this.tabObserver;
    }

    @Override
    public final void attach(Observer<ClaimState> observer) {
        this.pendingObserver = Maybe.just(observer);
        // The selection flag is read from the navigator here; later changes arrive through
        // TabObserver.
        boolean isSelected = this.tabNavigator.getSelected() == HomeSection.START_CLAIM;

        if (isSelected) {
            trackStartClaim();
        }

        // Reference comparison against the EMPTY sentinel: a cached empty policy is reported as
        // VERIFYING without another fetch, and any other value triggers fetchClaimStatus.
        if (this.claimStatus == PolicyInfo.EMPTY) {
            notifyListener(new ClaimState(isSelected, this.claimStatus, ClaimState.VerificationState.VERIFYING));
        } else {
            fetchClaimStatus(isSelected);
        }
    }

    @Override
    public final void detach() {
        // The observer still receives this state before being dropped, so the view can reset to an
        // unselected VERIFYING state.
        notifyListener(new ClaimState(false, this.claimStatus, ClaimState.VerificationState.VERIFYING));
        this.pendingObserver = Maybe.nothing();
    }

    /* private helpers */
    private void fetchClaimStatus(final boolean startClaimSelected) {
        this.protectionController.fetchPolicyInfo(new UICallback() {
            @Override
            protected final void onComplete(Object data) {
                // The callback data is cast without a check, so it must be a PolicyInfo.
                PolicyInfo dataValue = (PolicyInfo)data;

                StartClaimPresenter.this.claimStatus = dataValue;

                ClaimState.VerificationState value = StartClaimPresenter.this.statusResolver.resolveState
                        (StartClaimPresenter.this.claimStatus);

                // startClaimSelected is the flag captured when the fetch began, so a reply
                // reflects the selection at request time, not at arrival.
                notifyListener(new ClaimState(startClaimSelected, StartClaimPresenter.this.claimStatus, value));
            }
        });
    }

    private void trackStartClaim() {
        this.executor.trackScreen("start claim");
        this.analytics.track(new Analytic.Builder().withEvent(Analytic.Event.TAB_VIEWED)
                .withProperty(Analytic.Property.TAB_NAME, "start claim").build());
    }

    private void notifyListener(ClaimState state) {
        // After detach the Maybe is nothing, so late fetch results are dropped.
        if (this.pendingObserver.hasValue()) {
            this.pendingObserver.getValue().next(state);
        }
    }

    private final class TabObserver extends Observer {

        @Override
        protected final void onValue(Object data) {
            HomeSection value = (HomeSection)data;

            // A change to any other section still refetches and emits an unselected state, while
            // analytics fire only for START_CLAIM.
            boolean isSelected = value == HomeSection.START_CLAIM;

            if (isSelected) {
                trackStartClaim();
            }

            fetchClaimStatus(isSelected);
        }
    }
}
