/*
 * Default TipsApiClientConfig. The API key and device id come from CoreMetadata and the language
 * from ClientSession. DeviceInfo is assembled from the identifier provider and the device
 * provider's platform name, fetched on every call.
 */
package com.garnenex.api;

import android.support.annotation.NonNull;

import com.garnenex.base.data.contract.DeviceProvider;
import com.garnenex.base.data.contract.IdentifierProvider;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.ClientSession;
import com.garnenex.setting.AppSettings;
import com.garnenex.tips.diagnostics.DeviceInfo;

import java.util.Locale;

public final class TipsApiConfigImpl implements TipsApiClient.TipsApiClientConfig {

    private final CoreMetadata metadata;
    private final DeviceProvider platformProvider;
    private final IdentifierProvider dataProvider;
    private final ClientSession localeProvider;

    public TipsApiConfigImpl(CoreMetadata metadata, DeviceProvider dapi,
            IdentifierProvider idapi, ClientSession localeProvider) {
        this.metadata = metadata;
        platformProvider = dapi;
        dataProvider = idapi;
        this.localeProvider = localeProvider;
    }

    @Override
    public final String getBaseUrl() {
        // Returns the configured tips service address with "/api" appended.
        return AppSettings.getTipsService() + "/api";
    }

    @Override
    @NonNull
    public final String getApiKey() {
        return metadata.getApiKey();
    }

    @Override
    @NonNull
    public final String getDeviceId() {
        return metadata.getDeviceId();
    }

    @Override
    public final DeviceInfo getTipsConfig() {

        // Lower-cased with Locale.US so the result does not depend on the device locale; under
        // Turkish rules, for example, "I" would become a dotless "ı".
        String platform = platformProvider.getDevice().platform.toLowerCase(Locale.US);

        // Pairs the identifier with the lower-cased platform in a new DeviceInfo each call.
        return new DeviceInfo(dataProvider.getIdentifier(), platform);
    }

    @Override
    @NonNull
    public final String getLanguage() {
        return localeProvider.getLanguage();
    }
}
