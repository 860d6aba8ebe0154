/*
 * Turns diagnostics section selection and incoming boolean flags into a HomeState for one attached
 * view. When DIAGNOSTICS is selected the view gets an EnabledState, otherwise the EmptyState
 * singleton. attach sends EnabledState(false), a selection change sends EnabledState(true), and a
 * flag sends EnabledState with that flag's value. detach sends EmptyState and then releases the
 * observer.
 */
package com.garnenex.home.state.presenter;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.state.model.HomeState;

public final class DiagnosticsPresenterImpl implements DiagnosticsPresenter {

    private SectionProvider sections;

    private Maybe<Observer<HomeState>> observer;

    private Observer<HomeSection> sectionObserver;

    private Observer<Boolean> flagObserver;

    public DiagnosticsPresenterImpl(SectionProvider sections) {
        this(sections, null);
    }

    private DiagnosticsPresenterImpl(SectionProvider sections,
                             Observer<HomeState> observer) {
        this.sections = sections;
        this.observer = Maybe.just(null);
        this.sectionObserver = null;
        this.flagObserver = null;
    }

    @Override
    public final void attach(Observer<HomeState> state) {
        this.observer = Maybe.just(state);

        boolean selected = sections.getSelected() == HomeSection.DIAGNOSTICS;
        // Example: with DIAGNOSTICS selected, attaching yields EnabledState(false); with HELP
        // selected, it yields EmptyState.INSTANCE.
        HomeState homeState = selected ? new HomeState.EnabledState(false) : HomeState.EmptyState.INSTANCE;
        dispatch(homeState);
    }

    @Override
    public final void detach() {
        // Sent before the observer is cleared, so the view ends on the empty state.
        dispatch(HomeState.EmptyState.INSTANCE);
        observer = Maybe.nothing();
    }

    @Override
    public final Observer<HomeSection> getSelectionObserver() {
        if (sectionObserver == null) {
            sectionObserver = new SectionObserver();
        }
        return sectionObserver;
    }

    @Override
    public final Observer<Boolean> getFlagObserver() {
        // Built once and then reused, in the same way as the selection observer.
        if(flagObserver == null) {
            flagObserver = new FlagObserver();
        }
        return flagObserver;
    }

    private void dispatch(HomeState state) {
        if (observer.hasValue()) {
            observer.getValue().next(state);
        }
    }

    private final class SectionObserver extends Observer {

        @Override
        protected final void onValue(Object value) {
            boolean enabled = sections.getSelected() == HomeSection.DIAGNOSTICS;
            HomeState state = enabled ? new HomeState.EnabledState(true) : HomeState.EmptyState.INSTANCE;
            dispatch(state);
        }
    }

    private final class FlagObserver extends Observer<Boolean> {

        @Override
        protected final void onValue(Boolean value) {
          boolean selected = sections.getSelected() == HomeSection.DIAGNOSTICS;
          // A flag that arrives while another section is selected becomes EmptyState, so its
          // boolean is dropped rather than stored.
          HomeState homeState  = selected ? new HomeState.EnabledState(value) : HomeState.EmptyState.INSTANCE;
          dispatch(homeState);
        }
    }
}
