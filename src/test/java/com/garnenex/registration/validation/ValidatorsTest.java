package com.garnenex.registration.validation;

import static org.junit.Assert.assertEquals;

import com.garnenex.registration.validation.RegistrationCodes.ValidationResult;
import com.garnenex.verify.validate.core.CodeValidator;

import org.junit.Test;

/** The input checks of registration and verification and the codes they answer with. */
public class ValidatorsTest {

    @Test
    public void email() {
        EmailValidator validator = new EmailValidator();
        assertEquals(ValidationResult.MISSING, validator.validate(""));
        assertEquals(ValidationResult.INVALID, validator.validate("someone@example"));
        assertEquals(ValidationResult.VALID, validator.validate("someone@example.com"));
    }

    @Test
    public void password() {
        assertEquals(ValidationResult.MISSING, PasswordValidator.validate(""));
        assertEquals(ValidationResult.INVALID, PasswordValidator.validate("short"));
        assertEquals(ValidationResult.INVALID, PasswordValidator.validate("has space1"));
        assertEquals(ValidationResult.VALID, PasswordValidator.validate("secret-42"));
    }

    @Test
    public void phoneNumberCountsDigitsOnly() {
        PhoneValidator validator = new PhoneValidator();
        assertEquals(ValidationResult.INCOMPLETE, validator.validate(""));
        assertEquals(ValidationResult.INVALID, validator.validate("555-0100"));
        assertEquals(ValidationResult.VALID, validator.validate("(555) 123-4567"));
    }

    @Test
    public void verificationCodeIsSixDigits() {
        CodeValidator validator = new CodeValidator();
        assertEquals(ValidationResult.EMPTY, validator.getCodeStatus(null));
        assertEquals(ValidationResult.INVALID, validator.getCodeStatus("12345"));
        assertEquals(ValidationResult.VALID, validator.getCodeStatus("123456"));
    }
}
