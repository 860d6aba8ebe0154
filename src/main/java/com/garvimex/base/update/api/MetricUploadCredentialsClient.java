package com.garvimex.base.update.api;

import com.garvimex.base.update.data.provider.MetricCredentials;

/**
 * Provides metric upload credentials from the back end via API
 *
 * @hide
 */
public interface MetricUploadCredentialsClient {

    /**
     * Failure type for fetching metric credentials; the cause is null when the call returned a
     * non-success result.
     */
    class Exception extends java.lang.Exception {
        public Exception(java.lang.Exception cause) {
            super("Couldn't retrieve credentials", cause);
        }

        public Exception() {
            this(null);
        }
    }

    /**
     * Gets the metric credentials
     *
     * @return the response
     * @throws Exception the exception
     */
    MetricCredentials fetchCredentials() throws Exception;

}
