package com.garnenex.verify.validate.ui.bindings

import com.garnenex.common.util.Observer
import com.garnenex.verify.validate.ui.model.ValidationResult
import com.garnenex.verify.validate.ui.view.ValidationView

/**
 * Provides observers for events triggered by the view.
 */
interface ValidationBindings {

    /**
     * Sets the observer through which the bindings inform the view of changes in the view model.
     */
    fun setViewModelObserver(observer: Observer<ValidationResult>?)

    /**
     * Provides an observer through which the view will inform the bindings of changes in the status text.
     */
    val statusTextObserver: Observer<String>

    /**
     * Provides an observer through which the view will inform the bindings of the user's intention to trigger validation.
     */
    val validateTapsObserver: Observer<ValidationView.ViewEvent.ValidateTap>

    /**
     * Provides an observer through which the view will inform the bindings of the user's intention to trigger
     * a new PIN request
     */
    val requestTapsObserver: Observer<ValidationView.ViewEvent.RequestTap>

    /**
     * Provides an observer through which the view will inform the bindings of the user's intention to dismiss
     * the request error dialog.
     */
    val dismissalsObserver: Observer<ValidationView.ViewEvent.DismissError>

    /**
     * Provides an observer through which the view will inform the bindings of the user's intention to refresh
     * the screen.
     */
    val refreshObserver: Observer<ValidationView.ViewEvent.Refresh>

    /**
     * Provides an observer through which the view will inform the binding of when a PIN has changed.
     */
    val pinChangesObserver: Observer<ValidationView.ViewEvent.PinChange>
}
