/*
 * Base for clients of the core API. It takes auth, language and user id from a CoreApiClientConfig
 * and parses error bodies as ServerCoreError. Unlike the consent and device clients, it identifies
 * the caller by user_id rather than device_id.
 */
package com.garnenex.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.api.data.model.ServerCoreError;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.ClientSession;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.ResultType;
import com.garnenex.common.api.data.model.HttpError;
import com.garnenex.common.api.util.HttpUtil;
import com.garnenex.common.util.StringUtils;

import java.util.Map;

abstract public class CoreApiClient extends ApiClient {

    private final CoreApiClientConfig config;

    /**
     * Create an instance using provided {@link android.content.Context context} and the default
     * {@link CoreApiClientConfigImpl configuration}.
     */
    public CoreApiClient(Context context) {
        // The default config reads from CoreMetadata and a fresh ClientSession.
        this(new CoreApiClientConfigImpl(CoreMetadata.getInstance(context), new ClientSession()));
    }

    private CoreApiClient(CoreApiClientConfig config) {
        // Errors are read as a single ServerCoreError without a custom mapper.
        this(config, ResultType.single(ServerCoreError.class));
    }

    private CoreApiClient(CoreApiClientConfig config, ResultType<? extends HttpError> errorType) {
        super(config.getBaseUrl(), errorType);
        this.config = config;
    }

    @Override
    @NonNull protected final String getAuthString() throws AuthException {
        final String apiKey = config.getApiKey();
        // An empty API key raises AuthException instead of producing an OAuth auth string.
        if (StringUtils.isEmpty(apiKey)) throw new AuthException("API key value can't be empty");
        return HttpUtil.getAuthStringOAuth(apiKey);
    }

    @Override
    protected final void addHeaders(Map<String, String> header, Map<String, String> query) {
        header.put("Accept", "application/json");
        header.put("Accept-Language", config.getLanguage());
        // user_id is added as a query parameter to each request.
        query.put("user_id", config.getUserId());
    }

    @Override
    protected void verifyAuthorization(int status) {

    }

    public interface CoreApiClientConfig {

        String getBaseUrl();

        @NonNull
        String getUserId();

        @NonNull
        String getApiKey();

        @NonNull
        String getLanguage();
    }
}
