package com.garnenex.lean.intercom;

import com.garnenex.base.util.CrashReporter;

/**
 * Default implementation that works through the IntercomGateway
*/
public final class DefaultIntercomHelper extends IntercomHelper {

    /** Constructor
     */
    DefaultIntercomHelper() {

        super();

    }

    /** Starts a new conversation through the gateway; logs if the gateway is not initialized
     *
     * @see IntercomHelper#disconnect()
     */
    @Override
    public final void disconnect() {

        try {

            // Per the abstract contract, disconnecting means opening a new conversation through
            // the gateway rather than only closing the old one.
            IntercomGateway.getInstance().startNewConversation();

        } catch (IntercomGateway.UninitializedException ie) {

            // An uninitialized gateway is logged and swallowed, so callers never see the failure.
            CrashReporter.getInstance().logException(ie);
        }

    }
}
