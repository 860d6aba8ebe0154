/*
 * Device-admin receiver that supplies the warning text shown when the user asks to deactivate
 * admin. It records whether admin is active as the "Advanced protection enabled" analytics
 * property, set true on enable and false on disable.
 */
package com.garnenex.dm.admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnenex.lean.AnalyticsHelper;
import com.garvimex.uscellular.android.R;

public class BaseDeviceAdminReceiver extends DeviceAdminReceiver
{
    public CharSequence onDisableRequested(Context context, Intent intent)
    {
        return context.getString(R.string.device_admin_deactivation);
    }

    public void onEnabled(Context context, Intent intent)
    {
        AnalyticsHelper.getPeopleTracker(context).setProperty("Advanced protection enabled", Boolean.valueOf(true));
    }

    public void onDisabled(Context context, Intent intent)
    {
      AnalyticsHelper.getPeopleTracker(context).setProperty("Advanced protection enabled", Boolean.valueOf(false));
    }
}
