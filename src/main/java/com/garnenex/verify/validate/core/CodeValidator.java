/*
 * Classifies a confirmation code as empty, valid or invalid by matching it against a fixed
 * six-digit pattern.
 */
package com.garnenex.verify.validate.core;

import com.garnenex.common.util.StringUtils;
import com.garnenex.registration.validation.RegistrationCodes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CodeValidator extends RegistrationCodes {
    // Confirmation codes are exactly six digits
    public static final Pattern CODE_PATTERN = Pattern.compile("([0-9]{6})");
    public int getCodeStatus(String code) {
        // Emptiness is checked first, so blank input gets its own status instead of INVALID.
        if(StringUtils.isEmpty(code)) return ValidationResult.EMPTY;
        Matcher matcher = CODE_PATTERN.matcher(code);
        // matches() needs the whole string to fit, so "123456" is valid while "1234567" or "
        // 123456" is invalid.
        return matcher.matches() ? ValidationResult.VALID : ValidationResult.INVALID;
    }
}
