/*
 * Drives a phone-number verification screen as a small state machine. It holds the current
 * VerificationState, derives the first one from an optional starting number, and pushes each later
 * state to a single output observer set through observeState. Input arrives through lazily created
 * observers for number edits, taps on the number line, submit, server results and resend. Each
 * observer checks the current state and either updates it directly or starts one of three tasks:
 * CheckTask tests whether SMS verification is enabled, StateCheckTask asks the navigator for a
 * hint, and ValidateTask sends the verification request. Each task slot holds at most one running
 * task and is emptied in that task's onPostExecute; reset cancels all of them and detaches the
 * observer.
 */
package com.garnenex.verify.request.ui.presenter;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.Either;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.registration.validation.PhoneValidator;
import com.garnenex.registration.validation.RegistrationCodes.ValidationResult;
import com.garnenex.verify.flags.VerificationFeatures;
import com.garnenex.verify.request.api.VerificationRequester;
import com.garnenex.verify.request.navigation.HintNavigator;
import com.garnenex.verify.request.ui.state.VerificationState;
import com.garnenex.verify.request.ui.state.VerificationState.CancelledState;
import com.garnenex.verify.request.ui.state.VerificationState.MessageState;
import com.garnenex.verify.request.ui.state.VerificationState.PendingState;

import java.lang.ref.WeakReference;

/**
 * The nested task classes are static and reach the presenter through a WeakReference. The input
 * observers are inner classes that read and write state directly.
 */
public class VerifyRequestPresenter implements VerificationView {
    private static final LogHelper LOG = new LogHelper(VerifyRequestPresenter.class);
    private VerificationFeatures verifier;
    private PhoneValidator numberClassifier;
    private VerificationRequester requestService;
    private HintNavigator view;
    /**
     * Current screen state. Each later change is followed by publish, and the phone and verified
     * flag carry over from one state to the next.
     */
    private VerificationState state;
    /**
     * Empty until observeState and again after reset. While it is empty, publish drops states, so
     * only the latest state is replayed when an observer attaches.
     */
    private Maybe<Observer<VerificationState>> outputObserver;
    /**
     * Cached input observers, created on first request by the matching stream method and then
     * reused.
     */
    private Observer<String> lineNumberObserver;
    private Observer<Void> submitObserver;
    private Observer<Void> lineTapObserver;
    private Observer<Maybe<String>> validationObserver;
    private Observer<Void> resendObserver;
    /**
     * Single-flight slots: a task starts only when its slot is empty. The slot is emptied by the
     * task's onPostExecute, or by reset when it cancels the task.
     */
    private Maybe<CheckTask> checkTask;
    private Maybe<ValidateTask> validateTask;
    private Maybe<StateCheckTask> stateTask;
    /**
     * Forwarded to view.startValidation when a request fails.
     */
    private boolean resendAllowed = false;
    private AnalyticsTracker analytics;

    private VerifyRequestPresenter(
            VerificationFeatures verifier,
            PhoneValidator numberClassifier,
            VerificationRequester requestService,
            HintNavigator view,
            VerificationState state,
            Maybe<Observer<VerificationState>>
                    outputObserver, boolean resendAllowed, AnalyticsTracker analytics) {
        this.verifier = verifier;
        this.numberClassifier = numberClassifier;
        this.requestService = requestService;
        this.view = view;
        this.state = state;
        this.outputObserver = outputObserver;
        this.lineNumberObserver = null;
        this.submitObserver = null;
        this.lineTapObserver = null;
        this.validationObserver = null;
        this.resendObserver = null;
        this.checkTask = Maybe.nothing();
        this.validateTask = Maybe.nothing();
        this.stateTask = Maybe.nothing();
        this.resendAllowed = resendAllowed;
        this.analytics = analytics;
    }

    /**
     * Starts with no output observer and derives the first state from initialNumber through
     * initialState, so nothing is published until observeState is called.
     */
    public VerifyRequestPresenter(
            VerificationFeatures verifier,
            PhoneValidator numberClassifier,
            VerificationRequester requestService,
            HintNavigator view,
            Maybe<String> initialNumber, boolean resendAllowed, AnalyticsTracker analytics) {
        this(verifier, numberClassifier, requestService, view,
                initialState(initialNumber, numberClassifier),
                Maybe.nothing(),
                resendAllowed, analytics
        );
    }

    /**
     * Maps an optional starting number to the first state. With no number, or with one the
     * classifier reports as INVALID, it starts empty and unverified: PendingState("", false). An
     * INCOMPLETE number is kept as PendingState(number, true), and a VALID one becomes
     * CancelledState(number, true). Because verified is true in both of those cases,
     * LineTapObserver will not start a hint lookup.
     */
    private static VerificationState initialState(
            Maybe<String> inputNumber, PhoneValidator classifier) {
        VerificationState result;
        if (!inputNumber.hasValue()) {
            result = new VerificationState.PendingState("", false);
        } else {
            int numberCheck = classifier.validate(inputNumber.getValue());
            switch (numberCheck) {
                case ValidationResult.INCOMPLETE:
                    result = new VerificationState.PendingState(inputNumber.getValue(), true);
                    break;
                case ValidationResult.VALID:
                    result = new VerificationState.CancelledState(inputNumber.getValue(), true);
                    break;
                // The default label falls through to INVALID, so any unlisted classifier code also
                // discards the number.
                default:
                case ValidationResult.INVALID:
                    result = new VerificationState.PendingState("", false);
                    break;
            }
        }
        return result;
    }

    /**
     * Attaching an observer replays the current state at once, then starts the SMS-enabled check
     * unless one is already in flight. A second call replaces the observer and does not start
     * another check.
     */
    @Override
    public final void observeState(Observer<VerificationState> observer) {
        outputObserver = Maybe.just(observer);
        publish(state);
        if (!checkTask.hasValue()) {
            checkTask = Maybe.just(new CheckTask(this));
            checkTask.getValue().executeInParallel();
        }
    }

    /**
     * Detaches the observer first, so nothing published afterwards reaches it. Then it cancels
     * each running task and empties its slot, so a later observeState or tap can start a fresh
     * one.
     */
    @Override
    public final void reset() {
        outputObserver = Maybe.nothing();
        if (checkTask.hasValue()) {
            checkTask.getValue().cancel(true);
            checkTask = Maybe.nothing();
        }
        if (validateTask.hasValue()) {
            validateTask.getValue().cancel(true);
            validateTask = Maybe.nothing();
        }
        if (stateTask.hasValue()) {
            stateTask.getValue().cancel(true);
            stateTask = Maybe.nothing();
        }
    }

    /**
     * Each stream accessor creates its observer once and returns the same instance afterwards. The
     * observer acts on the presenter's state as it is when a value arrives.
     */
    @Override
    public final Observer<String> phoneNumberStream() {
        if (lineNumberObserver == null) {
            lineNumberObserver = new LineChangeObserver();
        }
        return lineNumberObserver;
    }

    /**
     * Values here go to SubmitObserver, which may start the verification request.
     */
    @Override
    public final Observer<Void> loadingStream() {
        if (submitObserver == null) {
            submitObserver = new SubmitObserver();
        }
        return submitObserver;
    }

    /**
     * Values here are handled as taps on the number line and can start the hint lookup.
     */
    @Override
    public final Observer<Void> codeSentStream() {
        if (lineTapObserver == null) {
            lineTapObserver = new LineTapObserver();
        }
        return lineTapObserver;
    }

    /**
     * Server results arrive as a Maybe: a value finishes the flow, and an empty one returns to
     * number entry.
     */
    @Override
    public final Observer<Maybe<String>> errorStream() {
        if (validationObserver == null) {
            validationObserver = new ValidationObserver();
        }
        return validationObserver;
    }

    /**
     * Any value here cancels through the navigator, whatever the state.
     */
    @Override
    public final Observer<Void> verifiedStream() {
        if (resendObserver == null) {
            resendObserver = new ResendObserver();
        }
        return resendObserver;
    }

    /**
     * Does nothing while no observer is attached. Callers still update state, so observeState
     * replays it later.
     */
    private void publish(VerificationState s) {
        if (outputObserver.hasValue()) {
            outputObserver.getValue().next(s);
        }
    }

    /**
     * Outcomes of StateCheckTask. LoadingResult marks the start, ProceedResult means the hint
     * request went ahead, and StateResult carries the entry state to return to.
     */
    private static abstract class TaskResult {
    }

    private static final class ProceedResult extends TaskResult {
    }

    private static final class LoadingResult extends TaskResult {
    }

    private static final class StateResult extends TaskResult {
        private final VerificationState state;

        StateResult(VerificationState state) {
            this.state = state;
        }
    }

    /**
     * Looks up a phone hint through the navigator. While it runs, the screen shows SuccessState
     * with verified set. If the lookup is declined or cancelled, the screen returns to the entry
     * state the task started from, now marked verified, so later taps do not start it again.
     */
    private static final class StateCheckTask extends ParallelAsyncTask {
        private VerificationState state;
        private WeakReference<VerifyRequestPresenter> presenterRef;

        StateCheckTask(VerificationState state, VerifyRequestPresenter presenter) {
            this.state = state;
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected final void onPreExecute() {
            VerifyRequestPresenter p = presenterRef.get();
            if (p != null) {
                // Before the background step, a live task yields LoadingResult. That moves
                // CancelledState or PendingState to SuccessState and keeps the phone; for example,
                // PendingState("555", false) becomes SuccessState("555", true).
                TaskResult newState = isCancelled() ? new  StateResult(copyState()) : new LoadingResult();

                VerificationState resultState = null;
                if ((p.state instanceof VerificationState.CancelledState || p.state instanceof VerificationState.PendingState) &&
                        newState instanceof  LoadingResult) {
                    resultState = new VerificationState.SuccessState(p.state.phone, true);
                }
                // A cancelled task instead restores the copied entry state, but only when the
                // screen already shows SuccessState.
                if (p.state instanceof VerificationState.SuccessState &&
                        newState instanceof StateResult) {
                    StateResult nr = (StateResult)newState;
                    resultState = (nr.state != null) ? nr.state : null;
                }
                // A null result leaves state unchanged and publishes nothing. This includes the
                // null that copyState returns for any other start state.
                if (resultState != null) {
                    p.state = resultState;
                    p.publish(p.state);
                }
            }
        }

        // The number entry state this task started from, marked as already verified
        private VerificationState copyState() {
            if (state instanceof VerificationState.CancelledState) {
                return new VerificationState.CancelledState(this.state.phone, true);
            }

            if (state instanceof VerificationState.PendingState) {
                return new VerificationState.PendingState(this.state.phone, true);
            }

            return null;
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            Object result;
            VerifyRequestPresenter p = presenterRef.get();
            if (p == null || isCancelled()) {
                result = new StateResult(copyState());
            } else {
                // The navigator's boolean decides between keeping SuccessState (proceed) and going
                // back to entry.
                boolean proceed = p.view.requestHint();

                // Cancellation is checked again after the call. A task cancelled while waiting on
                // the navigator therefore reports a return to entry rather than proceeding.
                if (isCancelled()) {
                    result = new StateResult(copyState());
                } else if (proceed) {
                    result = new ProceedResult();
                } else {
                    result = new StateResult(copyState());
                }

            }
            return result;
        }

        @Override
        protected final void onPostExecute(Object r) {
            TaskResult taskResult = (TaskResult)r;
            VerifyRequestPresenter p = presenterRef.get();
            if (p != null) {
                // Cancellation overrides the background result with a return to the copied entry
                // state.
                TaskResult newState = isCancelled() ? new StateResult(copyState()) : taskResult;

                VerificationState resultState = null;
                if ((p.state instanceof VerificationState.CancelledState || p.state instanceof VerificationState.PendingState) &&
                        newState instanceof  LoadingResult) {
                    resultState = new VerificationState.SuccessState(p.state.phone, true);
                }
                // From SuccessState, a StateResult restores the entry state with verified true. A
                // ProceedResult matches neither branch and leaves SuccessState in place.
                if (p.state instanceof VerificationState.SuccessState &&
                        newState instanceof StateResult) {
                    StateResult nr = (StateResult)newState;
                    resultState = (nr.state != null) ? nr.state : null;
                }
                if (resultState != null) {
                    p.state = resultState;
                    p.publish(p.state);
                }
                // Emptying the slot records that no lookup is running. After a restore, verified
                // is true, so LineTapObserver still will not start another lookup.
                p.stateTask = Maybe.nothing();
            }
        }
    }

    /**
     * Checks whether SMS verification is enabled, and cancels through the navigator when it is
     * not.
     */
    private static final class CheckTask extends ParallelAsyncTask {
        private final WeakReference<VerifyRequestPresenter> presenterRef;

        CheckTask(VerifyRequestPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            VerifyRequestPresenter p = presenterRef.get();
            // A collected presenter counts as disabled, but onPostExecute then finds no presenter
            // and does nothing.
            return p != null && p.verifier.isSmsVerificationEnabled();
        }

        @Override
        protected final void onPostExecute(Object e) {
            // The cast and unboxing rely on doInBackground returning a Boolean, which it does in
            // both of its branches.
            Boolean enabled = (Boolean)e;
            VerifyRequestPresenter p = presenterRef.get();
            if (p != null) {
                if (!enabled) {
                    p.view.cancel();
                }
                p.checkTask = Maybe.nothing();
            }
        }
    }

    /**
     * Outcomes of ValidateTask. PendingResult marks the start, ValidResult carries the optional
     * number from a successful request, ErrorResult carries the failure message, and
     * CancelledResult marks a cancelled or orphaned task.
     */
    private static abstract class ValidateResult {
    }

    private static final class CancelledResult extends ValidateResult {
    }

    private static final class ErrorResult extends ValidateResult {
        private final String message;

        ErrorResult(String message) {
            this.message = message;
        }
    }

    private static final class PendingResult extends ValidateResult {
    }

    private static final class ValidResult extends ValidateResult {
        private final Maybe<String> validatedNumber;

        ValidResult(Maybe<String> verifiedNumber) {
            this.validatedNumber = verifiedNumber;
        }
    }

    /**
     * Sends the verification request for one country code and number, using ErrorState as the
     * in-flight state. onPreExecute enters ErrorState from CancelledState or MessageState.
     * onPostExecute leaves it for MessageState on success or CancelledState on cancellation, or
     * keeps it and hands a failure message to the navigator.
     */
    private static final class ValidateTask extends ParallelAsyncTask {
        private final WeakReference<VerifyRequestPresenter> presenterRef;
        private final String countryCode;
        private final String phoneNumber;

        ValidateTask(String countryCode, String number, VerifyRequestPresenter presenter) {
            this.countryCode = countryCode;
            this.phoneNumber = number;
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        protected final void onPreExecute() {
            VerifyRequestPresenter p = presenterRef.get();
            if (p != null) {
                // Before the request, a live task yields PendingResult. That moves CancelledState
                // or MessageState to ErrorState with the same phone and verified flag.
                ValidateResult newState = isCancelled() ? new CancelledResult() : new PendingResult();

                VerificationState resultState = null;
                if ((p.state instanceof VerificationState.CancelledState ||
                        p.state instanceof VerificationState.MessageState) &&
                        newState instanceof PendingResult) {
                    resultState = new VerificationState.ErrorState(p.state.phone, p.state.verified);
                }
                // In onPreExecute, newState can only be PendingResult or CancelledResult. From
                // ErrorState, therefore, only the cancellation branch can change state, moving it
                // back to CancelledState.
                if (p.state instanceof VerificationState.ErrorState) {
                    if (newState instanceof ErrorResult) {
                        resultState = null;
                        ErrorResult nr = (ErrorResult) newState;
                        p.view.startValidation(p.state.phone, nr.message, p.resendAllowed);
                    } else if (newState instanceof ValidResult) {
                        ValidResult nr = (ValidResult) newState;
                        if (nr.validatedNumber.hasValue()) {
                            resultState = new VerificationState.MessageState(p.state.phone, p.state.verified, nr.validatedNumber.getValue());
                        } else {
                            resultState = new VerificationState.MessageState(p.state.phone, p.state.verified);
                        }

                    } else if (newState instanceof CancelledResult) {
                        resultState = new VerificationState.CancelledState(p.state.phone, p.state.verified);
                    }
                }

                if (resultState != null) {
                    p.state = resultState;
                    p.publish(p.state);
                }
            }
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            Object result;
            VerifyRequestPresenter p = presenterRef.get();
            if (p == null || isCancelled()) {
                result = new CancelledResult();
            } else {
                // The Either's left side is success with an optional number, and its right side is
                // a failure message.
                Either<Maybe<String>, String> requestResult = p.requestService.requestVerification(this.countryCode, this.phoneNumber);
                if (requestResult.isLeft) {
                    Maybe<String> verifiedNumber = requestResult.left;
                    result = new ValidResult(verifiedNumber);
                } else {
                    result = new ErrorResult(requestResult.right);
                }
            }
            return result;
        }

        @Override
        protected final void onPostExecute(Object r) {
            ValidateResult newState = (ValidateResult)r;
            VerifyRequestPresenter p = presenterRef.get();
            if (p != null) {
                // Cancellation overrides the request's outcome, so the screen falls back to
                // CancelledState.
                newState = isCancelled() ? new CancelledResult() : newState;

                VerificationState resultState = null;
                if ((p.state instanceof VerificationState.CancelledState ||
                        p.state instanceof VerificationState.MessageState) &&
                        newState instanceof PendingResult) {
                    resultState = new VerificationState.ErrorState(p.state.phone, p.state.verified);
                }
                // A failure keeps ErrorState and passes the phone, the message and resendAllowed
                // to startValidation.
                if ((p.state instanceof VerificationState.ErrorState) &&
                        newState instanceof ErrorResult) {
                    resultState = null;
                    ErrorResult nr = (ErrorResult) newState;
                    p.view.startValidation(p.state.phone, nr.message, p.resendAllowed);
                }
                // Success moves to MessageState and adds the returned number when there is one.
                // For example, a left of Maybe.just(n) gives MessageState(phone, verified, n).
                if ((p.state instanceof VerificationState.ErrorState) &&
                        newState instanceof ValidResult) {
                    ValidResult nr = (ValidResult) newState;
                    if (nr.validatedNumber.hasValue()) {
                        resultState = new VerificationState.MessageState(p.state.phone, p.state.verified, nr.validatedNumber.getValue());
                    } else {
                        resultState = new VerificationState.MessageState(p.state.phone, p.state.verified);
                    }
                }
                // These checks all read p.state before it is reassigned, and they test different
                // result types, so at most one branch applies per call.
                if ((p.state instanceof VerificationState.ErrorState) &&
                        newState instanceof CancelledResult) {
                    resultState = new VerificationState.CancelledState(p.state.phone, p.state.verified);
                }
                if (resultState != null) {
                    p.state = resultState;
                    p.publish(p.state);
                }
                // Emptying the slot lets the next submit send a new request.
                p.validateTask = Maybe.nothing();
            }
        }
    }

    /**
     * Reclassifies each edited number. VALID gives CancelledState, which SubmitObserver accepts;
     * anything else gives PendingState. The verified flag carries over in both cases.
     */
    private final class LineChangeObserver extends Observer<String> {

        @Override
        protected final void onValue(String n) {
            String phoneNumber = n;
            // Number changes are ignored in the ErrorState
            if (!(state instanceof VerificationState.ErrorState)) {
                if (numberClassifier.validate(phoneNumber) == ValidationResult.VALID) {
                    state = new VerificationState.CancelledState(phoneNumber, state.verified);
                } else {
                    state = new PendingState(phoneNumber, state.verified);
                }
                publish(state);
            }
        }
    }

    private final class LineTapObserver extends Observer<Void> {

        LineTapObserver() {
        }

        @Override
        protected final void onValue(Void n) {
            // Taps are only handled while the number is being entered
            if (state instanceof VerificationState.CancelledState ||
                    state instanceof VerificationState.PendingState) {
                // A lookup starts only from an unverified state with no lookup running. The task
                // receives the current state so it can restore it later.
                if(!state.verified && !stateTask.hasValue()) {
                    stateTask = Maybe.just(new StateCheckTask(state, VerifyRequestPresenter.this));
                    stateTask.getValue().executeInParallel();
                }
            }
        }
    }

    private final class SubmitObserver extends Observer<Void> {

        SubmitObserver() {
        }

        @Override
        protected final void onValue(Void n) {
            // Submit taps in other states are ignored
            if (state instanceof CancelledState || state instanceof MessageState) {
                // The analytics event is tracked on every accepted submit, even when a request is
                // already running and no new one starts.
                analytics.track(new Analytic.Builder()
                        .withEvent(Analytic.Event.SMS_AUTHENTICATION_SUBMITTED)
                        .build());
                if (!validateTask.hasValue()) {
                    // The country code is fixed as "US", and the number is the current state's
                    // phone.
                    validateTask = Maybe.just(new ValidateTask("US", state.phone, VerifyRequestPresenter.this));
                    validateTask.getValue().executeInParallel();
                }

            }
        }
    }

    private final class ValidationObserver extends Observer<Maybe<String>> {
        ValidationObserver() {
        }

        @Override
        protected final void onValue(Maybe<String> m) {
            Maybe<String> serverResult = m;
            // Validation results are only handled in the ErrorState
            if (state instanceof VerificationState.ErrorState) {
                // A value finishes through the navigator with the entered phone and the returned
                // number, without changing state. An empty result returns to CancelledState, so
                // the number can be edited and submitted again.
                if (serverResult.hasValue()) {
                    String newNumber = serverResult.getValue();
                    view.finishWithResult(state.phone, newNumber);
                } else {
                    state = new VerificationState.CancelledState(state.phone, state.verified);
                    publish(state);
                }

            }
        }
    }


    private final class ResendObserver extends Observer<Void> {

        ResendObserver() {
        }

        @Override
        protected final void onValue(Void v) {
            // Cancels through the navigator whatever the current state, and leaves any running
            // tasks untouched.
            view.cancel();
        }
    }
}
