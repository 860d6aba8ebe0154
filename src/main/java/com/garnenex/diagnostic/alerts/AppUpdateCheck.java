/*
 * Offers a protection finding for app updates, gated by the app update alert feature. Its score is
 * not fixed: each scoring call builds a version provider, an update checker and an update alert
 * from the stored context, then returns the value of registering that alert.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.AppUpdateAlert;
import com.garnenex.alert.AppUpdateChecker;
import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garnenex.diagnostic.data.provider.VersionProvider;

public final class AppUpdateCheck extends Finding {
    private AppUpdateCheck(Context context) {
        super(Finding.CheckType.APP_UPDATE, Category.PROTECTION, new Scorer() {
            @Override
            public final int score() {
                VersionProvider versionProvider = new VersionProvider(context);
                AppUpdateChecker updateChecker = AppUpdateChecker.create(context);
                AppUpdateAlert alert = new AppUpdateAlert(context, versionProvider, updateChecker);
                // The alert is marked active before register, and the int that register returns
                // becomes the score as it is.
                return alert.markActive(true).register();
            }
        });
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        if (clientFeatureDao.isMDEnabled(AlertType.APP_UPDATE.featureName)) {
            return Maybe.just(new com.garnenex.diagnostic.alerts.AppUpdateCheck(context));
        } else {
            return Maybe.nothing();
        }
    }
}
