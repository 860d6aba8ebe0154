/*
 * Asks the escalation endpoint for call support for this device and turns the reply into an
 * EscalationInfo. requestCallSupport builds the request path with an incoming flag and the
 * language captured at construction, then sends an authenticated GET through the ConsentApiClient
 * base. Both an unsuccessful result and an ApiClient.Exception surface as the nested Exception
 * type, so callers catch only that one.
 */
package com.garnenex.escalation.api;

import android.content.Context;

import com.garnenex.api.ConsentApiClient;
import com.garnenex.base.util.ClientSession;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.util.StringUtils;
import com.garnenex.escalation.model.EscalationInfo;

import java.util.Locale;

/**
 *
 * API Methods which interact with the Escalation Endpoint
 *
 */
public final class EscalationApiClient extends ConsentApiClient {
    /**
     * Taken once from the default locale when the client is built, so a later locale change is not
     * seen by this object.
     */
    private final String language;

    public EscalationApiClient(Context context) {
        this(context, Locale.getDefault().getLanguage());
    }

    private EscalationApiClient(Context context, String language) {
        super(context);
        new ClientSession();
        this.language = language;
    }

    /**
     * Calls in our Escalation Endpoint to request call support
     *
     * @return the EscalationInfo returned by the server
     */
    public final EscalationInfo requestCallSupport() throws Exception {
        Path path = new Path("devices/{device_id}/call_support");
        path.addQuery("incoming", "true");
        // A language of "en" adds lang=en next to incoming=true, while an empty language sends
        // only incoming=true.
        if (StringUtils.notEmpty(language)) {
            path.addQuery("lang", language);
        }
        try {
            ResultType<EscalationInfo> plan = ResultType.single(EscalationInfo.class);

            HttpResult<EscalationInfo> result = get(path, Auth.Default, plan);
            if (!result.isSuccess()) {
                HttpError error = result.error();
                // Falls back to a fixed message when the failed result carries no HttpError.
                final String message = error != null ? error.getMessage() : "Escalation API error";
                throw new Exception(message);
            } else {
                return result.body();
            }
        } catch (ApiClient.Exception e) {
            // Wraps the client exception as the cause, keeping its stack trace.
            throw new Exception(e);
        }
    }

    /**
     * Extends java.lang.Exception by full name because inside EscalationApiClient the simple name
     * Exception means this nested class, which is what requestCallSupport throws.
     */
    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }

        public Exception(java.lang.Exception exception) {
            super(exception);
        }
    }
}
