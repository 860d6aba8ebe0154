/*
 * Presenter for the policy tab. attach stores the view observer, records a tab view when POLICY is
 * selected, then either emits VERIFYING for the EMPTY policy or fetches policy info and emits the
 * status that the store maps from it. The selection observer repeats the tracking and fetching on
 * each section change. detach sends a hidden VERIFYING state and then drops the observer.
 * policyInfo is shared state that each fetch result overwrites.
 */
package com.garnenex.tmobile.policy.ui.presenter;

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
import com.garnenex.tmobile.policy.data.PolicyStore;
import com.garnenex.tmobile.policy.ui.model.PolicyViewState;

public final class PolicyPresenter implements ObservableViewModel<PolicyViewState> {

	private PolicyStore policyStore;

	private Maybe<Observer<PolicyViewState>> viewObserver;

	private PolicyInfo policyInfo;

	private SectionProvider tabNavigator;

	private ScreenListener baseHelper;

	private Observer<HomeSection> stateObserver;

	private AnalyticsTracker analyticsTracker;

	private PolicyInfoController protectionController;

	public PolicyPresenter(SectionProvider tabNavigator, AnalyticsTracker analyticsTracker, ScreenListener baseHelper, PolicyInfoController protectionController, PolicyStore policyStore) {
		this(tabNavigator, analyticsTracker, baseHelper, protectionController, policyStore, null);
	}

	private PolicyPresenter(SectionProvider tabNavigator, AnalyticsTracker analyticsTracker, ScreenListener baseHelper, PolicyInfoController protectionController, PolicyStore policyStore,
			PolicyInfo policyInfo) {
		this(tabNavigator, analyticsTracker, baseHelper, protectionController, policyStore, null, null);
	}

	private PolicyPresenter(SectionProvider tabNavigator, AnalyticsTracker analyticsTracker, ScreenListener baseHelper, PolicyInfoController protectionController, PolicyStore policyStore,
		PolicyInfo policyInfo, Observer<PolicyViewState> viewObserver) {
		this.stateObserver = null;
		this.tabNavigator = tabNavigator;
		this.analyticsTracker = analyticsTracker;
		this.baseHelper = baseHelper;
		this.viewObserver = Maybe.just(null);
		this.protectionController = protectionController;
		this.policyStore = policyStore;
		this.policyInfo = policyInfo;
	}

	@Override
	public final Observer<HomeSection> getSelectionObserver() {
		// A single TabObserver is built lazily and returned on every call.
		if (stateObserver == null) {
			stateObserver = new TabObserver();
		}
		return stateObserver;
	}

	@Override
	public final void attach(Observer<PolicyViewState> observer) {
		viewObserver = Maybe.just(observer);

		// The visibility is read once here and captured by fetchStatus. A fetch that completes
		// after the selection changes therefore still emits the flag from request time.
		boolean visible = tabNavigator.getSelected() == HomeSection.POLICY;
		if (visible) {
			trackTabViewed();
		}

		// This is a reference comparison with the EMPTY sentinel. In that case no fetch is made
		// and the state is always VERIFYING.
		if (policyInfo == PolicyInfo.EMPTY) {
			emitState(new PolicyViewState(visible, policyInfo, PolicyViewState.Status.VERIFYING));
		} else {
			fetchStatus(visible);
		}
	}

	@Override
	public final void detach() {
		// The state is sent before the observer is cleared, so the view receives the hidden state
		// while it is still attached.
		emitState(new PolicyViewState(false, policyInfo, PolicyViewState.Status.VERIFYING));
		viewObserver = Maybe.nothing();
	}
	
	/**
	 * Each call starts its own fetch. When several are in flight, each result overwrites
	 * policyInfo and emits its own state in the order the callbacks arrive.
	 */
	private void fetchStatus(final boolean visible) {
		protectionController.fetchPolicyInfo(new UICallback<PolicyInfo>() {
			@Override
			protected final void onComplete(PolicyInfo result) {
				policyInfo = result;
				PolicyViewState.Status status = policyStore.getStatus(policyInfo);
				emitState(new PolicyViewState(visible, policyInfo, status));
			}
		});
	}

	private void trackTabViewed() {
		// The view is reported to both the screen listener and the analytics tracker under the
		// same "policy" name.
		baseHelper.trackScreen("policy");
		analyticsTracker.track(new Analytic.Builder()
		.withEvent(Analytic.Event.TAB_VIEWED)
		.withProperty(Analytic.Property.TAB_NAME, "policy")
		.build());
	}

	private final class TabObserver extends Observer<HomeSection> {
		private TabObserver() {
		}

		@Override
		protected final void onValue(HomeSection selectedTab) {
			boolean visible = selectedTab == HomeSection.POLICY;
			if (visible) {
				trackTabViewed();
			}
			// A fetch runs on every selection change, including a switch away from POLICY. That
			// fetch emits a state with visible set to false.
			fetchStatus(visible);
		}
	}

	private void emitState(PolicyViewState viewState) {
		// States are dropped when no view observer is held.
		if (viewObserver.hasValue()) {
			viewObserver.getValue().next(viewState);
		}
	}
}
