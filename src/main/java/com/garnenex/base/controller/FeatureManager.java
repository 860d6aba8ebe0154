/*
 * Combines feature providers from every module with the client feature table. applyFeatures turns
 * a name-to-flag map into client features through each provider. It then drops features whose
 * stored row overrides the server, persists the rest and sends a change notification.
 * getModuleNames lists every feature name the providers claim, which ApplicationSetup.syncFeatures
 * uses to decide which client definitions defer to the server.
 */
package com.garnenex.base.controller;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.contract.ClientFeatureStore;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.helper.DefaultFeatureChangeNotifier;
import com.garnenex.base.helper.FeatureChangeNotifier;
import com.garnenex.base.module.FeatureProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FeatureManager {
    private final FeatureChangeNotifier syncService;
    private final ClientFeatureStore featureStore;
    private final Set<FeatureProvider> modules;

    private FeatureManager(FeatureChangeNotifier syncService, ClientFeatureStore featureStore,
            Set<FeatureProvider> modules) {
        this.syncService = syncService;
        this.featureStore = featureStore;
        this.modules = modules;
    }

    public static FeatureManager create(Context context) {
        // A HashSet, so provider iteration order, and therefore the order of collected features
        // and names, is unspecified.
        Set<FeatureProvider> modules = new HashSet<>();

        modules.add(new com.garnenex.dm.module.ClientFeatureMapper());
        modules.add(new com.garnenex.diagnostic.module.DiagnosticFeatureProvider());
        modules.add(new com.garnenex.appinventory.feature.AppInventoryFeatureProvider());
        modules.add(new com.garnenex.base.module.FeatureMapper());
        modules.add(new com.garnenex.backup.module.BackupFeatureProvider());
        modules.add(new com.garnenex.protection.feature.FeatureSetProvider());
        modules.add(new com.garnenex.lean.features.ClientFeatureMapper());
        modules.add(new com.garnenex.alert.feature.AlertFeatureProvider());
        ClientFeatureDao featureStore = CoreDatabase.getInstance(context).getClientFeatureDao();
        DefaultFeatureChangeNotifier syncService = new DefaultFeatureChangeNotifier(context);
        return new FeatureManager(syncService, featureStore, modules);
    }

    public synchronized void applyFeatures(Map<String, Boolean> value) {
        // A null or empty map does nothing, so nothing is persisted and no notification is sent.
        if (value == null || value.size() == 0) {
            return;
        }
        List<ClientFeature> features = new ArrayList<>();
        for (FeatureProvider provider : modules) {
            features.addAll(provider.toClientFeatures(value));
        }
        // If no provider produces a feature, nothing is persisted or notified.
        if (features.size() > 0) {
            Iterator<ClientFeature> iterator = features.iterator();
            while (iterator.hasNext()) {
                ClientFeature feature = iterator.next();
                // Features whose stored row overrides the server are removed, so server values
                // never replace them.
                if (featureStore.shouldOverrideServer(feature.name)) {
                    iterator.remove();
                }
            }
            // Persists and notifies even when the filter above removed every feature.
            featureStore.persistFeatures(features);
            syncService.notifyFeaturesChanged();
        }
    }

    public final List<String> getModuleNames() {
        List<String> names = new ArrayList<>();
        for (FeatureProvider provider : modules) {
            // Names from different providers are appended without removing duplicates.
            names.addAll(provider.getFeatureNames());
        }
        return names;
    }
}
