package com.garnenex.verify.validate.sms;

import com.garnenex.common.util.Observer;

/**
 * The text of SMS messages meant for this app, handed to one observer at a time.
 */
public interface ObservableSmsMessage {
    /**
     * Starts passing messages to the observer, in place of any earlier one.
     */
    void subscribe(Observer<String> observer);

    /**
     * Stops passing messages.
     */
    void unsubscribe();
}
