/*
 * Builds the lost-device alert, which is raised when the device cannot be located or protected.
 * That means no location permission, no enabled location provider, an inactive device admin, or a
 * pending registration. The public constructor wires the real system services into the private
 * one, which keeps each check swappable. The re-notification delay is read from preferences, in
 * minutes, each time it is requested.
 */
package com.garnenex.dm.alert;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.garnenex.alert.BaseDataAlert;
import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.dm.device.DeviceAdminController;
import com.garnenex.dm.device.DeviceAdminControllerImpl;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.uscellular.android.R;

public final class LostDeviceAlert extends BaseDataAlert
{
    private LocationManager locationManager;
    private AutoRegistrationPrefs registrationChecker;
    private DeviceAdminController locationAccessChecker;
    private PermissionChecker permissionChecker;

    /**
     * Holds the four collaborators that buildAlert consults; each one is queried again on every
     * build.
     */
    private LostDeviceAlert(Context context, LocationManager locationManager, AutoRegistrationPrefs registrationChecker, DeviceAdminController locationAccessChecker, PermissionChecker permissionChecker)
    {
        super(context);
        this.locationManager = locationManager;
        this.registrationChecker = registrationChecker;
        this.locationAccessChecker = locationAccessChecker;
        this.permissionChecker = permissionChecker;
    }

    public LostDeviceAlert(Context context)
    {
        // The getSystemService result is cast to LocationManager. The admin controller is used
        // here only through isAdminActive.
        this(context, (LocationManager)context.getSystemService(Context.LOCATION_SERVICE), AutoRegistrationPrefs.create(context), new DeviceAdminControllerImpl(context), new ContextPermissionChecker(context));
    }

    @Override
    public final AlertCode getAlertCode()
    {
        return PGAlertCodes.LOST_DEVICE;
    }

    @Override
    public final long getReNotificationDelayMilliseconds()
    {
        PreferenceHelper prefs = new PreferenceHelper(context);
        // The delay is stored in minutes, with a default of 1440.
        long renotify_minutes = prefs.parseLong("alert_preference_lost_device_renotify_delay", 1440L);
        // Converts minutes to milliseconds. The default of 1440 gives 60 × 1000 × 1440 =
        // 86,400,000 ms, which is one day.
        return 60L * 1000L * renotify_minutes;
    }

    @Override
    protected final AlertData buildAlert()
    {
        boolean hasLocationPermission;
        // Either coarse or fine permission is enough to count as having location access.
        if(permissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        || permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            hasLocationPermission = true;
        }
        else
        {
            hasLocationPermission = false;
        }

        boolean isLocationServicesEnabled;
        // Location services count as enabled if either the network provider or the GPS provider is
        // on.
        if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
           locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            isLocationServicesEnabled = true;
        }
        else
        {
            isLocationServicesEnabled = false;
        }

        // Any single failing condition triggers the alert. For example, with permission granted
        // and GPS on but admin inactive, it still notifies.
        boolean shouldNotify = (!hasLocationPermission || !isLocationServicesEnabled || !locationAccessChecker.isAdminActive() || registrationChecker.needsRegistration());

        if(shouldNotify)
        {
            AlertData alertData = new AlertData();
            // No instance id is set, so the alert is identified only by its code.
            alertData.setInstanceId(null);
            alertData.setCode(getAlertCode());
            alertData.setTitle(context.getResources().getString(R.string.alert_lost_device_title));
            alertData.setMessage(context.getResources().getString(R.string.alert_lost_device_message));
            return alertData;
        }

        // Null means every check passed and there is nothing to report.
        return null;
    }
}
