/*
 * Tells an attached observer whether the overflow tab is the selected section. Each time overflow
 * is selected, or is found selected on attach, it records a screen view and a TAB_VIEWED analytics
 * event. attach stores the observer, checks the provider's current selection and publishes one
 * event; detach publishes a not-selected event before dropping the observer. Later selections
 * arrive through the lazily created selection observer, which publishes on every selection rather
 * than only on changes, so each repeated overflow selection is tracked again.
 */
package com.garnenex.tmobile.overflow.ui.presenter;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.home.section.HomeSection;
import com.garnenex.home.section.SectionProvider;
import com.garnenex.home.ui.presenter.ObservableViewModel;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.tmobile.shared.model.OverflowTabEvent;

public final class OverflowTabPresenter implements ObservableViewModel<OverflowTabEvent> {
    private SectionProvider navigator;
    private AnalyticsTracker analytics;
    private ScreenListener screenNavigator;
    private Maybe<Observer<OverflowTabEvent>> observer;
    private Observer<HomeSection> selectionObserver;

    public OverflowTabPresenter(SectionProvider sectionProvider, AnalyticsTracker analyticsTracker, ScreenListener screenTracker) {
        this(sectionProvider, analyticsTracker, screenTracker, null);
    }

    private OverflowTabPresenter(SectionProvider sectionProvider, AnalyticsTracker analyticsTracker, ScreenListener screenTracker, Observer<OverflowTabEvent> observer) {
        this.navigator = sectionProvider;
        this.analytics = analyticsTracker;
        this.screenNavigator = screenTracker;
        this.observer = Maybe.just(null);
        this.selectionObserver = null;
    }

    @Override
    public final void attach(Observer<OverflowTabEvent> observer) {
        this.observer = Maybe.just(observer);

        // Selection is read from the shared SectionProvider, so attaching while overflow is
        // already selected counts as a tab view.
        final boolean selected = navigator.getSelected() == HomeSection.OVERFLOW;
        if (selected) {
            trackTabViewed();
        }

        publish(new OverflowTabEvent(selected));
    }

    @Override
    public final void detach() {
        // Publishes false while the observer is still held, so it is told the tab is inactive;
        // clearing first would make publish drop this event.
        publish(new OverflowTabEvent(false));
        observer = Maybe.nothing();
    }

    @Override
    public final Observer<HomeSection> getSelectionObserver() {
        if (selectionObserver == null) {
            selectionObserver = new OverflowSelectionObserver();
        }
        return selectionObserver;
    }

    // Analytics helper

    private void trackTabViewed() {
        // The same name goes to the screen tracker and into the TAB_NAME property, so the two
        // analytics records match.
        final String screenName = "overflow";
        screenNavigator.trackScreen(screenName);
        analytics.track(new Analytic.Builder()
                .withEvent(Analytic.Event.TAB_VIEWED)
                .withProperty(Analytic.Property.TAB_NAME, screenName)
                .build());
    }

    // Event publication helper

    private void publish(OverflowTabEvent event) {
        if (observer.hasValue()) {
            observer.getValue().next(event);
        }
    }

    // Handles updates to navigation selection state (e.g., result of user tapping a navigation item).
    private final class OverflowSelectionObserver extends Observer<HomeSection> {
        @Override
        protected final void onValue(HomeSection selection) {
            // Every selection publishes, including a switch away from overflow: HELP sends an
            // event with false, and OVERFLOW triggers tracking and then an event with true.
            final boolean selected = selection == HomeSection.OVERFLOW;
            if (selected) {
                trackTabViewed();
            }

            publish(new OverflowTabEvent(selected));
        }
    }
}
