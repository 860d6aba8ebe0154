/*
 * Answers the AlertGroupController queries by looping over a group's alert codes. isEnabled,
 * isIgnored and areNotificationsEnabled return true as soon as any one code qualifies, and false
 * for a group with no codes. Feature state comes from ClientFeatureStore and a DBFlow query on the
 * ClientFeature table, notification switches from PreferenceHelper, and alert counts from
 * AlertDao. The calls need no particular order and keep no state beyond the injected helpers.
 */
package com.garvimex.alerts.groups.controller;

import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.groups.AlertGroup;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.data.model.ClientFeature;
import com.garvimex.base.data.model.ClientFeatureTable;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class AlertGroupControllerImpl implements AlertGroupController {

    private ClientFeatureStore featureGate;
    private PreferenceHelper preferenceHelper;
    private AlertDao alertDao;

    public AlertGroupControllerImpl(
            ClientFeatureStore featureGate,
            PreferenceHelper preferenceHelper,
            AlertDao alertDao) {
        this.featureGate = featureGate;
        this.preferenceHelper = preferenceHelper;
        this.alertDao = alertDao;
    }

    @Override
    public boolean isEnabled(AlertGroup alertGroup) {
        // Checks each code through the static ClientFeatureStore.isEnabled.
        for (AlertCode alertCode : alertGroup.alertCodes) {
            if (ClientFeatureStore.isEnabled(alertCode.getFeature())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isIgnored(AlertGroup alertGroup) {
        for (AlertCode alertCode : alertGroup.alertCodes) {
            String featureName = alertCode.getFeature();
            // a feature the backend enables but the user has switched off
            ClientFeature feature = SQLite.select().from(ClientFeature.class)
                    .where(new SQLOperator[]{ClientFeatureTable.name.eq(featureName)})
                    .and(ClientFeatureTable.mdEnabled.eq(Boolean.TRUE))
                    .and(ClientFeatureTable.userEnabled.eq(Boolean.FALSE))
                    .querySingle();
            // querySingle yields null when no row matches, so a non-null result marks the code
            // ignored and ends the loop.
            boolean isIgnored = feature != null;
            if (isIgnored) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean areNotificationsEnabled(AlertGroup alertGroup) {
        for (AlertCode alertCode : alertGroup.alertCodes) {
            // A code with no stored preference counts as enabled because of the true default.
            boolean isEnabled = preferenceHelper.getBoolean(alertCode.getNotificationPreference(), true);
            if (isEnabled) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean hasActiveAlerts(AlertGroup alertGroup) {
        // Sums the counts over all codes instead of stopping early; for example, counts 0 and 2
        // give 2, so the result is true.
        int alertsCount = 0;
        for (AlertCode alertCode : alertGroup.alertCodes) {
            alertsCount += alertDao.countActiveAlertsByCodes(alertCode);
        }

        return alertsCount > 0;
    }
}
