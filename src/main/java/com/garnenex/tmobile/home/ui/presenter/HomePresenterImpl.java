/*
 * Turns section-provider data into NavigationState values and pushes them to the single observer
 * passed to start. The observer is held in a Maybe, and publish skips delivery when it is empty,
 * so events that arrive before start or after stop are dropped. The refresh and selection
 * observers are each created once on first request, and both work on the same provider. A
 * selection updates the provider and then publishes, while a refresh republishes whatever the
 * provider currently holds.
 */
package com.garnenex.tmobile.home.ui.presenter;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.tmobile.home.ui.state.NavigationState;

public final class HomePresenterImpl implements HomePresenter {
    private SectionProvider model;
    private Maybe<Observer<NavigationState>> stateObserver;
    private Observer<Void> refreshObserver;
    private Observer<HomeSection> selectionObserver;

    public HomePresenterImpl(SectionProvider sectionProvider) {
        model = sectionProvider;
        stateObserver = Maybe.nothing();
        refreshObserver = null;
        selectionObserver = null;
    }

    @Override
    public final void start(Observer<NavigationState> observer) {
        stateObserver = Maybe.just(observer);
        // Publishes at once so a newly started observer gets the current state without waiting for
        // a refresh or a selection.
        publish(new NavigationState(model.getSections(true), model.getSelected()));
    }

    @Override
    public final void stop() {
        // After this, refresh and selection input still reach the provider, but publish drops the
        // resulting states.
        stateObserver = Maybe.nothing();
    }

    @Override
    public final Observer<Void> getRefreshObserver() {
        if (refreshObserver == null) {
            refreshObserver = new HomeRefreshObserver();
        }
        return refreshObserver;
    }

    @Override
    public final Observer<HomeSection> getSelectionObserver() {
        if (selectionObserver == null) {
            selectionObserver = new HomeSelectionObserver();
        }
        return selectionObserver;
    }

    private void publish(NavigationState event) {
        if (stateObserver.hasValue()) {
            stateObserver.getValue().next(event);
        }
    }

    // Handles updates to navigation selection state (e.g., result of user tapping a navigation item).
    private final class HomeSelectionObserver extends Observer<HomeSection> {
        @Override
        protected final void onValue(HomeSection selection) {
            // Selecting the section that is already selected does nothing, so repeated taps on one
            // item publish no duplicate state.
            if (selection != model.getSelected()) {
                model.select(selection);
                // Publishes only after model.select, so the provider and the published state agree
                // on the active section; this path passes false to getSections, where start and
                // refresh pass true.
                publish(new NavigationState(model.getSections(false), selection));
            }
        }
    }

    // Re-publishes the navigation state with the current sections and selection.
    private final class HomeRefreshObserver extends Observer<Void> {
        @Override
        protected final void onValue(Void nothing) {
            publish(new NavigationState(model.getSections(true), model.getSelected()));
        }
    }
}
