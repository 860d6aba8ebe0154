/*
 * Renders a ValidationResult view model onto an inflated PIN validation layout and turns user
 * input into ValidationView events. Data comes in through viewModelObserver, whose onValue
 * rewrites the message, the PIN text, which controls are enabled, the PIN error status, the server
 * error dialog and the progress overlay to match the current result subtype. Events go out through
 * four nullable observer fields filled by the setters, and a click, text change or dialog cancel
 * is dropped while its observer is null. The validating flag is shared between onValue and the
 * text watcher so that a PIN pushed from the model is not echoed back as a PinChange.
 */
package com.garnenex.verify.validate.ui.view

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.garnenex.base.ui.control.StatusEditText
import com.garnenex.base.util.PhoneNumberFormatter
import com.garnenex.common.util.Observer
import com.garnenex.home.ui.control.DashedSpinner
import com.garnenex.verify.validate.ui.model.ValidationResult
import com.garvimex.uscellular.android.R

/**
 * Implements a view which allows the user to validate their device by entering the PIN they received when
 * requesting verification.
 */
class VerificationValidationViewImpl(context: Context) : FrameLayout(context), ValidationView {

    /**
     * Created on first access and then reused, so every caller gets the same observer bound to
     * this view instance.
     */
    override val viewModelObserver: Observer<ValidationResult> by lazy { ViewModelObserver() }

    private var pinChangesObserver: Observer<ValidationView.ViewEvent.PinChange>? = null

    private var validateTapsObserver: Observer<ValidationView.ViewEvent.ValidateTap>? = null

    private var requestTapsObserver: Observer<ValidationView.ViewEvent.RequestTap>? = null

    private var dismissalsObserver : Observer<ValidationView.ViewEvent.DismissError>? = null

    /**
     * Holds at most one server error dialog. It is cleared only by dismissErrorDialog, and while
     * it is non-null showServerError builds no new dialog.
     */
    private var errorDialog : AlertDialog? = null

    // Set while the PIN text is changed programmatically so that no pin change event is emitted
    private var validating = false

    /**
     * Must run before the findViewById property initializers below, because Kotlin runs
     * initializers and init blocks in declaration order. Without the inflated layout those lookups
     * return null and the !! throws during construction.
     */
    init {
        inflate(context, R.layout.verification_validation, this)
    }

    private val messageView : TextView = findViewById(R.id.verification_validation_message)!!

    private val pinInput : StatusEditText = findViewById(R.id.verification_validation_pin_input)!!

    private val validateButton : Button = findViewById(R.id.verification_validation_validate_button)!!

    private val requestButton : Button = findViewById(R.id.verification_validation_request_button)!!

    private val validatingLayout : ViewGroup = findViewById(R.id.verification_validation_validating_layout)!!

    /**
     * Looked up inside validatingLayout, so the id only needs to be found within that subtree.
     */
    private val loadingIndicator : DashedSpinner = validatingLayout
            .findViewById(R.id.verification_validation_validating_loading_indicator)!!

    private val validatingStatus : TextView = validatingLayout
            .findViewById(R.id.verification_validation_validating_status)!!

    init {
        pinInput.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Resets validating after any change, so only the first text change after onValue
            // raises the flag is suppressed. For example, onValue sets pin "12" and this call sees
            // validating true, so nothing is emitted, and the user's next keystroke is reported
            // normally.
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                if (!validating) {
                    pinChangesObserver?.next(ValidationView.ViewEvent.PinChange(text.toString()))
                }
                validating = false
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        validateButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                validateTapsObserver?.next(ValidationView.ViewEvent.ValidateTap)
            }
        })
        requestButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                requestTapsObserver?.next(ValidationView.ViewEvent.RequestTap)
            }
        })
        // The progress overlay stays hidden until a Validating or ValidationSuccess result
        // arrives.
        validatingLayout.visibility = View.GONE

    }

    /**
     * These Java-style getters mirror the interface setters and return whatever observer was last
     * set, possibly null.
     */
    fun getPinChangesObserver(): Observer<ValidationView.ViewEvent.PinChange>? = pinChangesObserver

    override fun setPinChangesObserver(observer: Observer<ValidationView.ViewEvent.PinChange>?) {
        pinChangesObserver = observer
    }

    fun getValidateButtonTapsObserver(): Observer<ValidationView.ViewEvent.ValidateTap>? = validateTapsObserver

    override fun setValidateButtonTapsObserver(observer: Observer<ValidationView.ViewEvent.ValidateTap>?) {
        validateTapsObserver = observer
    }

    fun getRequestButtonTapsObserver(): Observer<ValidationView.ViewEvent.RequestTap>? = requestTapsObserver

    override fun setRequestButtonTapsObserver(observer: Observer<ValidationView.ViewEvent.RequestTap>?) {
        requestTapsObserver = observer
    }

    fun getRequestErrorDialogDismissalsObserver(): Observer<ValidationView.ViewEvent.DismissError>? = dismissalsObserver

    override fun setRequestErrorDialogDismissalsObserver(observer: Observer<ValidationView.ViewEvent.DismissError>?) {
        dismissalsObserver = observer
    }

    /**
     * When no dialog is showing, this only clears the field. onValue calls it for every result
     * except RequestError, so the dialog closes as soon as the model leaves that state.
     */
    private fun dismissErrorDialog() {
        errorDialog?.dismiss()
        errorDialog = null
    }

    /**
     * A null message falls back to the default server error text. The cancel listener reports the
     * user's dismissal through dismissalsObserver rather than changing any state here.
     */
    private fun showServerError(message: String?) {
        if (errorDialog == null) {
            errorDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.verification_server_error_title)
                    .setMessage(message ?: resources.getString(R.string.verification_server_error_default_message))
                    .setOnCancelListener(CancelListener(this))
                    .show()
        }
    }

    private inner class ViewModelObserver() : Observer<ValidationResult>() {
        override fun onValue(viewModel: ValidationResult) {
            // Replaces the literal {phone_number} placeholder in the message resource with the
            // formatted line number, matching case-sensitively since ignoreCase is false.
            messageView.text = resources.getString(R.string.verification_validation_message)
                    .replace("{phone_number}",
                            PhoneNumberFormatter().format(viewModel.lineNumber), false)
            // Writes the PIN only when it differs, so a model that echoes the user's own input
            // does not reset the field. validating is raised first so the resulting text change is
            // not reported back as a PinChange.
            if (pinInput.text != viewModel.pin) {
                validating = true
                pinInput.text = viewModel.pin
            }
            // Each branch sets every control explicitly, so the screen depends only on the latest
            // result and not on the one before it.
            when (viewModel) {
                is ValidationResult.Input -> {
                    pinInput.isEnabled = true
                    pinInput.setStatusToDefault()
                    validateButton.isEnabled = true
                    requestButton.isEnabled = true
                    dismissErrorDialog()
                    loadingIndicator.slowDown()
                    validatingLayout.visibility = View.GONE
                }
                is ValidationResult.InputError -> {
                    pinInput.isEnabled = true
                    pinInput.setStatusToDefault()
                    validateButton.isEnabled = false
                    requestButton.isEnabled = true
                    dismissErrorDialog()
                    loadingIndicator.slowDown()
                    validatingLayout.visibility = View.GONE
                }
                is ValidationResult.Requesting -> {
                    pinInput.isEnabled = false
                    viewModel.validationFailureReason?.let {
                        pinInput.setStatusToError(
                                it.message ?: resources.getString(R.string.verification_server_error_default_message))
                    } ?: pinInput.setStatusToDefault()
                    validateButton.isEnabled = false
                    requestButton.isEnabled = false
                    dismissErrorDialog()
                    loadingIndicator.slowDown()
                    validatingLayout.visibility = View.GONE
                }
                is ValidationResult.RequestError -> {
                    pinInput.isEnabled = false
                    viewModel.validationFailureReason?.let {
                        pinInput.setStatusToError(
                                it.message ?: resources.getString(R.string.verification_server_error_default_message))
                    } ?: pinInput.setStatusToDefault()
                    validateButton.isEnabled = false
                    requestButton.isEnabled = false
                    showServerError(viewModel.message)
                    loadingIndicator.slowDown()
                    validatingLayout.visibility = View.GONE
                }
                is ValidationResult.Validating -> {
                    pinInput.isEnabled = false
                    pinInput.setStatusToDefault()
                    validateButton.isEnabled = false
                    requestButton.isEnabled = false
                    dismissErrorDialog()
                    loadingIndicator.speedUp()
                    loadingIndicator.setInnerImage(R.drawable.error_view_loading)
                    validatingStatus.text =
                            resources.getString(R.string.verification_validation_status_in_progress)
                    validatingLayout.visibility = View.VISIBLE
                }
                is ValidationResult.ValidationSuccess -> {
                    pinInput.isEnabled = false
                    pinInput.setStatusToDefault()
                    validateButton.isEnabled = false
                    requestButton.isEnabled = false
                    dismissErrorDialog()
                    loadingIndicator.slowDown()
                    loadingIndicator.setInnerImage(R.drawable.error_view_thumbs_up)
                    validatingStatus.text =
                            resources.getString(R.string.verification_validation_status_success)
                    validatingLayout.visibility = View.VISIBLE
                }
                is ValidationResult.ValidationFailure -> {
                    pinInput.isEnabled = true
                    pinInput.setStatusToError(
                            viewModel.reason.message ?: resources.getString(R.string.verification_server_error_default_message))
                    validateButton.isEnabled = true
                    requestButton.isEnabled = true
                    dismissErrorDialog()
                    loadingIndicator.slowDown()
                    validatingLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Holds the outer view explicitly because it is a nested rather than an inner class. It reads
     * the private dismissalsObserver at cancel time, so whichever observer is set at that moment
     * receives the event.
     */
    private class CancelListener(val impl: VerificationValidationViewImpl) : DialogInterface.OnCancelListener {
        override fun onCancel(di: DialogInterface?) {
            impl.dismissalsObserver?.next(ValidationView.ViewEvent.DismissError)
        }
    }
}
