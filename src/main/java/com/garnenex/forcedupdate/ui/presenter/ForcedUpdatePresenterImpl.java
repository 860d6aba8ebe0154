/*
 * Drives the forced-update screen from core metadata. Registering an observer on the event source
 * pushes the initial state right away. The state is enabled if a critical fix is pending;
 * otherwise the router finishes the screen. A tap disables the button through the same event
 * source, logs an analytics event and opens the store. The observable and the listener are each
 * created lazily and then reused.
 */
package com.garnenex.forcedupdate.ui.presenter;

import com.garnenex.base.analytics.ScreenListener;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.forcedupdate.router.ForcedUpdateRouter;
import com.garnenex.forcedupdate.ui.state.UpdateState;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;

import java.util.Observable;
import java.util.Observer;

public final class ForcedUpdatePresenterImpl implements ForcedUpdatePresenter {
    private CoreMetadata metadata;
    private ForcedUpdateRouter router;
    private AnalyticsTracker analytics;
    private ScreenListener bus;

    /* observers */
    private Observable events;
    private Observer tapObserver;

    public ForcedUpdatePresenterImpl(ForcedUpdateRouter router, CoreMetadata metadata, AnalyticsTracker analytics, ScreenListener logger) {
        this.router = router;
        this.metadata = metadata;
        this.analytics = analytics;
        this.bus = logger;
        this.events = null;
        this.tapObserver = null;
    }

    @Override
    public final Observable getEventSource() {
        // Created on first request so that later calls return the same observable the view
        // subscribed to.
        if (this.events == null) {
            this.events = new EventObservable();
        }

        return this.events;
    }

    @Override
    public final Observer getTapListener() {
        if (this.tapObserver == null) {
            this.tapObserver = new TapObserver();
        }

        return this.tapObserver;
    }

    private final class EventObservable extends Observable {
        /**
         * Add the observer and handle the initial state change. Finish
         * the activity if the metadata doesn't reflect an unfixed critical
         * issue.
         */
        @Override
        public final void addObserver(Observer observer) {
            // A null observer is ignored entirely: no state push, no finish and no registration.
            if (observer != null) {
                if (ForcedUpdatePresenterImpl.this.metadata.hasCriticalFix()) {
                    observer.update(this, new UpdateState(true));
                    bus.trackScreen("forced_update");
                } else {
                    ForcedUpdatePresenterImpl.this.router.finish();
                }

                // Registered even when the screen is being finished, so later notifications still
                // reach it until it is removed.
                super.addObserver(observer);
            }

        }

        @Override
        public final void notifyObservers(Object arg) {
            // java.util.Observable only notifies when marked changed, so marking here lets every
            // call reach observers. Clearing afterwards keeps the flag from carrying over.
            setChanged();
            super.notifyObservers(arg);
            clearChanged();
        }
    }

    private final class TapObserver implements Observer {
        @Override
        public final void update(Observable observable, Object obj) {
            // Skipped if nothing has ever asked for the event source, since there is no button to
            // disable.
            if (ForcedUpdatePresenterImpl.this.events != null) {
                ForcedUpdatePresenterImpl.this.events.notifyObservers(new UpdateState(false));
            }

            ForcedUpdatePresenterImpl.this.analytics.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.FORCED_UPDATE_BUTTON_TAPPED).build());
            // After the user returns from the store, onStart adds the view observer again. That
            // re-enables the button while a critical fix is still pending.
            ForcedUpdatePresenterImpl.this.router.openStore();
        }
    }
}
