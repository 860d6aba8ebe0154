package com.gardania.mediaextractor.constant;

/**
 * Request codes of the system dialogs that change the default SMS app, which restoring messages
 * needs.
 */
public final class SecurityTypes {
    /**
     * Asking to become the default SMS app before a restore.
     */
    public static final int securityTypeOne = 7101;
    /**
     * Asking to give the default back to the previous SMS app.
     */
    public static final int securityTypeTwo = 7102;
    /**
     * As securityTypeTwo, the screen closing afterwards.
     */
    public static final int securityTypeThree = 7103;

    private SecurityTypes() {
    }
}
