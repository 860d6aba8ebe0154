/*
 * Rounds half up to four places; for example, 1.23456 becomes 12345.6, then 12346, then 1.2346.
 */
package com.garvimex.base.util;

public final class NumberRounder {
    public static double roundToFourDecimals(double value) {
        return Math.round(value * 10000.0) / 10000.0;
    }
}
