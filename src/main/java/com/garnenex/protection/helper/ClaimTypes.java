/*
 * Classifies claim type strings. Each check first maps an ACS variant onto its base type, then
 * compares the result with the base name ignoring case.
 */
package com.garnenex.protection.helper;

public final class ClaimTypes {

    private static final String MECHANICAL = "mechanical";
    private static final String MECHANICAL_ACS = "mechanical_acs";
    private static final String MECHANICAL_BYOD = "mechanical_byod";
    private static final String MECHANICAL_BYOD_ACS = "mechanical_byod_acs";
    private static final String ACCIDENTAL = "accidental";
    private static final String ACCIDENTAL_ACS = "accidental_acs";
    private static final String LOST = "lost";
    private static final String THEFT = "theft";

    public static boolean isMechanical(final String claimType) {
        // Also true for mechanical_acs, which is normalized to mechanical; mechanical itself has
        // no case and passes through unchanged.
        return normalizeClaimType(claimType).equalsIgnoreCase(MECHANICAL);
    }

    public static boolean isMechanicalByod(final String claimType) {
        return normalizeClaimType(claimType).equalsIgnoreCase(MECHANICAL_BYOD);
    }

    public static boolean isAccidental(final String claimType) {
        return normalizeClaimType(claimType).equalsIgnoreCase(ACCIDENTAL);
    }

    public static boolean isLost(final String claimType) {
        return normalizeClaimType(claimType).equalsIgnoreCase(LOST);
    }

    public static boolean isTheft(final String claimType) {
        return normalizeClaimType(claimType).equalsIgnoreCase(THEFT);
    }

    private static String normalizeClaimType(final String claimType) {
        // Switching on a null string throws NullPointerException, so every check needs a non-null
        // claim type. Matching here is exact, so only lowercase ACS values are mapped:
        // accidental_acs becomes accidental, but ACCIDENTAL_ACS passes through and isAccidental
        // returns false.
        switch (claimType) {
            case ACCIDENTAL_ACS:
                return ACCIDENTAL;
            case LOST:
                return LOST;
            case THEFT:
                return THEFT;
            case MECHANICAL_ACS:
                return MECHANICAL;
            case MECHANICAL_BYOD_ACS:
                return MECHANICAL_BYOD;
        }
        return claimType;
    }
}
