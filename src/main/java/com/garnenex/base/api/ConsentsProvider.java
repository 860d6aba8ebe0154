/*
 * Declares the checked exception that consent updates throw, built from either a message or a
 * wrapped cause.
 */
package com.garnenex.base.api;

public interface ConsentsProvider {
    class ConsentsException extends Exception {
        public ConsentsException(String s) {
            super(s);
        }

        public ConsentsException(Exception e) {
            super(e);
        }
    }
}
