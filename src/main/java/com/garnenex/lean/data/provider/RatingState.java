package com.garnenex.lean.data.provider;

/**
 * Persistent state that decides whether to ask the user to rate the app: rated, opted out, request
 * time and registration time.
 */
public interface RatingState {

    /**
     * Mark the app as rated
     */
    void markAppRated();

    /**
     * Set user registration time
     *
     * @param userRegistrationTime - timestamp that represents the moment that the user was registered
     */
    void setUserRegistrationTime(long userRegistrationTime);

    /**
     * Mark the user as opted out from rating the app
     */
    void optOut();

    /**
     * Whether the user has already rated the app or not
     *
     * @return true if rated, otherwise false
     */
    boolean isAppRated();

    /**
     * Whether the user opted out from rating the app or not
     *
     * @return true there was an opt out at some point, otherwise false
     */
    boolean isOptedOut();

    /**
     * When was the last time we requested the user to rate the app?
     *
     * @return the stored timestamp, or 0 if not set
     */
    long getRequestTime();

    /**
     * When was the user registered?
     *
     * @return the stored timestamp, or 0 if not set
     */
    long getUserRegistrationTime();
}
