/*
 * Callback for picking one message option or several, each tied to the index of its message.
 */
package com.garnenex.nativeclaims.ui.view;

import com.garnenex.nativeclaims.model.MessageOption;

import java.util.List;

public interface MessageOptionListener {
    void onOptionSelected(MessageOption selectedOption, int messageIndex);

    void onOptionsSelected(List<MessageOption> selectedOptions, int messageIndex);
}
