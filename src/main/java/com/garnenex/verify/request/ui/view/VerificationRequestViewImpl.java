/*
 * Renders the verification request form, a phone-number field with formatting and a submit button
 * inflated from a layout, and turns user input into observer events. Edits, submit clicks and
 * focus gains on the field are forwarded only while the matching observer is set; clearing one
 * stores an empty Maybe, so later events are dropped. State flows the other way through an inner
 * observer built on first use, which rewrites the field text, toggles enabled flags and shows
 * error text. The ignoreTextChange flag is shared by that observer and the text watcher so that
 * text written from state is not echoed back as a user edit.
 */
package com.garnenex.verify.request.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garnenex.base.ui.control.StatusEditText;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.verify.request.ui.state.VerificationState;
import com.garvimex.uscellular.android.R;

public class VerificationRequestViewImpl extends LinearLayout implements VerificationRequestView {
    private Observer<VerificationState> stateObserver;
    private Maybe<Observer<String>> lineNumberChangesObserver;
    /**
     * Set just before a programmatic setText; the next onTextChanged call consumes it and resets
     * it, so exactly one change is suppressed.
     */
    private boolean ignoreTextChange;
    private Maybe<Observer<Void>> submitButtonTapsObserver;
    private Maybe<Observer<Void>> lineNumberInputTapsObserver;

    private StatusEditText lineNumberInput;
    private Button submitButton;

    public VerificationRequestViewImpl(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setFocusableInTouchMode(true);
        stateObserver = null;
        lineNumberChangesObserver = Maybe.nothing();
        ignoreTextChange = false;
        submitButtonTapsObserver = Maybe.nothing();
        lineNumberInputTapsObserver = Maybe.nothing();
        // The layout must be inflated before initViews, whose findViewById lookups depend on the
        // children it adds.
        inflate(context, R.layout.verification_request, this);
        initViews();
    }

    private void initViews() {
        lineNumberInput = (StatusEditText) findViewById(R.id.verification_request_line_number_input);
        // Formats the digits as a phone number while typing, so the text later reported to the
        // observer includes the inserted separators.
        lineNumberInput.addTextWatcher(new PhoneNumberFormattingTextWatcher());
        lineNumberInput.addTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Changes made programmatically by the state observer are not reported back
                if(lineNumberChangesObserver.hasValue() && !ignoreTextChange) {
                    lineNumberChangesObserver.getValue().next(s.toString());
                }
                // Reset on every call so that a flag raised by the state observer covers only a
                // single change notification.
                ignoreTextChange = false;
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        lineNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus, not a click, counts as a tap here, so a second tap on a field
                // that already has focus fires nothing.
                if(hasFocus && lineNumberInputTapsObserver.hasValue()) {
                    lineNumberInputTapsObserver.getValue().next(null);
                }
            }
        });
        submitButton = (Button) findViewById(R.id.verification_request_submit_button);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if(submitButtonTapsObserver.hasValue()) {
                    submitButtonTapsObserver.getValue().next(null);
                }
            }
        });
    }

    @Override
    public final Observer<VerificationState> getStateObserver() {
        // Created once on the first request and reused afterwards, so every caller pushes states
        // into the same instance.
        if(stateObserver == null) {
            stateObserver = new ViewStateObserver();
        }
        return stateObserver;
    }

    @Override
    public void setLineNumberChangesObserver(Observer<String> observer) {
        // Replaces any earlier observer; only one observer receives changes at a time.
        lineNumberChangesObserver = Maybe.just(observer);
    }

    @Override
    public final void clearLineNumberChangesObserver() {
        lineNumberChangesObserver = Maybe.nothing();
    }

    @Override
    public void setSubmitButtonTapsObserver(Observer<Void> observer) {
        submitButtonTapsObserver = Maybe.just(observer);
    }

    @Override
    public final void clearSubmitButtonTapsObserver() {
        submitButtonTapsObserver = Maybe.nothing();
    }

    @Override
    public void setLineNumberInputTapsObserver(Observer<Void> observer) {
        lineNumberInputTapsObserver = Maybe.just(observer);
    }

    @Override
    public final void clearLineNumberInputTapsObserver() {
        lineNumberInputTapsObserver = Maybe.nothing();
    }

    /**
     * Maps each VerificationState subtype to field text, field status and enabled flags; a state
     * of none of the listed subtypes only updates the text.
     */
    private final class ViewStateObserver extends Observer<VerificationState> {
        @Override
        protected final void onValue(VerificationState state) {
            if(!lineNumberInput.getText().equals(state.phone)) {
                // Raised before setText so that the resulting onTextChanged is not reported as a
                // user edit.
                ignoreTextChange = true;
                lineNumberInput.setText(state.phone);
            }
            if (state instanceof VerificationState.CancelledState) {
                lineNumberInput.setStatusToDefault();
                lineNumberInput.setEnabled(true);
                submitButton.setEnabled(true);
            }
            else if (state instanceof VerificationState.PendingState) {
                lineNumberInput.setStatusToDefault();
                lineNumberInput.setEnabled(true);
                submitButton.setEnabled(false);
            }
            else if (state instanceof VerificationState.SuccessState
                     || state instanceof VerificationState.ErrorState) {
                lineNumberInput.setStatusToDefault();
                lineNumberInput.setEnabled(false);
                submitButton.setEnabled(false);
            }
            else if (state instanceof VerificationState.MessageState) {
                VerificationState.MessageState ms = (VerificationState.MessageState) state;
                Maybe<String> maybeMessage = ms.message;
                // A message state with no text falls back to the default server error string, so
                // the field always shows some error text.
                String message = maybeMessage.hasValue() ? maybeMessage.getValue()
                                                       : getResources().getString(R.string.verification_server_error_default_message);
                lineNumberInput.setStatusToError(message);
                lineNumberInput.setEnabled(true);
                submitButton.setEnabled(true);
            }
        }
    }
}
