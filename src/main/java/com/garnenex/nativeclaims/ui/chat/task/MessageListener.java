/*
 * Receives delivered messages; state changes are ignored unless a subclass overrides
 * onStateChanged.
 */
package com.garnenex.nativeclaims.ui.chat.task;

import com.garnenex.nativeclaims.data.model.NativeClaimsMessage;

public abstract class MessageListener {

    public void onStateChanged(NativeClaimsMessage.State state) {

    }

    public abstract void onMessage(NativeClaimsMessage message);

}
