/*
 * Holds the url and payload of a failed reply so it can be sent again; store sets both, clear
 * resets both, and snapshot returns them only when both are present.
 */
package com.garnenex.nativeclaims.ui.chat;

import com.garnenex.common.util.Maybe;

import java.util.Map;

public final class PendingRequest {

    private Maybe<String> url;
    private Maybe<Map<String, String>> payload;

    public PendingRequest() {
        // Starting cleared gives the fields empty Maybe values, so snapshot returns nothing before
        // any store.
        clear();
    }

    public void store(String url, Map<String, String> payload) {
        this.url = Maybe.just(url);
        this.payload = Maybe.just(payload);
    }

    public Maybe<Snapshot> snapshot() {
        if (url.hasValue() && payload.hasValue()) {
            Snapshot snapshot = new Snapshot(url.getValue(), payload.getValue());
            return Maybe.just(snapshot);
        }
        return Maybe.nothing();
    }

    public void clear() {
        this.url = Maybe.nothing();
        this.payload = Maybe.nothing();
    }

    static final class Snapshot {
        public final String url;
        public final Map<String, String> payload;

        Snapshot(String url, Map<String, String> payload) {
            this.url = url;
            this.payload = payload;
        }
    }

}
