package com.garnenex.registration.token.navigation;

/**
 * Where the token validation screen goes next. Each step leaves the screen.
 */
public interface TokenNavigation {
    /**
     * Leaves the screen, back to where the link was opened.
     */
    void close();

    void openEditEmail();

    /**
     * The onboarding flow, for an unregistered device on the carrier that has its own.
     */
    void openOnboarding();

    /**
     * Home, with no token pending.
     */
    void clearPendingToken();

    /**
     * The next registration step.
     */
    void proceedToNext();

    /**
     * The standard welcome flow.
     */
    void showHelp();
}
