package com.garnenex.api.data.model;

import com.garnenex.gdpr.consent.ConsentRecord;

import java.util.ArrayList;

/**
 * A core API error saying that consents are pending; it carries the consents to apply.
 */
public class ConsentsError extends ServerCoreError {

    private final ArrayList<ConsentRecord> pendingConsents;

    public ConsentsError(String message, String details, ArrayList<ConsentRecord> pendingConsents) {
        this.message = message;
        this.details = details;
        this.pendingConsents = pendingConsents;
    }

    public ArrayList<ConsentRecord> getPendingConsents() {
        return pendingConsents;
    }
}
