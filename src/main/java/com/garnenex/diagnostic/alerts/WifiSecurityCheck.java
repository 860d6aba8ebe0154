/*
 * Offers a Wi-Fi security finding in the protection category. It is built on CodedAlert with the
 * insecure Wi-Fi alert code, and is created only when the insecure Wi-Fi alert feature is enabled
 * for the client.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;
import com.garvimex.alerts.AlertCode;

public final class WifiSecurityCheck extends CodedAlert {
    private WifiSecurityCheck(Context context) {
        super(context, Finding.CheckType.WIFI_SECURITY, Finding.Category.PROTECTION, AlertCode.INSECURE_WIFI);
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // When the feature is off, an empty Maybe is returned and no finding is created.
        if (clientFeatureDao.isMDEnabled(AlertType.INSECURE_WIFI.featureName)) {
            return Maybe.just(new com.garnenex.diagnostic.alerts.WifiSecurityCheck(context));
        } else {
            return Maybe.nothing();
        }
    }
}
