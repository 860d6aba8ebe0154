/*
 * Abstracts navigation for the number-request flow: cancel, finish with a line number and id, open
 * validation, or ask for a phone hint.
 */
package com.garnenex.verify.request.navigation;

public interface HintNavigator {
    void cancel();

    void finishWithResult(String lineNumber, String id);

    void startValidation(String lineNumber, String id, boolean updateVerifiedNumber);

    boolean requestHint();
}
