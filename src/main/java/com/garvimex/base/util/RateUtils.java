package com.garvimex.base.util;

/**
 * Helpers for battery rates, which are fractions of a full charge per hour.
 */
public final class RateUtils {

    private RateUtils() {
    }

    /**
     * Rounds a rate to four decimals (0.01% per hour), so that a float rate widened to double
     * reads as written, e.g. -0.1f gives -0.1 and not -0.10000000149. NaN and infinite rates are
     * returned as they are.
     */
    public static double normalize(double rate) {
        if (Double.isNaN(rate) || Double.isInfinite(rate)) {
            return rate;
        }
        return Math.round(rate * 10000d) / 10000d;
    }
}
