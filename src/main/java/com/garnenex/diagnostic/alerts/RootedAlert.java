package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garvimex.alerts.AlertCode;

/**
 * Protection finding backed by the rooted device alert code.
 */
public final class RootedAlert extends CodedAlert {
    private RootedAlert(Context context) {
        super(context, CheckType.ROOTED, Category.PROTECTION, AlertCode.ROOTED);
    }

    @NonNull
    public static Maybe<? extends DrawingTargetProvider.Finding> createIfEnabled(Context context, ClientFeatureDao clientFeatureDao) {
        if (clientFeatureDao.isMDEnabled(AlertType.ROOTED.featureName)) {
            return Maybe.just(new RootedAlert(context));
        }
        return Maybe.nothing();
    }
}
