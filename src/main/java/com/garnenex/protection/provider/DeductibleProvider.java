/*
 * Contract for a source of Deductibles. Failures surface as the nested checked Exception, which
 * wraps either a message or a cause and shadows java.lang.Exception inside this interface.
 */
package com.garnenex.protection.provider;

import com.garnenex.protection.model.Deductibles;

public interface DeductibleProvider {
    Deductibles getDeductibles() throws Exception;

    class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }

        public Exception(Throwable cause) {
            super(cause);
        }
    }
}
