/*
 * Contract for the claims conversation screen: it shows messages and per-message progress, sets
 * the last sent message's state and reports user responses to a listener.
 */
package com.garnenex.nativeclaims.ui.view;

import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;
import com.garnenex.nativeclaims.model.MessageOption;

import java.util.List;

public interface NativeClaimsView {
    void showProgress(int messageIndex);

    void showMessage(NativeClaimsMessage message);

    void setNativeClaimsResponseListener(NativeClaimsResponseListener listener);

    void setLastSentMessageState(NativeClaimsMessage.State state);

    /**
     * Receives option picks, typed text and the end of the conversation.
     */
    interface NativeClaimsResponseListener {
        void onOptionSelected(MessageOption nextStep, int messageIndex);

        void onOptionsSelected(List<MessageOption> nextSteps, int messageIndex);

        void onOptionTextSubmitted(MessageOption option, String text);

        void onFinished();
    }
}
