/*
 * View contract: it accepts an observer of VerificationState and exposes observer streams for the
 * phone number, loading, an optional error message, code-sent and verified events, plus reset.
 */
package com.garnenex.verify.request.ui.presenter;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.Observer;
import com.garnenex.verify.request.ui.state.VerificationState;

public interface VerificationView {
    void observeState(Observer<VerificationState> observer);
    Observer<String> phoneNumberStream();
    Observer<Void> loadingStream();
    Observer<Maybe<String>> errorStream();
    Observer<Void> codeSentStream();
    Observer<Void> verifiedStream();

    void reset();
}
