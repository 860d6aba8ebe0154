/*
 * Contract for fetching a policy document as a string, which may be null. Failures use the nested
 * checked Exception, which carries a message or a cause.
 */
package com.garnenex.protection.provider;

import android.support.annotation.Nullable;

public interface PolicyDocumentProvider {
    @Nullable
    String getDocument() throws Exception;

    class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }

        public Exception(Throwable cause) {
            super(cause);
        }
    }
}
