package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;

/**
 * Protection finding whose score comes from registering the lost device alert of device
 * management.
 */
public final class LostDeviceAlert extends DrawingTargetProvider.Finding {
    private LostDeviceAlert(final Context context) {
        super(CheckType.LOST_DEVICE, Category.PROTECTION, new Scorer() {
            @Override
            public final int score() {
                return new com.garnenex.dm.alert.LostDeviceAlert(context).markActive(true).register();
            }
        });
    }

    @NonNull
    public static Maybe<? extends DrawingTargetProvider.Finding> createIfEnabled(Context context, ClientFeatureDao clientFeatureDao) {
        // Needs the locate feature as well as the alert's own.
        if (clientFeatureDao.isMDEnabled("alert.lost_device") && clientFeatureDao.isEnabled("dm.locate")) {
            return Maybe.just(new LostDeviceAlert(context));
        }
        return Maybe.nothing();
    }
}
