/*
 * Classifies a password as EMPTY, INVALID or VALID; unlike the other validators, validate() is
 * static.
 */
package com.garnenex.registration.validation;

import com.garnenex.common.util.StringUtils;

import java.util.regex.Pattern;

public final class PasswordValidator extends RegistrationCodes {
    public static int validate(String text) {
        if (StringUtils.isEmpty(text)) {
            return ValidationResult.EMPTY;
        }
        // Requires 6 to 20 characters, each a letter, digit or listed symbol; a space makes the
        // password INVALID, as does 'abc12', which is only five characters.
        if (!Pattern.compile("^([a-zA-Z0-9!\"?$%&+\\-./:;<=>'()@*#\\[\\]\\{\\}\\\\^_~|]{6,20})$").matcher(text).matches()) {
            return ValidationResult.INVALID;
        }
        return ValidationResult.VALID;
    }
}
