/*
 * Classifies an email string as EMPTY, INVALID or VALID using a loose pattern.
 */
package com.garnenex.registration.validation;

import com.garnenex.common.util.StringUtils;

import java.util.regex.Pattern;

public final class EmailValidator extends RegistrationCodes {
    public final int validate(String text) {
        if (StringUtils.isEmpty(text)) {
            return ValidationResult.EMPTY;
        }
        if (!Pattern.compile(".+@.+\\.[a-z]+").matcher(text).matches()) {
            return ValidationResult.INVALID;
        }
        return ValidationResult.VALID;
    }
}
