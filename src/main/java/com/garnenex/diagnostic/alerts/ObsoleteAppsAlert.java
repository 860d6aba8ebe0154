package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.UninstallAlert;
import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.data.provider.VersionProvider;

/**
 * Protection finding whose score comes from registering the obsolete app uninstall alert.
 */
public final class ObsoleteAppsAlert extends DrawingTargetProvider.Finding {
    private ObsoleteAppsAlert(final Context context) {
        super(CheckType.OBSOLETE_APPS, Category.PROTECTION, new Scorer() {
            @Override
            public final int score() {
                UninstallAlert alert = new UninstallAlert(context, new VersionProvider(context));
                return alert.markActive(true).register();
            }
        });
    }

    @NonNull
    public static Maybe<? extends DrawingTargetProvider.Finding> createIfEnabled(Context context, ClientFeatureDao clientFeatureDao) {
        if (clientFeatureDao.isMDEnabled(AlertType.OBSOLETE_APPS.featureName)) {
            return Maybe.just(new ObsoleteAppsAlert(context));
        }
        return Maybe.nothing();
    }
}
