/*
 * Changes the phone number on record and, only when the server accepts the change, brings local
 * state in line. It saves the number as the line number override, drops the policy and deductible
 * caches and the stored policy document, updates the Intercom user's phone, and logs an analytics
 * event. Callers get the new number back on success, or Maybe.nothing on failure with no local
 * changes.
 */
package com.garnenex.verify.update;

import com.garnenex.base.api.PhoneNumberApi;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.lean.AnalyticsTracker;
import com.garnenex.lean.data.model.Analytic;
import com.garnenex.lean.intercom.IntercomGateway;
import com.garnenex.protection.controller.DeductibleController;
import com.garnenex.protection.controller.PolicyDocumentController;
import com.garnenex.tmobile.policy.data.PolicyStore;

import io.intercom.android.sdk.UserAttributes;

/**
 * Updates the phone number associated with a policy.
 */
public class PhoneNumberUpdater {

    private final CoreMetadata coreMetadata;
    private final DeductibleController deductibleController;
    private final PolicyDocumentController protectionController;
    private final PolicyStore phonePolicy;
    private final IntercomGateway intercomGateway;
    private final AnalyticsTracker analyticsTracker;
    private final PhoneNumberApi phoneValidationApi;
    private final LogHelper appLogger;

    public PhoneNumberUpdater(CoreMetadata coreMetadata, PolicyStore phonePolicy, DeductibleController deductibleController, PolicyDocumentController protectionController, AnalyticsTracker analyticsTracker, IntercomGateway intercomGateway, PhoneNumberApi phoneValidationApi, LogHelper appLogger) {
        this.coreMetadata = coreMetadata;
        this.phonePolicy = phonePolicy;
        this.deductibleController = deductibleController;
        this.protectionController = protectionController;
        this.analyticsTracker = analyticsTracker;
        this.intercomGateway = intercomGateway;
        this.phoneValidationApi = phoneValidationApi;
        this.appLogger = appLogger;
    }

    public final Maybe<String> updatePhoneNumber(String phoneNumber, Maybe<String> deviceId, boolean isVerified) {
        // isVerified picks the endpoint: a number already confirmed by SMS goes to
        // updateSmsVerification, any other number to updatePhoneNumber; both return a plain
        // success flag.
        boolean isSuccess = isVerified
                ? phoneValidationApi.updateSmsVerification(phoneNumber, deviceId)
                : phoneValidationApi.updatePhoneNumber(phoneNumber, deviceId);

        if(isSuccess) {
            // After the override is saved, the cached policy and deductible data and the stored
            // policy document are discarded.
            coreMetadata.setLineNumberOverride(phoneNumber);
            phonePolicy.clearCache();
            deductibleController.clearCache();
            protectionController.deleteDocument();

            // The Intercom update runs only when the gateway reports it is both initialized and
            // registered. Its two checked exceptions are still caught and ignored, so an Intercom
            // failure never changes the successful result.
            if (intercomGateway.isInitialized() && intercomGateway.isRegistered()) {
                UserAttributes userAttribs = new UserAttributes.Builder()
                        .withPhone(phoneNumber)
                        .build();
                try {
                    intercomGateway.updateUser(userAttribs);
                } catch (IntercomGateway.UninitializedException | IntercomGateway.UnregisteredException ex) {
                    // ignore
                }
            }

            // The analytics event is sent only on success, after every local update.
            analyticsTracker.track(new Analytic.Builder()
                    .withEvent(Analytic.Event.PHONE_NUMBER_UPDATED)
                    .build());

            return Maybe.just(phoneNumber);
        }

        // On failure the method returns nothing and leaves all local state untouched.
        return Maybe.nothing();
    }

}
