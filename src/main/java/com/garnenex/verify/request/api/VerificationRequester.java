/*
 * Requests an SMS code for a name and phone number, returning either a verification id or an
 * optional failure message.
 */
package com.garnenex.verify.request.api;

import com.garnenex.base.util.Either;
import com.garnenex.common.util.Maybe;

public interface VerificationRequester {

    Either<Maybe<String>, String> requestVerification(String name, String phoneNumber);

}
