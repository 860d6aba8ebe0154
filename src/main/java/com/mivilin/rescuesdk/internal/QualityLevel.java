/*
 * Quality steps from MONO up to HIGH; LOW is the default.
 */
package com.mivilin.rescuesdk.internal;

public enum QualityLevel {

    MONO, LOW, MED, HIGH;

    public static QualityLevel defaultLevel() {
        return LOW;
    }
}
