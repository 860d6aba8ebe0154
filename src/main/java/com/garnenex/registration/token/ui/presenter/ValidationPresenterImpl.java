/*
 * Validates a registration token in a background task and reports progress as ValidationState
 * values through an Observable. Attaching the first observer to the state Observable starts the
 * task with the stored token; if there is no token, the navigator is closed instead. The task
 * holds the presenter only weakly and writes back into its fields: it stores the activation token,
 * e-mail and password flag in metadata and prefs, then picks a navigation target. Removing all
 * observers cancels the task. A separate Observer ignores its arguments and routes to help,
 * onboarding or clearing the pending token, depending on registration and the carrier check.
 */
package com.garnenex.registration.token.ui.presenter;

import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.device.CarrierChecker;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.registration.data.model.TokenValidationResponse;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garnenex.registration.token.validation.TokenValidator;
import com.garnenex.registration.token.navigation.TokenNavigation;
import com.garnenex.registration.token.ui.state.ValidationState;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public final class ValidationPresenterImpl implements ValidationPresenter {
    private TokenValidator validator;
    private TokenNavigation navigator;
    private CoreMetadata metadata;
    private ClientFeatureStore featureToggles;
    private AutoRegistrationPrefs passwordSetter;
    private CarrierChecker connectivityChecker;
    /**
     * When this holds no value, attaching an observer closes the navigator and no validation runs.
     */
    private Maybe<String> token;
    private Observable stateObservable;
    private Observer navigationObserver;
    /**
     * Holds the running task, or nothing when idle. Attaching checks it so a second run is not
     * started, deleteObservers cancels through it, and the task clears it when it finishes.
     */
    private Maybe<ValidateTokenTask> validationTask;

    /**
     * The Observable and Observer start as null and are built on first request, so each getter
     * returns one shared instance.
     */
    public ValidationPresenterImpl(TokenValidator validator,
                                   TokenNavigation navigator,
                                   CoreMetadata metadata,
                                   ClientFeatureStore featureToggles,
                                   AutoRegistrationPrefs passwordSetter,
                                   CarrierChecker connectivityChecker,
                                   Maybe<String> token) {
        super();
        this.validator = validator;
        this.navigator = navigator;
        this.metadata = metadata;
        this.featureToggles = featureToggles;
        this.passwordSetter = passwordSetter;
        this.connectivityChecker = connectivityChecker;
        this.token = token;
        this.stateObservable = null;
        this.navigationObserver = null;
        this.validationTask = Maybe.nothing();
    }

    /**
     * Returns the same instance on every call. Adding an observer to it is what triggers
     * validation, so callers should subscribe only once they are ready to receive states.
     */
    @Override
    public final Observable getStateObservable() {
        if (null == this.stateObservable) this.stateObservable = new StateObservable();
        return this.stateObservable;
    }

    /**
     * The returned observer reacts the same way to any notification, whatever the source or data.
     */
    @Override
    public final Observer getStateObserver() {
        if (null == this.navigationObserver) this.navigationObserver = new NavigationObserver();
        return this.navigationObserver;
    }

    // Holds the presenter weakly so a running validation does not keep it alive.
    private static final class ValidateTokenTask
            extends ParallelAsyncTask<String, Void, Maybe<TokenValidationResponse>> {
        /**
         * get() returns null once the presenter has been collected, so every callback below checks
         * for null and then does nothing.
         */
        private final WeakReference<ValidationPresenterImpl> presenterRef;

        ValidateTokenTask(ValidationPresenterImpl presenter) {
            super();
            this.presenterRef = new WeakReference<ValidationPresenterImpl>(presenter);
        }

        /**
         * Returns nothing if the presenter is gone or the task was cancelled. Otherwise it passes
         * only the first parameter to the validator and returns its result.
         */
        @Override
        protected final Maybe<TokenValidationResponse> doInBackground(String[] params) {
            final ValidationPresenterImpl presenter = this.presenterRef.get();
            if (null != presenter) {
                if (!super.isCancelled()) {
                    final String token = params[0];
                    return presenter.validator.validate(token);
                }
                return Maybe.nothing();
            }
            return Maybe.nothing();
        }

        /**
         * Turns the validator's result into INVALID, or into stored data, a navigation call and
         * VALID.
         */
        @Override
        protected final void onPostExecute(Maybe<TokenValidationResponse> response) {
            final ValidationPresenterImpl presenter = this.presenterRef.get();
            if (null != presenter) {
                if (!super.isCancelled()) {
                    // No response at all counts as a failed validation. INVALID reaches the view
                    // only if the state Observable has already been created.
                    if (!response.hasValue()) { // FAILED
                        if (null != presenter.stateObservable) {
                            presenter.stateObservable.notifyObservers(ValidationState.INVALID);
                        }
                        return;
                    }
                    // A response whose token is empty is treated the same as no response.
                    final String token = response.getValue().token;
                    if (StringUtils.isEmpty(token)) { // FAILED
                        if (null != presenter.stateObservable) {
                            presenter.stateObservable.notifyObservers(ValidationState.INVALID);
                        }
                        return;
                    }
                    // SUCCESS
                    presenter.metadata.setActivationToken(token);
                    // Without a user object, the e-mail and password flag are left unchanged and
                    // the edit-email branch below cannot be taken.
                    if (null != response.getValue().user) {
                        final String userName = response.getValue().user.email;
                        if (StringUtils.notEmpty(userName)) {
                            presenter.metadata.setEmail(userName);
                        }
                        // The password flag from the user object is passed to setPasswordEnabled
                        // as is.
                        final boolean passwordRequired = response.getValue().user.password;
                        presenter.passwordSetter.setPasswordEnabled(passwordRequired);
                    }
                    // The first match wins. For example, with the toggle off, isTmobileCarrier
                    // true and the user already registered, neither of the first two branches
                    // applies, so proceedToNext runs.
                    if ((presenter.featureToggles.isEnabled("registration.token.edit_email"))
                            && (null != response.getValue().user) && response.getValue().user.editEmail) {
                        presenter.navigator.openEditEmail();
                    } else if ((presenter.connectivityChecker.isTmobileCarrier())
                            && (!presenter.metadata.isRegistered())) {
                        presenter.navigator.openOnboarding();
                    } else {
                        presenter.navigator.proceedToNext();
                    }
                    // VALID is sent only after the navigation call has been made.
                    if (null != presenter.stateObservable) {
                        presenter.stateObservable.notifyObservers(ValidationState.VALID);
                    }
                }
                // Reached after both success and cancellation, so a later addObserver can start a
                // new run. The early INVALID returns above skip this, so the finished task stays
                // stored.
                presenter.validationTask = Maybe.nothing();
            }
        }

        /**
         * Sends VALIDATING before the background work, unless the presenter is gone or the task is
         * already cancelled.
         */
        @Override
        protected final void onPreExecute() {
            final ValidationPresenterImpl presenter = this.presenterRef.get();
            if (null != presenter) {
                if (!super.isCancelled()) {
                    if (null != presenter.stateObservable) {
                        presenter.stateObservable.notifyObservers(ValidationState.VALIDATING);
                    }
                }
            }
        }
    }

    /**
     * Registered users get the pending token cleared. Otherwise isTmobileCarrier leads to
     * onboarding, and any other case shows help.
     */
    private final class NavigationObserver implements Observer {
        private NavigationObserver() {
            super();
        }

        @Override
        public final void update(Observable observable, Object data) {
            if (ValidationPresenterImpl.this.metadata.isRegistered()) {
                ValidationPresenterImpl.this.navigator.clearPendingToken();
                return;
            }
            if (ValidationPresenterImpl.this.connectivityChecker.isTmobileCarrier()) {
                ValidationPresenterImpl.this.navigator.openOnboarding();
                return;
            }
            ValidationPresenterImpl.this.navigator.showHelp();
        }
    }

    /**
     * Observable that starts validation on subscribe and cancels it on unsubscribe-all.
     */
    private final class StateObservable extends Observable {
        private StateObservable() {
            super();
        }

        // Starts validation once an observer attaches; without a token, navigates back instead.
        @Override
        public final void addObserver(Observer observer) {
            if (!ValidationPresenterImpl.this.token.hasValue()) {
                ValidationPresenterImpl.this.navigator.close();
                return;
            }
            super.addObserver(observer);
            // A second observer, or the same one attached again, joins the current run instead of
            // starting another task.
            if (!ValidationPresenterImpl.this.validationTask.hasValue()) {
                ValidationPresenterImpl.this.validationTask =
                        Maybe.just(new ValidateTokenTask(ValidationPresenterImpl.this));
                ValidationPresenterImpl.this.validationTask.getValue()
                        .executeInParallel(ValidationPresenterImpl.this.token.getValue());
            }
        }

        /**
         * Cancels the running task with interruption and clears it, so the next addObserver starts
         * fresh.
         */
        @Override
        public final void deleteObservers() {
            super.deleteObservers();
            if (ValidationPresenterImpl.this.validationTask.hasValue()) {
                ValidationPresenterImpl.this.validationTask.getValue().cancel(true);
                ValidationPresenterImpl.this.validationTask = Maybe.nothing();
            }
        }

        /**
         * java.util.Observable skips notification unless it is marked changed, so every call here
         * reaches the observers.
         */
        @Override
        public final void notifyObservers(Object data) {
            super.setChanged();
            super.notifyObservers(data);
            super.clearChanged();
        }
    }

}
