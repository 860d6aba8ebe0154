/*
 * Talks to the registration backend through the shared ApiClient base. Each public method builds a
 * path and an optional JSON body, sends a get or post with the needed auth mode, and turns a
 * failed status or an ApiClient.Exception into a fixed fallback value; the exception is first
 * logged to CrashReporter. No method here rethrows that exception, so callers only see return
 * values. The verifier, built from the client feature table in the core database, picks the
 * account endpoint on each register call, and the two boolean flags come from AppSettings rather
 * than from the server.
 */
package com.garnenex.registration.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.Device;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.JsonRequestBody;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.util.Maybe;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garnenex.registration.data.model.DeviceResponse;
import com.garnenex.registration.data.model.Precheck;
import com.garnenex.registration.data.model.PrecheckResponse;
import com.garnenex.registration.data.model.Registration;
import com.garnenex.setting.AppSettings;
import com.garnenex.tips.diagnostics.EventReport;
import com.garnenex.verify.flags.RemoteVerificationFeatures;
import com.garnenex.verify.flags.VerificationFeatures;

import java.util.Collections;
import java.util.List;

public final class RegistrationApiClient extends ConsentApiClient implements RegistrationApiClientProvider {
    /**
     * Feature flags read from the stored client features. They are checked on every register call,
     * so a flag change applies to the next registration without building a new client.
     */
    private VerificationFeatures verifier;

    public RegistrationApiClient(Context context) {
        super(context);

        this.verifier = new RemoteVerificationFeatures(
                CoreDatabase.getInstance(context.getApplicationContext()).getClientFeatureDao());
    }

    @Override
    public final boolean uploadMetrics(EventReport eventReport) {
        // Returns true only for a successful status. A failed status and a thrown
        // ApiClient.Exception both give false, and the exception is also logged.
        JsonRequestBody body = new JsonRequestBody(eventReport);
        Path path = new Path("devices/{device_id}/metrics");

        try {
            HttpResult<Void> result = this.post(path, body, Auth.Default, ResultType.empty);
            return result.isSuccess();

        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Error uploading metrics", e);
            return false;
        }
    }

    @Override
    public final List<CarrierSelectionItem> getCarrierSelections() {
        Path path = new Path("carrier_selections");

        List<CarrierSelectionItem> tenantNames;

        try {
            HttpResult<List<CarrierSelectionItem>> result = this.get(path, Auth.Default, ResultType.list(CarrierSelectionItem.class));
            // A failed status and an exception both yield an empty list, so callers cannot tell a
            // failure apart from a server that has no carriers.
            tenantNames = result.isSuccess() ? result.body() : Collections.<CarrierSelectionItem>emptyList();
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Unable to parse server tenant list response", e);
            tenantNames = Collections.emptyList();
        }

        return tenantNames;
    }

    @Override
    public final PrecheckResponse precheck(Precheck request) {
        JsonRequestBody body = new JsonRequestBody(request);
        Path path = new Path("precheck");

        PrecheckResponse response;
        try {
            // Sent without credentials (Auth.None). Any failure is replaced by the same locally
            // built response.
            HttpResult<PrecheckResponse> result = this.post(path, body, Auth.None, ResultType.single(PrecheckResponse.class));
            response = result.isSuccess() ? result.body() : this.createClientInternalErrorResponse();
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Unable to perform precheck", e);
            response = this.createClientInternalErrorResponse();
        }

        return response;
    }

    /**
     * Builds the fallback precheck result with status "failed" and tenant id -1, so callers get
     * one shape for both non-success statuses and exceptions.
     */
    private PrecheckResponse createClientInternalErrorResponse() {
        PrecheckResponse defaultResponse = new PrecheckResponse();
        defaultResponse.setStatus("failed");
        defaultResponse.setTenantId(-1);
        return defaultResponse;
    }

    @Override
    public final DeviceResponse register(Registration registrationInfo) {
        JsonRequestBody body = new JsonRequestBody(registrationInfo);
        // The endpoint is picked per call: with SMS verification enabled the body goes to
        // sms_verifications/accounts, otherwise to accounts.
        Path url = new Path(this.verifier.isSmsVerificationEnabled() ? "sms_verifications/accounts" : "accounts");

        DeviceResponse result;
        try {
            HttpResult<Device> httpResult = this.post(url, body, Auth.None, ResultType.single(Device.class));
            // DeviceResponse.registrationResult interprets the HTTP result, whether it succeeded
            // or not. Only a thrown exception takes the catch path, which returns a response with
            // both parts empty.
            result = DeviceResponse.registrationResult(httpResult);
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Failed to register an account", e);
            result = new DeviceResponse(Maybe.nothing(), Maybe.nothing());
        }

        return result;
    }

    @Override
    public final DeviceResponse reconnect(Registration registrationInfo) {
        JsonRequestBody body = new JsonRequestBody(registrationInfo);
        Path url = new Path("devices");
        // The user's email and password become Basic credentials for the devices endpoint, and the
        // same Registration is also sent as the body.
        String username = registrationInfo.getUser().getEmail();
        String password = registrationInfo.getUser().getPassword();

        DeviceResponse result;
        try {
            HttpResult<Device> httpResult = this.post(url, body, Auth.Basic(username, password), ResultType.single(Device.class));
            result = DeviceResponse.registrationResult(httpResult);
        } catch (ApiClient.Exception e) {
            CrashReporter.getInstance().logError("Failed to reconnect to an existing account", e);
            result = new DeviceResponse(Maybe.nothing(), Maybe.nothing());
        }

        return result;
    }

    @Override
    public final boolean isTelephonyEnabled() {
        // Answered from local AppSettings; no request is made.
        return AppSettings.isCarrierSelectionAllowed();
    }

    @Override
    public final boolean isDebugEnabled() {
        return AppSettings.isRegionSelectionAllowed();
    }
}
