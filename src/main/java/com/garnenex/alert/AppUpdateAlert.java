package com.garnenex.alert;

import android.content.Context;

import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.uscellular.android.R;

/**
 * Raised while the app store holds a newer version of the app than the one installed.
 */
public final class AppUpdateAlert extends BaseDataAlert {
    private final VersionProvider versionProvider;
    private final AppUpdateChecker updateChecker;

    public AppUpdateAlert(Context context, VersionProvider versionProvider, AppUpdateChecker updateChecker) {
        super(context);
        this.versionProvider = versionProvider;
        this.updateChecker = updateChecker;
    }

    @Override
    public final AlertCode getAlertCode() {
        return PGAlertCodes.APP_UPDATE;
    }

    @Override
    public final long getReNotificationDelayMilliseconds() {
        // Stored in minutes; the default 1440 is one day.
        return new PreferenceHelper(context).parseLong("alert_preference_app_update_renotify_delay", 1440L) * 60 * 1000;
    }

    @Override
    protected final AlertData buildAlert() {
        if (!updateChecker.isUpdateAvailable(versionProvider.getVersionInfo())) {
            return null;
        }
        AlertData alertData = new AlertData();
        alertData.setInstanceId(null);
        alertData.setCode(getAlertCode());
        alertData.setTitle(context.getResources().getString(R.string.app_update_alert_title));
        alertData.setMessage(context.getResources().getString(R.string.app_update_alert_message));
        return alertData;
    }
}
