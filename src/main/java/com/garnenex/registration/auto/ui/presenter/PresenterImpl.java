/*
 * Turns registration outcome events into UI states and navigation. Outcome sources call the
 * success, error or progress observer; each records a RegistrationState in the shared StateHolder
 * and then pushes SuccessState, ErrorState or LoadingState through the state observable, if that
 * observable has been created. A view subscribing to the observable is first replayed the stored
 * state, and an IDLE state starts the trigger, so subscribing is what begins registration.
 * Success, whether live or replayed, goes to region selection when the API client provider has
 * debugging enabled, otherwise to settings. The observers and the observable are created lazily
 * and then reused.
 */
package com.garnenex.registration.auto.ui.presenter;

import com.garnenex.registration.api.RegistrationApiClientProvider;
import com.garnenex.registration.auto.navigation.Navigator;
import com.garnenex.registration.auto.service.trigger.Trigger;
import com.garnenex.registration.auto.state.RegistrationState;
import com.garnenex.registration.auto.state.holder.StateHolder;
import com.garnenex.registration.auto.ui.state.State.ErrorState;
import com.garnenex.registration.auto.ui.state.State.LoadingState;
import com.garnenex.registration.auto.ui.state.State.SuccessState;

import java.util.Observable;
import java.util.Observer;

public final class PresenterImpl implements Presenter {
    /**
     * Shared record of the last outcome: the observers write it, and the state observable reads it
     * to replay the state to late subscribers.
     */
    private StateHolder statusStore;
    private Navigator navigator;
    private Observer successObserver;
    private Observer errorObserver;
    private Observer progressObserver;
    private Observable stateObservable;
    private Trigger trigger;
    /**
     * Consulted on every success, live or replayed, to choose the navigation target.
     */
    RegistrationApiClientProvider apiClientProvider;

    private final class SuccessObserver implements Observer {
        private SuccessObserver() {
        }
        public final void update(Observable observable, Object obj) {
            // The state is stored before anyone is notified, so a view that subscribes later is
            // replayed SUCCESS rather than IDLE.
            statusStore.setState(RegistrationState.SUCCESS);
            // The observable stays null until getStateObservable() is first called; events that
            // arrive earlier are only recorded in the store.
            if (stateObservable != null) {
                stateObservable.notifyObservers(new SuccessState());
            }
            if(apiClientProvider.isDebugEnabled()){
                navigator.navigateToRegionSelection();
            } else {
                navigator.navigateToSettings();
            }

        }
    }

    private final class ErrorObserver implements Observer {
        private ErrorObserver() {
        }
        public final void update(Observable observable, Object obj) {
            statusStore.setState(RegistrationState.ERROR);
            if (stateObservable != null) {
                stateObservable.notifyObservers(new ErrorState());
            }
        }
    }

    private final class ProgressObserver implements Observer {
        private ProgressObserver() {
        }
        public final void update(Observable observable, Object obj) {
            statusStore.setState(RegistrationState.IN_PROGRESS);
            // Each progress event starts the trigger again, as well as showing the loading state.
            trigger.start();
            if (stateObservable != null) {
                stateObservable.notifyObservers(new LoadingState());
            }
        }
    }

    private final class StateObservable extends Observable {
        private StateObservable() {
        }
        // Replays the current registration state to a newly added observer.
        public final void addObserver(Observer observer) {
            if (observer != null) {
                switch(statusStore.getState()) {
                    // Replaying success repeats the navigation, so every observer added after
                    // success navigates once more.
                    case SUCCESS:
                        observer.update(this, new SuccessState());
                        if(apiClientProvider.isDebugEnabled()){
                            navigator.navigateToRegionSelection();
                        } else {
                            navigator.navigateToSettings();
                        }
                        break;
                    case ERROR:
                        observer.update(this, new ErrorState());
                        break;
                    case IN_PROGRESS:
                        observer.update(this, new LoadingState());
                        break;
                    // IDLE means nothing has run yet: the subscriber sees loading while the
                    // trigger starts the registration.
                    case IDLE:
                        observer.update(this, new LoadingState());
                        trigger.start();
                        break;
                }
                // The observer is registered only after the replay, so the replayed state reaches
                // only this observer and reaches it once.
                super.addObserver(observer);
            }
        }
        public final void notifyObservers(Object arg) {
            // java.util.Observable delivers only while its changed flag is set, so the flag is set
            // before each broadcast and cleared afterwards; without it, notifying would reach no
            // one.
            setChanged();
            super.notifyObservers(arg);
            clearChanged();
        }
    }

    public PresenterImpl(StateHolder stateHolder, Trigger trigger, Navigator navigator, RegistrationApiClientProvider apiClientProvider) {
        this.statusStore = stateHolder;
        this.trigger = trigger;
        this.navigator = navigator;
        this.successObserver = null;
        this.errorObserver = null;
        this.progressObserver = null;
        this.stateObservable = null;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public final Observable getStateObservable() {
        // Created once and reused, so every caller subscribes to the same stream that the
        // observers notify.
        if (this.stateObservable == null) {
            this.stateObservable = new StateObservable();
        }
        return this.stateObservable;
    }

    @Override
    public final Observer getSuccessObserver() {
        // Each getter returns the same instance on every call, and java.util.Observable skips an
        // observer it already holds, so repeated subscription does not duplicate deliveries.
        if (this.successObserver == null) {
            this.successObserver = new SuccessObserver();
        }
        return this.successObserver;
    }

    @Override
    public final Observer getErrorObserver() {
        if (this.errorObserver == null) {
            this.errorObserver = new ErrorObserver();
        }
        return this.errorObserver;
    }

    @Override
    public final Observer getProgressObserver() {
        if (this.progressObserver == null) {
            this.progressObserver = new ProgressObserver();
        }
        return this.progressObserver;
    }
}
