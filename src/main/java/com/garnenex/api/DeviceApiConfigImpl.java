/*
 * Default DeviceApiClientConfig. The device id and API key come from CoreMetadata, the language
 * from ClientSession and the base URL from AppSettings, each looked up on every call.
 */
package com.garnenex.api;

import android.support.annotation.NonNull;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.ClientSession;
import com.garnenex.setting.AppSettings;

public final class DeviceApiConfigImpl implements DeviceApiClient.DeviceApiClientConfig {

    private final CoreMetadata metadata;
    private final ClientSession localeProvider;

    public DeviceApiConfigImpl(CoreMetadata metadata, ClientSession localeProvider) {
        this.metadata = metadata;
        this.localeProvider = localeProvider;
    }

    @Override
    public final String getBaseUrl() {
        // The base URL is the partner gateway setting.
        return AppSettings.getPartnerGateway();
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
