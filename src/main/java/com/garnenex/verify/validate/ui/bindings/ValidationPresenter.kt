/*
 * Runs a code-verification screen as a state machine over view-model states. It turns view events
 * into new states and pushes each one to a single observer: pin edits, validate and resend taps,
 * error dismissal, refresh and incoming message text. Background work runs in three tasks: a
 * feature check, a code confirmation and a resend request. Each task holds the presenter only
 * weakly and reports back through toValidateResult or toResendResult, which accept a result only
 * from states that expect it and drop it otherwise. Each task field also acts as a guard: a task
 * of that kind starts only while the field is null, and the task clears it in onPostExecute.
 */
package com.garnenex.verify.validate.ui.bindings

import com.garnenex.common.util.Maybe
import com.garnenex.common.util.Observer
import com.garnenex.common.util.ParallelAsyncTask
import com.garnenex.lean.AnalyticsTracker
import com.garnenex.lean.data.model.Analytic
import com.garnenex.verify.flags.VerificationFeatures
import com.garnenex.verify.request.api.VerificationRequester
import com.garnenex.verify.update.PhoneNumberUpdater
import com.garnenex.verify.validate.api.ConfirmationService
import com.garnenex.registration.validation.RegistrationCodes.ValidationResult as CodeStatus
import com.garnenex.verify.validate.core.CodeValidator
import com.garnenex.verify.validate.core.Navigator
import com.garnenex.verify.validate.ui.model.ValidationResult as VerificationValidationViewModel
import com.garnenex.verify.validate.ui.view.ValidationView
import java.lang.ref.WeakReference

/**
 * Accepts any starting view-model state; currentState seeds the state field, while
 * viewStateObserver starts out null whatever is passed here.
 */
internal class ValidationPresenter @JvmOverloads private constructor(
    private val featureManager: VerificationFeatures,
    private val pinValidator:   CodeValidator,
    private val validateApi:    ConfirmationService,
    private val requestApi:     VerificationRequester,
    private val navigationHelper: Navigator,
    private val eventsTracker:  AnalyticsTracker,
    currentState: VerificationValidationViewModel,
    observer: Observer<VerificationValidationViewModel>?,
    private val phoneNumberUpdater: PhoneNumberUpdater?,
) : ValidationBindings {
    /**
     * Builds the starting state with initialState, so a presenter made this way always begins in
     * InputError with an empty pin.
     */
    @JvmOverloads
    constructor(
        featureManager:    VerificationFeatures,
        pinValidator:      CodeValidator,
        validateApi:       ConfirmationService,
        requestApi:        VerificationRequester,
        navigationHelper:  Navigator,
        eventsTracker:     AnalyticsTracker,
        lineNumber:        String,
        id:                String,
        phoneNumberUpdater: PhoneNumberUpdater?,
    ): this(
        featureManager,
        pinValidator,
        validateApi,
        requestApi,
        navigationHelper,
        eventsTracker,
        initialState(lineNumber, id),
        null,
        phoneNumberUpdater)

    /**
     * Each event observer is created on first access as an inner class, so it reads and replaces
     * this presenter's state directly.
     */
    override val pinChangesObserver: Observer<ValidationView.ViewEvent.PinChange> by lazy {
        PinChangesObserver()
    }

    override val validateTapsObserver: Observer<ValidationView.ViewEvent.ValidateTap> by lazy {
        ValidateTapsObserver()
    }

    override val requestTapsObserver: Observer<ValidationView.ViewEvent.RequestTap> by lazy {
        RequestTapsObserver()
    }

    override val dismissalsObserver: Observer<ValidationView.ViewEvent.DismissError> by lazy {
        DismissErrorObserver()
    }

    override val refreshObserver: Observer<ValidationView.ViewEvent.Refresh> by lazy {
        RefreshObserver()
    }

    override val statusTextObserver: Observer<String> by lazy {
        SmsMessageObserver()
    }

    /**
     * Non-null while a feature check is running; it is checked before another check starts and is
     * cleared by the task when it finishes.
     */
    private var featureCheckTask: FeatureCheckTask? = null

    private var validateTask: ValidateTask? = null

    private var resendTask:   ResendCodeTask? = null

    /**
     * Current view-model state; every handler reads it to decide whether an event applies, and
     * every transition replaces it before notifying viewStateObserver.
     */
    private var state: VerificationValidationViewModel = currentState

    var viewStateObserver: Observer<VerificationValidationViewModel>? = null
        private set

    /**
     * Passing null detaches the view: all three tasks are cancelled and their fields cleared, so
     * later events can start fresh tasks. A non-null observer first receives the current state,
     * then a feature check starts unless one is already running.
     */
    override fun setViewModelObserver(observer: Observer<VerificationValidationViewModel>?) {
        if (observer == null) {
            featureCheckTask?.cancel(true)
            featureCheckTask = null

            validateTask?.cancel(true)
            validateTask = null

            resendTask?.cancel(true)
            resendTask = null
        } else {
            observer.next(state)

            if (featureCheckTask == null) {
                featureCheckTask = FeatureCheckTask(this)
                featureCheckTask!!.executeInParallel()
            }
        }

        viewStateObserver = observer
    }

    /**
     * Used only by DismissErrorObserver; unlike the two result handlers below, it applies the
     * given state unconditionally.
     */
    private fun toState(newState: VerificationValidationViewModel) {
        state = newState

        viewStateObserver?.next(state)
    }

    /**
     * Maps a validation task result onto the state machine. From Input or ValidationFailure only
     * Loading applies, moving to Validating; from Validating, Success, Error and Cancelled apply.
     * Any other pairing yields null and leaves both state and observer untouched, so a result
     * arriving in an unexpected state is dropped.
     */
    private fun toValidateResult(newResult: ValidateResult) {
        val newState = when (state) {
            is VerificationValidationViewModel.Input,
            is VerificationValidationViewModel.ValidationFailure -> when (newResult) {
                ValidateResult.Loading -> VerificationValidationViewModel.Validating(
                    lineNumber = state.lineNumber,
                    id = state.id,
                    pin = state.pin)
                else -> null
            }
            is VerificationValidationViewModel.Validating -> when (newResult) {
                is ValidateResult.Success -> VerificationValidationViewModel.ValidationSuccess(
                    lineNumber = state.lineNumber,
                    id = state.id,
                    pin = state.pin)
                    .also {
                        // Navigation runs as a side effect while the success state is built,
                        // before that state is stored and sent, and it passes the id returned by
                        // the confirmation rather than state.id.
                        navigationHelper.finishWithResult(state.lineNumber, newResult.id)
                    }
                is ValidateResult.Error -> VerificationValidationViewModel.ValidationFailure(
                    lineNumber = state.lineNumber,
                    id = state.id,
                    pin = state.pin,
                    reason = VerificationValidationViewModel.ValidationFailure.Reason(newResult.message))
                // Cancellation returns to Input and keeps the entered pin, so the user can tap
                // validate again.
                ValidateResult.Cancelled -> VerificationValidationViewModel.Input(
                    lineNumber = state.lineNumber,
                    id = state.id,
                    pin = state.pin)
                else -> null
            }
            else -> null
        }

        if (newState != null) {
            state = newState

            viewStateObserver?.next(state)
        }
    }

    /**
     * Maps a resend task result onto the state machine. From Input or InputError, Loading moves to
     * Requesting. From ValidationFailure it also moves to Requesting, but it carries the failure
     * reason along so that reason can be restored once the request ends.
     */
    private fun toResendResult(newResult: ResendResult) {
        val newState = when (state) {
            is VerificationValidationViewModel.Input,
            is VerificationValidationViewModel.InputError -> when (newResult) {
                ResendResult.Loading -> VerificationValidationViewModel.Requesting(
                    lineNumber =              state.lineNumber,
                    id =                      state.id,
                    pin =                     state.pin)
                else -> null
            }
            is VerificationValidationViewModel.ValidationFailure -> when (newResult) {
                ResendResult.Loading -> VerificationValidationViewModel.Requesting(
                    lineNumber =              state.lineNumber,
                    id =                      state.id,
                    pin =                     state.pin,
                    validationFailureReason = (state as VerificationValidationViewModel.ValidationFailure).reason)
                else -> null
            }
            is VerificationValidationViewModel.Requesting -> {
                // The cast is needed because state is a mutable property and cannot be smart-cast
                // inside the branch.
                val validationFailureReason =
                    (state as VerificationValidationViewModel.Requesting).validationFailureReason

                // Branch order matters. Error is checked first, so it wins and keeps any saved
                // reason inside RequestError; only after that does a saved reason send Success or
                // Cancelled back to ValidationFailure. Example: a resend from ValidationFailure
                // with reason R that returns Success("new") ends in ValidationFailure with id
                // "new" and reason R.
                when {
                    newResult is ResendResult.Error -> VerificationValidationViewModel.RequestError(
                        lineNumber = state.lineNumber,
                        id = state.id,
                        pin = state.pin,
                        message = newResult.message,
                        validationFailureReason = validationFailureReason)
                    validationFailureReason != null -> when (newResult) {
                        is ResendResult.Success -> VerificationValidationViewModel.ValidationFailure(
                            lineNumber = state.lineNumber,
                            id = newResult.id,
                            pin = state.pin,
                            reason = validationFailureReason)
                        ResendResult.Cancelled -> VerificationValidationViewModel.ValidationFailure(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = state.pin,
                            reason = validationFailureReason)
                        else -> null
                    }
                    // With no saved reason, the pin is rechecked to choose Input or InputError;
                    // Success adopts the id from the request, while Cancelled below keeps the old
                    // id.
                    newResult is ResendResult.Success -> when (pinValidator.getCodeStatus(state.pin)) {
                        CodeStatus.VALID -> VerificationValidationViewModel.Input(
                            lineNumber = state.lineNumber,
                            id = newResult.id,
                            pin = state.pin)
                        else -> VerificationValidationViewModel.InputError(
                            lineNumber = state.lineNumber,
                            id = newResult.id,
                            pin = state.pin)
                    }
                    newResult == ResendResult.Cancelled -> when (pinValidator.getCodeStatus(state.pin)) {
                        CodeStatus.VALID -> VerificationValidationViewModel.Input(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = state.pin)
                        else -> VerificationValidationViewModel.InputError(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = state.pin)
                    }
                    else -> null
                }
            }
            else -> null
        }

        if (newState != null) {
            state = newState

            viewStateObserver?.next(state)
        }
    }

    companion object {
        // Starts with an empty pin, which is not yet usable input.
        fun initialState(lineNumber: String, id: String): VerificationValidationViewModel {
            // Being InputError, this state cannot be submitted for validation until a pin edit or
            // a received message moves it to Input.
            return VerificationValidationViewModel.InputError(lineNumber, id, "")
        }
    }

    /**
     * Pin edits are accepted only in Input, InputError or ValidationFailure and are ignored in any
     * other state. Each accepted edit rechecks the new pin and replaces the state outright, so an
     * edit made during ValidationFailure drops the failure reason.
     */
    private inner class PinChangesObserver: Observer<ValidationView.ViewEvent.PinChange>() {
        override fun onValue(action: ValidationView.ViewEvent.PinChange) {
            when (state) {
                is VerificationValidationViewModel.Input,
                is VerificationValidationViewModel.InputError,
                is VerificationValidationViewModel.ValidationFailure -> {

                    val newState = when (pinValidator.getCodeStatus(action.pin)) {
                        CodeStatus.VALID -> VerificationValidationViewModel.Input(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = action.pin)
                        else -> VerificationValidationViewModel.InputError(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = action.pin)
                    }

                    this@ValidationPresenter.state = newState

                    viewStateObserver?.next(state)
                }
                else -> {}
            }
        }
    }

    /**
     * Validation starts only from Input or ValidationFailure, so a pin in InputError can't be
     * submitted. The tap is tracked even when a task is already running and no new task starts.
     */
    private inner class ValidateTapsObserver: Observer<ValidationView.ViewEvent.ValidateTap>() {
        override fun onValue(value: ValidationView.ViewEvent.ValidateTap) {
            when (state) {
                is VerificationValidationViewModel.Input,
                is VerificationValidationViewModel.ValidationFailure -> {
                    eventsTracker.track(Analytic.Builder()
                         .withEvent(Analytic.Event.VERIFICATION_CODE_CONTINUE_TAPPED)
                        .build())

                    if (validateTask == null) {
                        // The task's onPreExecute moves the state to Validating through
                        // toValidateResult with Loading.
                        validateTask = ValidateTask(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = state.pin,
                            presenter = this@ValidationPresenter)
                        validateTask!!.executeInParallel()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A resend may start from any editable state, including InputError. Only the line number is
     * sent; the new id comes back in the result.
     */
    private inner class RequestTapsObserver: Observer<ValidationView.ViewEvent.RequestTap>() {
        override fun onValue(value: ValidationView.ViewEvent.RequestTap) {
            when (state) {
                is VerificationValidationViewModel.Input,
                is VerificationValidationViewModel.InputError,
                is VerificationValidationViewModel.ValidationFailure -> {
                    eventsTracker.track(Analytic.Builder().withEvent(Analytic.Event.RESEND_CODE_TAPPED).build())

                    if (resendTask == null) {
                        resendTask = ResendCodeTask(
                            lineNumber = state.lineNumber,
                            presenter = this@ValidationPresenter)
                        resendTask!!.executeInParallel()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Only a RequestError is dismissed, and any other state returns without change. With a saved
     * validation failure reason the screen returns to ValidationFailure; otherwise the pin is
     * rechecked to choose Input or InputError.
     */
    private inner class DismissErrorObserver: Observer<ValidationView.ViewEvent.DismissError>() {
        override fun onValue(v: ValidationView.ViewEvent.DismissError) {
            val newState = (state as? VerificationValidationViewModel.RequestError)
                ?.let {
                    it.validationFailureReason?.let {
                        VerificationValidationViewModel.ValidationFailure(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = state.pin,
                            reason = it)
                    } ?: let {
                        when (pinValidator.getCodeStatus(state.pin)) {
                            CodeStatus.VALID -> VerificationValidationViewModel.Input(
                                lineNumber = state.lineNumber,
                                id = state.id,
                                pin = state.pin)
                            else             -> VerificationValidationViewModel.InputError(
                                lineNumber = state.lineNumber,
                                id = state.id,
                                pin = state.pin)
                        }
                    }
                } ?: return

            toState(newState)
        }
    }

    /**
     * Refresh leaves the state unchanged and only closes the screen through the navigator.
     */
    private inner class RefreshObserver: Observer<ValidationView.ViewEvent.Refresh>() {
        override fun onValue(value: ValidationView.ViewEvent.Refresh) {
            navigationHelper.close()
        }
    }

    /**
     * Tries to pull a code out of incoming message text while in an editable state. On a match,
     * the captured code becomes the pin and the state is set straight to Input without consulting
     * pinValidator. Validation then starts at once.
     */
    private inner class SmsMessageObserver: Observer<String>() {
        override fun onValue(message: String) {
            when (state) {
                is VerificationValidationViewModel.Input,
                is VerificationValidationViewModel.InputError,
                is VerificationValidationViewModel.ValidationFailure -> {
                    val matcher = CodeValidator.CODE_PATTERN.matcher(message)

                    // groupCount counts the capture groups of the pattern itself, not of the
                    // match, so this checks the pattern's shape. A message with no match leaves
                    // the state unchanged.
                    if (matcher.find() && matcher.groupCount() == 1) {
                        val pin = matcher.group(1)

                        state = VerificationValidationViewModel.Input(
                            lineNumber = state.lineNumber,
                            id = state.id,
                            pin = pin)
                        viewStateObserver?.next(state)

                        // If a validation is already running, the new pin is shown but no second
                        // request is made.
                        if (validateTask == null) {
                            validateTask = ValidateTask(
                                lineNumber = state.lineNumber,
                                id = state.id,
                                pin = pin,
                                presenter = this@ValidationPresenter)
                            validateTask!!.executeInParallel()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Asks the feature flags, off the calling thread, whether SMS verification is enabled and
     * closes the screen when it is not. If the presenter is already gone, doInBackground returns
     * false, but the close call then finds no presenter either, so nothing happens.
     */
    private class FeatureCheckTask(
        presenter: ValidationPresenter
    ): ParallelAsyncTask<Void, Void, Boolean>() {
        /**
         * A weak reference, so a pending task does not keep the presenter alive.
         */
        private val parentReference = WeakReference(presenter)

        override fun doInBackground(vararg ignore: Void?): Boolean {
            return parentReference.get()?.featureManager?.isSmsVerificationEnabled() ?: false
        }

        override fun onPostExecute(result: Boolean) {
            if (!result) {
                parentReference.get()?.navigationHelper?.close()
            }

            if (parentReference.get() != null) {
                parentReference.get()!!.featureCheckTask = null
            }
        }
    }

    /**
     * Loading and Cancelled are singletons; the message in Error may be null.
     */
    private sealed class ValidateResult {
        object Loading: ValidateResult()
        data class Success(val id: String): ValidateResult()
        data class Error(val message: String? = null): ValidateResult()
        object Cancelled: ValidateResult()
    }

    /**
     * Holds the line number, id and pin captured when the task was created, so pin edits made
     * later do not change the request in flight.
     */
    private class ValidateTask(
        private val lineNumber: String,
        private val id:         String,
        private val pin:        String,
        presenter: ValidationPresenter
    ): ParallelAsyncTask<Void, Void, ValidateResult>() {
        private val parentReference =
            WeakReference(presenter)

        /**
         * Runs before the background work and moves the presenter into Validating. If the task is
         * already cancelled it reports Cancelled, which toValidateResult ignores from Input or
         * ValidationFailure.
         */
        override fun onPreExecute() {
            parentReference.get()?.toValidateResult(if (isCancelled) ValidateResult.Cancelled else ValidateResult.Loading)
        }

        /**
         * isCancelled is checked both before and after the blocking confirm call, so a
         * cancellation during the call yields Cancelled even when the server answered.
         */
        override fun doInBackground(vararg ignore: Void?): ValidateResult {
            if (!isCancelled && parentReference.get() != null) {
                val presenter = parentReference.get()!!

                val result = presenter.validateApi.confirm(
                    id,
                    pin)

                // The left side carries the error message; the right side carries the confirmed id
                // that Success reports.
                return when {
                    isCancelled -> ValidateResult.Cancelled
                    result.isLeft ->
                        ValidateResult.Error(result.left.value)
                    else -> {
                        // With an updater present, the confirmed id goes in wrapped in Maybe.just
                        // together with true. Without an updater, updatedPhoneNumber is null, the
                        // comparison with false does not hold, and Success is returned.
                        val updatedPhoneNumber = presenter.phoneNumberUpdater?.updatePhoneNumber(lineNumber, Maybe.just(result.right), true)

                        // A failed number update fails the whole verification.
                        if (updatedPhoneNumber?.hasValue() == false) {
                            ValidateResult.Error("Verification failed")
                        } else {
                            ValidateResult.Success(result.right)
                        }
                    }
                }
            } else {
                return ValidateResult.Cancelled
            }
        }

        /**
         * A cancellation that lands after doInBackground returned still replaces the computed
         * result. The field is then cleared so another validation can start.
         */
        override fun onPostExecute(taskState: ValidateResult) {
            parentReference.get()?.toValidateResult(if (isCancelled) ValidateResult.Cancelled else taskState)

            if (parentReference.get() != null) {
                parentReference.get()!!.validateTask = null
            }
        }
    }

    private sealed class ResendResult {
        object Loading: ResendResult()
        data class Success(val id: String): ResendResult()
        data class Error(val message: String? = null): ResendResult()
        object Cancelled: ResendResult()
    }

    /**
     * Follows the same shape as ValidateTask but requests a new code for the line number; its
     * Success carries the id used for later confirmation.
     */
    private class ResendCodeTask(
        private val lineNumber:   String,
        presenter: ValidationPresenter
    ) : ParallelAsyncTask<Void, Void, ResendResult>() {
        private val parentReference = WeakReference(presenter)

        override fun onPreExecute() {
            parentReference.get()?.toResendResult(if (isCancelled) ResendResult.Cancelled else ResendResult.Loading)
        }

        override fun doInBackground(vararg ignore: Void?): ResendResult {
            if (!isCancelled && parentReference.get() != null) {
                val context = parentReference.get()!!.requestApi

                // The first argument is the fixed literal "US"; the line number is the one
                // captured when the resend tap was handled.
                val result = context.requestVerification(
                    "US",
                    lineNumber)

                return when {
                    isCancelled      -> ResendResult.Cancelled
                    result.isLeft -> ResendResult.Error(result.left.value)
                    else             -> ResendResult.Success(result.right)
                }
            } else {
                return ResendResult.Cancelled
            }
        }

        /**
         * As in ValidateTask, a late cancellation wins over the result, and clearing resendTask
         * lets another resend start.
         */
        override fun onPostExecute(taskState: ResendResult) {
            parentReference.get()?.toResendResult(if (isCancelled) ResendResult.Cancelled else taskState)

            if (parentReference.get() != null) {
                parentReference.get()!!.resendTask = null
            }
        }
    }
}
