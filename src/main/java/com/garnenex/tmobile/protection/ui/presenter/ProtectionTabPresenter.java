/*
 * Forwards whether the protection home section is selected to one attached observer as an
 * OverflowTabEvent. It also logs a screen view and a TAB_VIEWED analytic each time that section is
 * or becomes selected. There are two inputs: attach, which reads the current selection from
 * SectionProvider, and the observer from getSelectionObserver, which reacts to later selection
 * changes. Events go out only while an observer is held. Detach sends one last not-visible event
 * and then drops the observer.
 */
package com.garnenex.tmobile.protection.ui.presenter;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.tmobile.shared.model.OverflowTabEvent;

public final class ProtectionTabPresenter implements ObservableViewModel<OverflowTabEvent> {

    private AnalyticsTracker analytics;
    private SectionProvider tabManager;
    private Maybe<Observer<OverflowTabEvent>> pendingObserver;
    private ScreenListener events;
    private Observer<HomeSection> tabObserver;

    public ProtectionTabPresenter(SectionProvider tabManager, AnalyticsTracker analytics, ScreenListener events) {
        this(tabManager, analytics, events, null);
    }

    private ProtectionTabPresenter(SectionProvider tabManager, AnalyticsTracker analytics, ScreenListener events, Observer<OverflowTabEvent> observer) {
        this.tabManager = tabManager;
        this.analytics = analytics;
        this.events = events;

        this.pendingObserver = Maybe.just(null);
        tabObserver = null;
    }

    @Override
    public final Observer<HomeSection> getSelectionObserver() {
        // The observer is created lazily, so the same instance is returned to every caller.
        if (tabObserver == null) {
            tabObserver = new TabSelectionObserver();
        }
        return tabObserver;
    }

    @Override
    public final void attach(Observer<OverflowTabEvent> observer) {
        // Replaces any earlier observer, so only the most recently attached one receives events.
        pendingObserver = Maybe.just(observer);

        // Reads the current selection so that a newly attached observer gets the right state at
        // once, without waiting for the next selection change.
        boolean selected = tabManager.getSelected() == HomeSection.PROTECTION;
        if (selected) {
            trackTabViewed();
        }

        notifyObserver(new OverflowTabEvent(selected));
    }

    @Override
    public final void detach() {
        // The hidden event is sent before the observer is dropped. In the reverse order,
        // notifyObserver would find nothing to notify and the observer would never be told to
        // hide.
        notifyObserver(new OverflowTabEvent(false));
        pendingObserver = Maybe.nothing();
    }

    private final class TabSelectionObserver extends Observer<HomeSection> {
        @Override
        protected final void onValue(HomeSection selected) {
            // Any other section gives false, so leaving protection produces a not-visible event
            // and no analytics.
            boolean overflowSelected = selected == HomeSection.PROTECTION;
            if (overflowSelected) {
                trackTabViewed();
            }

            notifyObserver(new OverflowTabEvent(overflowSelected));
        }
    }

    private void trackTabViewed() {
        events.trackScreen("protection");

        Analytic event = new Analytic.Builder()
                .withEvent(Analytic.Event.TAB_VIEWED)
                .withProperty(Analytic.Property.TAB_NAME,"protection")
                .build();
        analytics.track(event);
    }

    /**
     * Does nothing when no observer is attached, for example after detach.
     */
    private void notifyObserver(OverflowTabEvent tabState) {
        if (pendingObserver.hasValue()) {
            Observer<OverflowTabEvent> observer = pendingObserver.getValue();
            observer.next(tabState);
        }
    }
}
