/*
 * The lifecycle states of a diagnostic step, each with a readable display string.
 */
package com.garnenex.diagnostic.status;

public enum DiagnosticState {
    NotStarted,
    InProgress,
    Error,
    Complete,
    Canceled;


    @Override
    public final String toString() {
        switch (this) {
            case NotStarted:
                return "Not Started";
            case InProgress:
                return "In Progress";
            case Error:
                return "Error";
            case Complete:
                return "Complete";
            case Canceled:
                return "Canceled";
            default:
                return "Unknown";
        }
    }
}
