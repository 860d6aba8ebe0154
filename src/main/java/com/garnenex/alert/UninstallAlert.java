package com.garnenex.alert;

import android.content.Context;
import android.content.pm.PackageManager;

import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.uscellular.android.R;

/**
 * Raised while the Barclays cover app, which this app replaces, is still installed.
 */
public final class UninstallAlert extends BaseDataAlert {
    static final String OBSOLETE_PACKAGE = "uk.co.lifestyleservicesgroup.barclays";

    private final VersionProvider versionProvider;

    public UninstallAlert(Context context, VersionProvider versionProvider) {
        super(context);
        this.versionProvider = versionProvider;
    }

    @Override
    public final AlertCode getAlertCode() {
        return PGAlertCodes.UNINSTALL_BARCLAYS_COVER;
    }

    @Override
    public final long getReNotificationDelayMilliseconds() {
        // Stored in minutes; the default 1440 is one day.
        return new PreferenceHelper(context).parseLong("alert_preference_uninstall_renotify_delay", 1440L) * 60 * 1000;
    }

    @Override
    protected final AlertData buildAlert() {
        // A package the app keeps for itself is never offered for removal.
        if (versionProvider.isWhitelisted(OBSOLETE_PACKAGE) || !isInstalled(OBSOLETE_PACKAGE)) {
            return null;
        }
        AlertData alertData = new AlertData();
        alertData.setInstanceId(null);
        alertData.setCode(getAlertCode());
        alertData.setTitle(context.getResources().getString(R.string.uninstall_barclays_cover_alert_title));
        alertData.setMessage(context.getResources().getString(R.string.uninstall_barclays_cover_alert_message));
        return alertData;
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
