/*
 * Binds the two verification API interfaces to concrete clients built from the application
 * context: VerificationRequester to SmsVerificationApiClient and ConfirmationService to
 * ConfirmationClient.
 */
package com.garnenex.verify.di;

import android.content.Context;

import com.garnenex.base.di.ApplicationContext;
import com.garnenex.verify.request.api.SmsVerificationApiClient;
import com.garnenex.verify.request.api.VerificationRequester;
import com.garnenex.verify.validate.api.ConfirmationClient;
import com.garnenex.verify.validate.api.ConfirmationService;

import dagger.Module;
import dagger.Provides;

/**
 * Injector module for verification framework components.
 */
@Module
public final class VerificationModule {

    @Provides
    public static VerificationRequester provideRequestApi(@ApplicationContext Context context) {
        // The method carries no scope annotation, so each request for a VerificationRequester
        // builds a new client.
        return new SmsVerificationApiClient(context);
    }

    @Provides
    public static ConfirmationService provideValidateApi(@ApplicationContext Context context) {
        // Like the requester above, each ConfirmationService request gets its own new client.
        return new ConfirmationClient(context);
    }

}
