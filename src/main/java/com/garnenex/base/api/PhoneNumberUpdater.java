/*
 * Contract for sending a phone number for update or for SMS verification, returning true on
 * success.
 */
package com.garnenex.base.api;

import com.garnenex.common.util.Maybe;

public interface PhoneNumberUpdater {
    boolean updatePhoneNumber(String phoneNumber, Maybe<String> requestid);

    boolean updateSmsVerification(String phoneNumber, Maybe<String> requestid);
}
