/*
 * Default ConsentApiClientConfig. It reads the device id and API key from CoreMetadata, the
 * language from a ClientSession and the base URL from AppSettings, looking each up on every call.
 */
package com.garnenex.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.ClientSession;
import com.garnenex.setting.AppSettings;

public final class ConsentApiConfigImpl implements ConsentApiClient.ConsentApiClientConfig {

    private final CoreMetadata metadata;
    private final ClientSession localeProvider;

    @NonNull
    public static ConsentApiClient.ConsentApiClientConfig create(@NonNull Context context) {
        // Only way to build one, since the constructor is private; each call creates a fresh
        // ClientSession.
        return new ConsentApiConfigImpl(CoreMetadata.getInstance(context), new ClientSession());
    }

    private ConsentApiConfigImpl(CoreMetadata metadata, ClientSession localeProvider) {
        this.metadata = metadata;
        this.localeProvider = localeProvider;
    }

    @Override
    public final String getBaseUrl() {
        // Uses the general API URL setting from AppSettings.
        return AppSettings.getApiUrl();
    }

    @Override
    @NonNull
    public final String getDeviceId() {
        return metadata.getDeviceId();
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
