/*
 * Sends a phone number and an optional request id as a PUT to either the device resource or the
 * SMS-verification resource, and reports the outcome as a boolean. The two public methods differ
 * only in the path. Both delegate to sendPhoneUpdate, which wraps the number in a
 * VerificationRequestBody and turns client errors into false instead of throwing.
 */
package com.garnenex.base.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.error.PhoneNumberUpdateRequest;
import com.garnenex.base.error.VerificationRequestBody;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.Maybe;

public final class PhoneNumberApi extends ConsentApiClient implements PhoneNumberUpdater {
    public PhoneNumberApi(Context context) {
        super(context);
    }

    @Override
    public final boolean updatePhoneNumber(final String phoneNumber,
            final Maybe<String> requestid) {
        final Path resource = new Path("devices/{device_id}");
        return sendPhoneUpdate(resource, phoneNumber, requestid);
    }

    @Override
    public final boolean updateSmsVerification(final String phoneNumber,
            final Maybe<String> requestid) {
        final Path resource = new Path("sms_verifications/devices/{device_id}");
        return sendPhoneUpdate(resource, phoneNumber, requestid);
    }

    private boolean sendPhoneUpdate(final Path resource, final String phoneNumber,
            final Maybe<String> requestid) {

        // The Maybe request id is passed through unchanged, so PhoneNumberUpdateRequest decides
        // how an absent id is represented.
        final PhoneNumberUpdateRequest updateRequest = new PhoneNumberUpdateRequest(
                phoneNumber, requestid);
        final VerificationRequestBody requestBody = new VerificationRequestBody(updateRequest);

        final HttpResult<Void> result;

        try {
            result = put(resource,
                    requestBody,
                    Auth.Default,
                    ResultType.empty
            );
        } catch (final ApiClient.Exception e) {
            // Client failures are logged and turned into false, so callers get a return value
            // rather than an exception and must check it.
            CrashReporter.getInstance().logError("Update phone number result failed", e);
            return false;
        }

        // A non-success HTTP status also returns false, which callers cannot tell apart from a
        // transport failure.
        return result.isSuccess();
    }
}
