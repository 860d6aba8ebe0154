/*
 * Base for clients of the partner gateway. It authenticates with an OAuth string built from the
 * configured API key and adds a JSON Accept header, the language and a device_id query parameter
 * to each request.
 */
package com.garnenex.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.ClientSession;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.util.HttpUtil;
import com.garnenex.common.util.StringUtils;

import java.util.Map;

abstract public class DeviceApiClient extends ApiClient {

    private final DeviceApiClientConfig config;

    /**
     * Create an instance using provided {@link android.content.Context context} and the default
     * {@link DeviceApiConfigImpl configuration}.
     */
    public DeviceApiClient(Context context) {
        // The default config reads from CoreMetadata and a fresh ClientSession.
        this(new DeviceApiConfigImpl(CoreMetadata.getInstance(context), new ClientSession()));
    }

    private DeviceApiClient(DeviceApiClientConfig config) {
        // Passes null as the error result type, unlike CoreApiClient and ConsentApiClient.
        super(config.getBaseUrl(), null);
        this.config = config;
    }

    @NonNull
    @Override
    protected final String getAuthString() throws AuthException {
        final String apiKey = config.getApiKey();
        // An empty API key raises AuthException instead of yielding an auth string.
        if (StringUtils.isEmpty(apiKey)) throw new AuthException("API key value can't be empty");
        return HttpUtil.getAuthStringOAuth(apiKey);
    }

    @Override
    protected final void addHeaders(Map<String, String> header, Map<String, String> query) {
        header.put("Accept", "application/json");
        header.put("Accept-Language", config.getLanguage());
        query.put("device_id", config.getDeviceId());
    }

    @Override
    protected void verifyAuthorization(int status) {
        // no-op
    }

    public interface DeviceApiClientConfig {

        String getBaseUrl();

        @NonNull
        String getDeviceId();

        @NonNull
        String getApiKey();

        @NonNull
        String getLanguage();
    }
}
