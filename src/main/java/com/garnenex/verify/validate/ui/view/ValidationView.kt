package com.garnenex.verify.validate.ui.view

import com.garnenex.common.util.Observer
import com.garnenex.verify.validate.ui.model.ValidationResult

/**
 * Represents the view which allows the user to validate a device using a pin.
 */
interface ValidationView {
    /**
     * Every user action the view reports is one of these events. Only PinChange carries data. The
     * other events are singletons because a tap, a dismissal or a refresh has no payload to
     * compare.
     */
    sealed class ViewEvent {
        /**
         * Holds the whole current PIN text, not just the typed character, so an observer can
         * replace its copy on each change.
         */
        data class PinChange(val pin: String) : ViewEvent()
        object ValidateTap : ViewEvent()
        object RequestTap : ViewEvent()
        object DismissError : ViewEvent()
        object Refresh : ViewEvent()
    }

    /**
     * Provides the observer through which the view is informed of changes in the view model.
     */
    val viewModelObserver: Observer<ValidationResult>

    /**
     * Sets an observer which the view will inform of changes in the PIN entered in the PIN input.
     */
    fun setPinChangesObserver(observer: Observer<ViewEvent.PinChange>?)

    /**
     * Sets an observer which the view will inform when the user intends to trigger validation.
     */
    fun setValidateButtonTapsObserver(observer: Observer<ViewEvent.ValidateTap>?)

    /**
     * Sets an observer which the view will inform when the user intends to trigger a new PIN request.
     */
    fun setRequestButtonTapsObserver(observer: Observer<ViewEvent.RequestTap>?)

    /**
     * Sets an observer which the view will inform when the user dismisses the request error dialog.
     */
    fun setRequestErrorDialogDismissalsObserver(observer: Observer<ViewEvent.DismissError>?)
}
