package com.garvimex.tools.provider;

import com.garnenex.common.api.ApiClient;

/**
 * A host the speed test measures its latency against.
 */
public interface SpeedOfMeHostProvider {

    /**
     * Measures one round trip to the host.
     *
     * @return the latency in milliseconds
     * @throws Exception when the host could not be reached
     */
    double measureLatency() throws Exception;

    /**
     * Cancels the measurements in progress.
     */
    void cancel();

    /**
     * A latency measurement that failed.
     */
    class Exception extends java.lang.Exception {

        public Exception(String message) {
            super(message);
        }

        public Exception(ApiClient.Exception cause) {
            super(cause.getMessage(), cause);
        }
    }
}
