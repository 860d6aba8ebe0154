/*
 * Maps four health states to lowercase strings and back, with toString giving the stored string.
 */
package com.garvimex.alerts;

public enum Health {
    GOOD("good"),
    POOR("poor"),
    LEARNING("learning"),
    NA("na");

    private final String value;

    Health(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive match; any other string, including "learning" and "GOOD", gives LEARNING, and
     * a null value throws NullPointerException.
     */
    public static Health forValue(String value) {
        if (value.equals(GOOD.value)) {
            return GOOD;
        } else if (value.equals(POOR.value)) {
            return POOR;
        } else if (value.equals(NA.value)) {
            return NA;
        } else {
            return LEARNING;
        }
    }

    @Override
    public final String toString() {
        return value;
    }
}
