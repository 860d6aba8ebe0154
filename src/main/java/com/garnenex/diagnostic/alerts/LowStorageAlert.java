package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.AlertCode;

/**
 * Health finding backed by the low storage alert code; it needs the storage manager tool too.
 */
public final class LowStorageAlert extends CodedAlert {
    private LowStorageAlert(Context context) {
        super(context, CheckType.LOW_STORAGE, Category.HEALTH, AlertCode.STORAGE);
    }

    @NonNull
    public static Maybe<? extends DrawingTargetProvider.Finding> createIfEnabled(Context context, ClientFeatureDao clientFeatureDao) {
        if (clientFeatureDao.isMDEnabled(AlertType.LOW_STORAGE.featureName)
                && clientFeatureDao.isEnabled("tools.storagemanager")) {
            return Maybe.just(new LowStorageAlert(context));
        }
        return Maybe.nothing();
    }
}
