/*
 * Asks the password update API to update the user's password, and marks the password as enabled in
 * the auto-registration preferences only when the API returns 0. The result pairs that enabled
 * flag with the returned number.
 */
package com.garnenex.protection.controller;

import com.garnenex.base.data.model.User;
import com.garnenex.protection.api.PasswordUpdateApiClient;
import com.garnenex.protection.model.EnabledCount;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;

public final class EligibilityChecker {

    private final PasswordUpdateApiClient policyApi;
    private final AutoRegistrationPrefs registrationClient;

    public EligibilityChecker(PasswordUpdateApiClient policyApiClient,
                              AutoRegistrationPrefs autoRegistrationPrefs) {
        this.policyApi = policyApiClient;
        this.registrationClient = autoRegistrationPrefs;
    }

    public EnabledCount checkEligibility(final User user) {
        int consumerId = policyApi.updatePassword(user);
        // Stays false for any nonzero return, and the preference is then left untouched.
        boolean isEnabled = false;
        if (consumerId == 0) { // act as successful
            isEnabled = registrationClient.setPasswordEnabled(true);
        }
        return new EnabledCount(isEnabled, consumerId);
    }
}
