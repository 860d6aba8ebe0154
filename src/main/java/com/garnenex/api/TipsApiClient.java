/*
 * Base for clients of the tips service. Unlike the other API clients, it sends the raw API key as
 * the auth string and adds an Api-Version header of v2, along with a JSON Accept header, the
 * language and a device_id query parameter. Subclasses can also read the device identifier and
 * platform through getTipsConfig.
 */
package com.garnenex.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.base.data.contract.DefaultDeviceProvider;
import com.garnenex.base.data.contract.DefaultIdentifierProvider;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.ClientSession;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.util.StringUtils;
import com.garnenex.tips.diagnostics.DeviceInfo;

import java.util.Map;

/**
 * A base class for API communication with tips microservice.
 */
abstract public class TipsApiClient extends ApiClient {

    private final TipsApiClientConfig config;

    /**
     * Create an instance using provided {@link Context} and the default
     * {@link TipsApiConfigImpl configuration}.
     */
    public TipsApiClient(Context context) {
        // The default config combines CoreMetadata, device and identifier providers built from the
        // context, and a fresh ClientSession.
        this(new TipsApiConfigImpl(CoreMetadata.getInstance(context), new DefaultDeviceProvider(context), new DefaultIdentifierProvider(context), new ClientSession()));
    }

    private TipsApiClient(TipsApiClientConfig config) {
        // No error result type is given to ApiClient.
        super(config.getBaseUrl(), null);
        this.config = config;
    }

    @NonNull
    @Override
    protected final String getAuthString() throws AuthException {
        final String apiKey = config.getApiKey();
        if (StringUtils.isEmpty(apiKey)) throw new AuthException("API key value can't be empty");
        // The key is returned as it is, not wrapped by HttpUtil.getAuthStringOAuth as in the other
        // clients.
        return apiKey;
    }

    @Override
    protected final void addHeaders(Map<String, String> header, Map<String, String> query) {
        header.put("Accept", "application/json");
        header.put("Api-Version", "v2");
        header.put("Accept-Language", config.getLanguage());
        query.put("device_id", config.getDeviceId());
    }

    @Override
    protected void verifyAuthorization(int status) {
        // no-op in this service
    }

    /**
     * Each call asks the config, which builds a new DeviceInfo every time.
     */
    protected final DeviceInfo getTipsConfig() {
        return config.getTipsConfig();
    }

    public interface TipsApiClientConfig {

        @NonNull
        String getBaseUrl();

        @NonNull
        String getApiKey();

        @NonNull
        String getDeviceId();

        @NonNull
        DeviceInfo getTipsConfig();

        @NonNull
        String getLanguage();
    }
}
