/*
 * Classifies a phone number as EMPTY, INVALID or VALID by its digit count.
 */
package com.garnenex.registration.validation;

import com.garnenex.common.util.StringUtils;

import java.util.regex.Pattern;

public final class PhoneValidator extends RegistrationCodes {
    public final int validate(String text) {
        if (StringUtils.isEmpty(text)) {
            return ValidationResult.EMPTY;
        }
        // Non-digits are stripped first, so '(555) 123-4567' becomes ten digits and is VALID; text
        // made only of punctuation is INVALID, not EMPTY.
        if (!Pattern.compile("[0-9]{10,20}").matcher(text.replaceAll("[\\D]", "")).matches()) {
            return ValidationResult.INVALID;
        }
        return ValidationResult.VALID;
    }
}
