/*
 * Sends a client's info to the "client_update" endpoint with an OAuth-authenticated HTTP PUT and
 * parses the reply into a DailyUpdateResponse using a mapper from JsonHelper. The body is an
 * UpdateRequestBody, whose mapper writes the ClientInfo through ClientInfoSerializer. Transport
 * errors are reported to BugTracker and wrapped in the provider's Exception.
 */
package com.garvimex.base.update.api;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.Auth;
import com.garnenex.common.api.HttpResult;
import com.garnenex.common.api.Path;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.util.BugTracker;
import com.garvimex.api.client.AwsLambdaApiClient;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.update.data.model.DailyUpdateResponse;
import com.garvimex.json.JsonHelper;

/**
 * API client for the daily client update
 */
public final class DailyUpdateApiClient extends AwsLambdaApiClient implements DailyUpdateApiClientProvider {

    public DailyUpdateApiClient(Context context) {
        super(context);
    }

    @Override
    public final DailyUpdateResponse fetchDailyUpdate(ClientInfo clientInfo)
            throws DailyUpdateApiClientProvider.Exception {

        UpdateRequestBody requestBody = new UpdateRequestBody(clientInfo);

        Path path = new Path("client_update");
        try {
            ObjectMapper mapper = new JsonHelper().createObjectMapper();

            HttpResult result = put(path,
                    requestBody,
                    Auth.OAuth(getAuthString()),
                    ResultType.single(DailyUpdateResponse.class, mapper)
            );

            // A non-success result skips the return and falls out of the try to the final throw,
            // so callers get either a response or an Exception whose cause is null.
            if (result.isSuccess()) {
                return (DailyUpdateResponse) result.body();
            }

        } catch (ApiClient.Exception e) {
            BugTracker.report("Failed to update a client", e);
            throw new DailyUpdateApiClientProvider.Exception(e);
        }

        throw new DailyUpdateApiClientProvider.Exception();
    }
}
