/*
 * Confirms a phone number with a code: right holds an id, left holds an optional error message.
 */
package com.garnenex.verify.validate.api;

import com.garnenex.base.util.Either;
import com.garnenex.common.util.Maybe;

public interface ConfirmationService {
    Either<Maybe<String>, String> confirm(String phone, String code);
}
