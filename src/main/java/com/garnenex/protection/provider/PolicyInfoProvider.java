/*
 * Contract for obtaining a PolicyInfo. Errors are raised as the nested checked Exception, built
 * from a message or a wrapped cause.
 */
package com.garnenex.protection.provider;

import com.garnenex.protection.model.PolicyInfo;

public interface PolicyInfoProvider {
    PolicyInfo getPolicyInfo() throws Exception;

    class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }

        public Exception(Throwable cause) {
            super(cause);
        }
    }
}
