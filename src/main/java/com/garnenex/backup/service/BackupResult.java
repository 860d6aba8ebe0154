/*
 * Outcomes of a backup event, each carrying the lowercase string stored in preferences and sent to
 * device events and analytics.
 */
package com.garnenex.backup.service;

public enum BackupResult {
    START("start"),
    SUCCESS("success"),
    FAILURE("failure"),
    NOT_STARTED("not started");

    private final String value;

    BackupResult(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Exact, case-sensitive comparison; false for null.
     */
    public final boolean matches(String result) {
        return value.equals(result);
    }
}
