package com.garnenex.registration.validation;

/**
 * Base of the input validators: the codes their validate methods return.
 */
public abstract class RegistrationCodes {

    /**
     * Validation codes. An empty input is EMPTY; the forms call it MISSING, and the number check
     * INCOMPLETE, as nothing has been typed to check yet.
     */
    public static final class ValidationResult {
        public static final int VALID = 0;
        public static final int INVALID = 1;
        public static final int EMPTY = 2;
        public static final int MISSING = EMPTY;
        public static final int INCOMPLETE = EMPTY;

        private ValidationResult() {
        }
    }
}
