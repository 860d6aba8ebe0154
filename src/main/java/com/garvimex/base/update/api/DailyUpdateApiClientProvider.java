/*
 * Contract for fetching a daily update for a ClientInfo. Its nested Exception carries a fixed
 * message and an optional cause; the no-argument form passes a null cause.
 */
package com.garvimex.base.update.api;

import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.update.data.model.DailyUpdateResponse;

/**
 * API Client interface for daily update
 */
public interface DailyUpdateApiClientProvider {

    class Exception extends java.lang.Exception {
        public Exception(java.lang.Exception cause) {
            super("Error in updating a client", cause);
        }

        public Exception() {
            this(null);
        }
    }

    DailyUpdateResponse fetchDailyUpdate(ClientInfo clientInfo) throws Exception;
}
