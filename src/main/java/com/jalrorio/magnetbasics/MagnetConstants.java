package com.jalrorio.magnetbasics;

/**
 * Constants shared by the backup engine and the native libraries.
 */
public final class MagnetConstants {
    /**
     * Joins the fields of the Base64 records exchanged with the native libraries (FileInfo,
     * MagnetPhoneInfo, PriceInfo, AccessKeyInfo, error statuses). Readers split on it with
     * String.split, so it holds no regex metacharacters.
     */
    public static final String SEPARATOR = ";#;";

    private MagnetConstants() {
    }
}
