/*
 * Health states with their JSON strings, where toValue writes and forValue reads the string.
 */
package com.garnenex.base.controller;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum HealthStatus {

    GOOD("good"),
    POOR("poor"),
    LEARNING("learning"),
    NA("na");

    private final String value;

    HealthStatus(String value) {
        this.value = value;
    }

    @JsonCreator
    public static HealthStatus forValue(String value) {
        // Matching is exact and case-sensitive. Any other string, including learning or Good, maps
        // to LEARNING, and a null value throws NullPointerException.
        if (value.equals("good")) {
            return GOOD;
        }
        else if (value.equals("poor")) {
            return POOR;
        }
        else if (value.equals("na")) {
            return NA;
        }
        return LEARNING;
    }

    @JsonValue
    public final String toValue() {
        return value;
    }
}
