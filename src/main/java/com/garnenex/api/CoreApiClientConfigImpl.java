/*
 * Default CoreApiClientConfig. It reads the user id and API key from CoreMetadata, the language
 * from ClientSession and the base URL from AppSettings, on each call.
 */
package com.garnenex.api;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.ClientSession;
import com.garnenex.setting.AppSettings;

public final class CoreApiClientConfigImpl implements CoreApiClient.CoreApiClientConfig {

    private final CoreMetadata metadata;
    private final ClientSession localeProvider;

    public CoreApiClientConfigImpl(CoreMetadata metadata, ClientSession localeProvider) {
        this.metadata = metadata;
        this.localeProvider = localeProvider;
    }

    @Override
    public final String getBaseUrl() {
        // The base URL comes from AppSettings.getApiConsentUrl, whereas ConsentApiConfigImpl uses
        // getApiUrl.
        return AppSettings.getApiConsentUrl();
    }

    @Override
    public final String getUserId() {
        return metadata.getUserId();
    }

    @Override
    @NonNull
    public final String getApiKey() {
        return metadata.getApiKey();
    }

    @Override
    @NonNull
    public final String getLanguage() {
        return localeProvider.getLanguage();
    }
}
