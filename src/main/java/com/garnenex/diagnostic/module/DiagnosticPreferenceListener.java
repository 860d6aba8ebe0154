/*
 * Responds to the "diag_opt_in" preference. Opting in turns on the user flags for diagnostic
 * support and app inventory. Opting out turns them off and clears stored setting-change events.
 * Either way it turns SDK monitoring on or off when the SDK is initialized, then sends a local
 * "FEATURE_CHANGED_EVENT" broadcast.
 */
package com.garnenex.diagnostic.module;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.base.controller.PreferenceChangeListener;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.DeviceEventStore;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.util.StringUtils;
import com.garvimex.GarviMexApi;

public class DiagnosticPreferenceListener extends PreferenceChangeListener {

    @Override
    public final void onPreferenceChanged(Context context, String key, boolean newValue) {
        // A null context or an empty key is ignored. Any key other than "diag_opt_in", in any
        // letter case, is also a no-op.
        if (context == null || StringUtils.isEmpty(key)) {
            return;
        }

        if (key.equalsIgnoreCase("diag_opt_in")) {
            if (newValue) {
                ClientFeatureDao featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
                DeviceEventStore eventRepository = CoreDatabase.getInstance(context).getDeviceEventRepository();
                // Only the user flags change here. mdEnabled stays as it is, so an alert still
                // follows the server flag.
                featureDao.userEnable("diagnostic.support");
                featureDao.userEnable("app_intelligence.inventory");

                // If the SDK is not yet initialized, this SDK step is skipped. DiagnosticJob
                // enables monitoring on a later run once diagnostics are available.
                if (GarviMexBootstrap.getInstance().isInitialized()) {
                    GarviMexApi.getInstance(context).enableBackgroundMonitoring();
                    GarviMexApi.getInstance(context).enableMetricCollection();
                }

                Intent intent = new Intent();
                intent.setAction("com.garnenex.FEATURE_CHANGED_EVENT");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                ClientFeatureDao featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
                DeviceEventStore eventRepository = CoreDatabase.getInstance(context).getDeviceEventRepository();
                featureDao.userDisable("diagnostic.support");
                featureDao.userDisable("app_intelligence.inventory");

                if (GarviMexBootstrap.getInstance().isInitialized()) {
                    GarviMexApi.getInstance(context).disableBackgroundMonitoring();
                    GarviMexApi.getInstance(context).disableMetricCollection();
                }

                // On opt-out, stored device events of type "SettingChangedEvent" are removed.
                eventRepository.clearByType("SettingChangedEvent");

                Intent intent = new Intent();
                // The broadcast is sent only after the database and SDK changes, so any receiver
                // sees the updated state.
                intent.setAction("com.garnenex.FEATURE_CHANGED_EVENT");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }
}
