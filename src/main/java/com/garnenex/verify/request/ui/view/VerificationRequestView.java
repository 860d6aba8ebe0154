/*
 * Contract for the phone-number verification request screen: it takes state through one observer
 * and reports text edits, submit taps and focus on the field through observers that can be set and
 * cleared.
 */
package com.garnenex.verify.request.ui.view;

import com.garnenex.common.util.Observer;
import com.garnenex.verify.request.ui.state.VerificationState;

public interface VerificationRequestView {
    Observer<VerificationState> getStateObserver();
    void setLineNumberChangesObserver(Observer<String> observer);
    void clearLineNumberChangesObserver();
    void setSubmitButtonTapsObserver(Observer<Void> observer);
    void clearSubmitButtonTapsObserver();
    void setLineNumberInputTapsObserver(Observer<Void> observer);
    void clearLineNumberInputTapsObserver();
}
