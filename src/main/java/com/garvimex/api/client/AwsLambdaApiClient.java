/*
 * Configures the common API client entirely from a DataProvider: the provider supplies the API
 * root, the API key used as the auth string, the client id added to each request's parameters, and
 * the handling of response codes for authorization. Error bodies are parsed as AwsLambdaError. The
 * Context constructor uses the default provider.
 */
package com.garvimex.api.client;

import android.content.Context;

import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.util.StringUtils;

import java.util.Locale;
import java.util.Map;

public class AwsLambdaApiClient extends ApiClient {

    public interface DataProvider {

        String getApiRoot();

        String getClientId();

        String getApiKey();

        void verifyAuthorization(int responseCode);

    }

    private final DataProvider provider;

    public AwsLambdaApiClient(DataProvider provider) {
        // The provider is queried for the root inside the super call, so it must be non-null and
        // its root must already be available at construction.
        super(provider.getApiRoot(), ResultType.single(AwsLambdaError.class));
        this.provider = provider;
    }

    public AwsLambdaApiClient(Context context) {
        this(DefaultAwsLambdaDataProvider.fromContext(context));
    }

    @Override
    protected final String getAuthString()
        throws AuthException {

        String value = this.provider.getApiKey();
        // An empty API key fails with AuthException instead of sending an unauthenticated request.
        if(StringUtils.isEmpty(value)) {
            throw new AuthException("API key value can't be empty");
        }

        return value;
    }

    @Override
    public void verifyAuthorization(int responseCode) {
        // Allow the provider to handle authorization issue  (if any)
        this.provider.verifyAuthorization(responseCode);
    }

    @Override
    protected final void addHeaders(Map<String, String> headers, Map<String, String> params) {
        // Asks for JSON and sends the default locale's language code, for example "en". It also
        // adds client_id to the request parameters, not to the headers.
        headers.put("Accept", "application/json");

        // set Accept-Language header
        headers.put("Accept-Language", Locale.getDefault().getLanguage());

        // set clientId parameter
        params.put("client_id", this.provider.getClientId());
    }

}
