/*
 * Message the user sent; it carries no choices and isSentMessage always returns true.
 */
package com.garnenex.nativeclaims.data.model;

public class NativeClaimsSentMessage extends NativeClaimsMessage {
    public NativeClaimsSentMessage(String message) {
        super(message);
    }

    @Override
    public boolean isSentMessage() {
        return true;
    }
}
