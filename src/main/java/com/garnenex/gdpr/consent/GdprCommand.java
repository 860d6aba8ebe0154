/*
 * Lists the GDPR commands, each with a label that toString returns and fromLabel parses back.
 */
package com.garnenex.gdpr.consent;

public enum GdprCommand {
    CONSENT_COMMAND("ConsentCommand"),
    ERASURE_COMMAND("ErasureCommand"),
    RESTRICT_COMMAND("RestrictCommand"),
    NONE("None");

    private final String label;

    GdprCommand(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * Matching is exact and case-sensitive, so "consentcommand" or any unknown label gives NONE; a
     * null label throws NullPointerException, as any switch on a String does.
     */
    public static GdprCommand fromLabel(String label) {
        switch (label) {
            case "ConsentCommand":
                return CONSENT_COMMAND;
            case "ErasureCommand":
                return ERASURE_COMMAND;
            case "RestrictCommand":
                return RESTRICT_COMMAND;
            default:
                return NONE;
        }
    }
}
