/*
 * Builds the app set from the server's inventory, turning each remote app into install metadata
 * made of its confidence hash and installer package name. As a side effect, an app already stored
 * locally under the same confidence hash gets the server's classification copied in and saved.
 * Failures from the HTTP provider are rethrown wrapped in the state provider's exception type.
 */
package com.garnenex.appinventory.provider;

import android.content.Context;

import com.garnenex.appinventory.api.AppInventoryHttpProvider;
import com.garnenex.appinventory.api.AppInventoryProvider;
import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.garnenex.appinventory.data.model.AndroidApp;
import com.garnenex.appinventory.data.model.AppInstallMetadata;
import com.garnenex.appinventory.data.model.AppInventoryList;
import com.garnenex.appinventory.data.query.AndroidAppQueries;

import java.util.HashSet;
import java.util.Set;

public final class ApiInventoryStateProvider implements AppInventoryStateProvider {

    private final AppInventoryProvider apiProvider;
    private final AndroidAppQueries repository;

    public ApiInventoryStateProvider(Context context) {
        this(new AppInventoryHttpProvider(context), AppInventoryDatabase.queries());
    }

    private ApiInventoryStateProvider(AppInventoryProvider apiProvider,
                                      AndroidAppQueries repository) {
        this.apiProvider = apiProvider;
        this.repository = repository;
    }

    @Override
    public Set<AppInstallMetadata> getAppMetadata() throws AppInventoryStateProvider.Exception {
        try {
            Set<AppInstallMetadata> apps = new HashSet<>();
            AppInventoryList serverInventory = apiProvider.getAppInventory();
            for (AndroidApp remoteApp : serverInventory.applications) {
                // Lookup is by confidence hash. When no local row matches, nothing is saved, but
                // the app is still added to the result below.
                AndroidApp cached = repository.findByConfidenceHash(remoteApp.confidenceHash);
                if (cached != null) {
                    cached.classification = remoteApp.classification;
                    cached.update();
                }

                AppInstallMetadata metadata = new AppInstallMetadata(
                        remoteApp.confidenceHash, remoteApp.installerPackageName);
                apps.add(metadata);
            }

            return apps;
        } catch (AppInventoryProvider.Exception e) {
            throw new AppInventoryStateProvider.Exception(e);
        }
    }

}
