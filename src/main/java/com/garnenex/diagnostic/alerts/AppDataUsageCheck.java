/*
 * Offers an app data usage finding in the health category. It is built on CodedAlert with the app
 * data usage alert code, and is created only when the matching alert feature is enabled for this
 * client.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garvimex.alerts.AlertCode;

public final class AppDataUsageCheck extends CodedAlert {
    private AppDataUsageCheck(Context context) {
        super(context, Finding.CheckType.APP_DATA_USAGE, Finding.Category.HEALTH, AlertCode.APP_DATA_USAGE);
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // When the feature is off, an empty Maybe is returned, so no finding object is built.
        if (clientFeatureDao.isMDEnabled(AlertType.APP_DATA_USAGE.featureName)) {
            return Maybe.just(new com.garnenex.diagnostic.alerts.AppDataUsageCheck(context));
        } else {
            return Maybe.nothing();
        }
    }
}
