/*
 * Writes one snapshot of device configuration into the diagnostic settings store each time collect
 * runs, provided the diagnostic-support client feature is enabled. A single lazily built instance
 * holds the system service handles, both DAOs, the mobile network info provider and a permission
 * checker, all derived from the context given to the first getInstance call. collect stores its
 * timestamp in shared state and then writes many key/value rows through saveSetting, each stamped
 * with that same time, so one call yields one consistent snapshot. Sections whose service handle
 * is null are skipped, and platform settings are read through three helpers that log failures
 * rather than throw.
 */
package com.garnenex.diagnostic.data.collectors;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.StringUtils;
import com.garnenex.diagnostic.data.DiagnosticDatabase;
import com.garnenex.diagnostic.data.dao.SettingDao;
import com.garnenex.diagnostic.data.provider.wifi.IpConfiguration;
import com.garnenex.diagnostic.data.provider.wifi.WifiConfigProvider;
import com.garnenex.permissions.ContextPermissionChecker;
import com.garnenex.permissions.PermissionChecker;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class DeviceStateSnapshot {
    private Context context;
    private LocationManager locationManager;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private DevicePolicyManager devicePolicyManager;
    private SettingDao snapshotDao;
    private ClientFeatureDao featureDao;
    /**
     * Stamped on every row that collect writes; it starts at construction time, but collect
     * replaces it before any row is saved, so the initial value is never recorded.
     */
    private Date timestamp;
    private MobileNetworkInfoProvider mobileNetworkInfoProvider;
    private PermissionChecker permissionChecker;

    /**
     * Process-wide single instance created by getInstance.
     */
    private static DeviceStateSnapshot instance;

    /**
     * Creates the instance on the first call only; later calls return the same object and ignore
     * their context argument, so every row is written with the first caller's context.
     */
    public static DeviceStateSnapshot getInstance(Context context) {
        if (null == instance) {
            instance = new DeviceStateSnapshot(context);
        }
        return instance;
    }

    /**
     * Resolves every handle once so that collect only reads fields; the diagnostic database create
     * call comes before newDao, which keeps set-up ahead of the DAO request.
     */
    private DeviceStateSnapshot(Context context) {
        this.context = context;
        this.timestamp = new Date(System.currentTimeMillis());
        this.locationManager = getLocationManager(context);
        this.wifiManager = getWifiManager(context);
        this.telephonyManager = getTelephonyManager(context);
        this.devicePolicyManager = getDevicePolicyManager(context);
        DiagnosticDatabase.create(context);
        this.snapshotDao = DiagnosticDatabase.newDao();
        this.featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
        this.mobileNetworkInfoProvider = MobileNetworkInfoProvider.Factory.create(context);
        this.permissionChecker = new ContextPermissionChecker(context);
    }

    private static LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static WifiManager getWifiManager(Context context) {
        // Looked up through the application context, so the Wi-Fi service handle is not tied to a
        // shorter-lived context such as an Activity that may have been passed in.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static DevicePolicyManager getDevicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * Takes one snapshot at the given time, and returns without writing anything or changing the
     * stored timestamp when the diagnostic-support feature is off.
     */
    public final void collect(Date timestamp) {
        if (!featureDao.isEnabled("diagnostic.support")) {
            return;
        }

        this.timestamp = timestamp;

        snapshotDao.saveSetting(context, "background_data", (false ? "1" : "0"), null, this.timestamp);
        // Global settings are read as raw strings; a setting the platform does not hold comes back
        // as null, and "unknown" is saved only when the read itself throws.
        snapshotDao.saveSetting(context, "airplane_mode", getGlobalSetting(context, "airplane_mode_on"), null, this.timestamp);
        snapshotDao.saveSetting(context, "data_roaming_enabled", getGlobalSetting(context, "data_roaming"), null, this.timestamp);

        // Without a location service, both location rows are left out of this snapshot rather than
        // saved as "0".
        if (locationManager != null) {
            boolean coarseAllowed = permissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean fineAllowed = permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
            boolean wirelessAllowed = coarseAllowed || fineAllowed;

            // Needs coarse or fine permission and an enabled network provider; the && stops before
            // the provider is queried when neither permission is held.
            boolean isWLAN =
                    wirelessAllowed &&
                            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            snapshotDao.saveSetting(context, "wireless_loc_provider", (isWLAN ? "1" : "0"), null, this.timestamp);

            // Saved as "1" only when the GPS provider is enabled and at least one location
            // permission is held.
            boolean isGPS =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                            (permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) ||
                                    permissionChecker.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION));
            snapshotDao.saveSetting(context, "gps_loc_provider", (isGPS ? "1" : "0"), null, this.timestamp);
        }

        // Both mobile rows come from the provider whether or not a telephony service exists; the
        // enabled flag becomes "1" or "0".
        snapshotDao.saveSetting(context, "mobile_network_enabled", (mobileNetworkInfoProvider.isMobileNetworkEnabled() ? "1" : "0"), null, this.timestamp);
        snapshotDao.saveSetting(context, "mobile_network_type", mobileNetworkInfoProvider.getActiveMobileNetworkType(), null, this.timestamp);

        if (telephonyManager != null) {
            // Maps the phone type constant to a fixed label; any value outside the four listed
            // constants is saved as "unknown".
            switch (telephonyManager.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    snapshotDao.saveSetting(context, "voice_network_type", "cdma", null, this.timestamp);
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    snapshotDao.saveSetting(context, "voice_network_type", "gsm", null, this.timestamp);
                    break;
                case TelephonyManager.PHONE_TYPE_NONE:
                    snapshotDao.saveSetting(context, "voice_network_type", "none", null, this.timestamp);
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    snapshotDao.saveSetting(context, "voice_network_type", "sip", null, this.timestamp);
                    break;
                default:
                    snapshotDao.saveSetting(context, "voice_network_type", "unknown", null, this.timestamp);
                    break;
            }
            snapshotDao.saveSetting(context, "operator_name", telephonyManager.getNetworkOperatorName(), null, this.timestamp);
            snapshotDao.saveSetting(context, "country_iso", telephonyManager.getNetworkCountryIso(), null, this.timestamp);

            // The operator string is split after its third character: "12345" gives "123" as the
            // country code and "45" as the network code, and a string of exactly three characters
            // gives an empty network code; a null or shorter string skips both rows.
            String networkOperator = telephonyManager.getNetworkOperator();
            //get country code and network code from operator
            if (networkOperator != null && networkOperator.length() >= 3) {
                snapshotDao.saveSetting(context, "mobile_country_code", networkOperator.substring(0, 3), null, this.timestamp);
                snapshotDao.saveSetting(context, "mobile_network_code", networkOperator.substring(3), null, this.timestamp);
            }

            snapshotDao.saveSetting(context, "sim_operator_name", telephonyManager.getSimOperatorName(), null, this.timestamp);
            snapshotDao.saveSetting(context, "sim_country_iso", telephonyManager.getSimCountryIso(), null, this.timestamp);

            String simOperator = telephonyManager.getSimOperator();
            // Applies the same three-character split to the SIM operator string.
            if (simOperator != null && simOperator.length() >= 3) {
                snapshotDao.saveSetting(context, "sim_country_code", simOperator.substring(0, 3), null, this.timestamp);
                snapshotDao.saveSetting(context, "sim_network_code", simOperator.substring(3), null, this.timestamp);
            }
        }

        snapshotDao.saveSetting(context, "auto_screen_rotation", getSystemSetting(context, "accelerometer_rotation"), null, this.timestamp);
        // auto_brightness_on is "1" only when the mode setting parses to the automatic constant; a
        // null mode gives "0".
        String brightnessMode = getSystemSetting(context, "screen_brightness_mode");
        snapshotDao.saveSetting(context, "auto_brightness_on", (brightnessMode != null && Integer.valueOf(brightnessMode) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? "1" : "0"),
                null, this.timestamp);
        snapshotDao.saveSetting(context, "vibrate_on_keypress", getSystemSetting(context, "haptic_feedback_enabled"), null, this.timestamp);
        snapshotDao.saveSetting(context, "screen_off_timeout", getSystemSetting(context, "screen_off_timeout"), null, this.timestamp);
        // The raw brightness is divided by 255 and saved as a float, so 51 becomes 0.2 and 255
        // becomes 1.0.
        int screenBrightness = Integer.valueOf(getSystemSetting(context, "screen_brightness"));
        snapshotDao.saveSetting(context, "screen_brightness", (screenBrightness/255.0f), null, this.timestamp);
        snapshotDao.saveSetting(context, "stay_on_while_plugged_in", getGlobalSetting(context, "stay_on_while_plugged_in"), null, this.timestamp);
        // android_id comes from the secure settings table, as adb_enabled does below, while most
        // other rows use the system or global tables.
        snapshotDao.saveSetting(context, "android_id", getSecureSetting(context, "android_id"), null, this.timestamp);

        //Determine if device admin is enabled for this app
        //get admin components
        boolean isHasAdmin = false;
        // A component matches when its package name equals the context's package name, and the
        // loop stops at the first match; a null policy manager or null admin list leaves the flag
        // false, which is saved as "0".
        if (devicePolicyManager != null) {
            List<ComponentName> adminComponents = devicePolicyManager.getActiveAdmins();
            if (adminComponents != null) {
                for (ComponentName name : adminComponents) {
                    if (context.getPackageName().equals(name.getPackageName())) {
                        isHasAdmin = true;
                        break;
                    }
                }
            }
        }
        snapshotDao.saveSetting(context, "device_admin", (isHasAdmin ? "1" : "0"), null, this.timestamp);

        snapshotDao.saveSetting(context, "adb_enabled", getSecureSetting(context, "adb_enabled"), null, this.timestamp);
        // Build fields are fixed for the running system image; the SDK level is stored as its
        // decimal string, so 30 becomes "30".
        snapshotDao.saveSetting(context, "build_id", Build.ID, null, this.timestamp);
        snapshotDao.saveSetting(context, "build_model", Build.MODEL, null, this.timestamp);
        snapshotDao.saveSetting(context, "build_release", Build.VERSION.RELEASE, null, this.timestamp);
        snapshotDao.saveSetting(context, "build_sdk", Integer.toString(Build.VERSION.SDK_INT), null, this.timestamp);
        snapshotDao.saveSetting(context, "build_bootloader", Build.BOOTLOADER, null, this.timestamp);

        String radioVersion = Build.getRadioVersion();
        // The radio version row is omitted when the platform reports nothing or reports "unknown"
        // in any letter case.
        if (StringUtils.notEmpty(radioVersion) && !radioVersion.equalsIgnoreCase("unknown")) {
            snapshotDao.saveSetting(context, "radio_version", radioVersion, null, this.timestamp);
        }

        // Stores the ID string of the default java.util.TimeZone.
        snapshotDao.saveSetting(context, "time_zone", TimeZone.getDefault().getID(), null, this.timestamp);

        // Every Wi-Fi row needs a non-null Wi-Fi manager; wifi_enabled is written first, whether
        // or not a current configuration is found.
        if (wifiManager != null) {
            snapshotDao.saveSetting(context, "wifi_enabled", (wifiManager.isWifiEnabled() ? "1" : "0"), null, this.timestamp);

            // A new provider is built on each call to read the current IP configuration; a null
            // result sends control to the branch that blanks every Wi-Fi detail row.
            IpConfiguration ipConfig = new WifiConfigProvider(context, wifiManager).getCurrentConfig();

            if (ipConfig != null) {
                snapshotDao.saveSetting(context, "wifi_use_static_ip", (ipConfig.isStaticIp() ? "1" : "0"), null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_gateway", ipConfig.getGateway(), null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_netmask", ipConfig.getIpAddress(), null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_dns1", ipConfig.getDns1(), null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_dns2", ipConfig.getDns2(), null, this.timestamp);

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                snapshotDao.saveSetting(context, "wifi_ssid", wifiInfo.getSSID(), null, this.timestamp);

                // calculateSignalLevel puts the RSSI into levels 0 to 4; levels 1 to 4 get labels,
                // and level 0, like any other value, falls to the default and is saved as "no
                // signal".
                switch(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5)) {
                    case 1:
                        snapshotDao.saveSetting(context, "wifi_signal_strength", "very weak", null, this.timestamp);
                        break;
                    case 2: snapshotDao.saveSetting(context, "wifi_signal_strength", "fair", null, this.timestamp);
                        break;
                    case 3: snapshotDao.saveSetting(context, "wifi_signal_strength", "good", null, this.timestamp);
                        break;
                    case 4: snapshotDao.saveSetting(context, "wifi_signal_strength", "excellent", null, this.timestamp);
                        break;
                    default: snapshotDao.saveSetting(context, "wifi_signal_strength", "no signal", null, this.timestamp);
                        break;
                }
            } else {
                // Without a configuration, each Wi-Fi detail key is still written, as an empty
                // string, so the snapshot carries the same keys either way.
                snapshotDao.saveSetting(context, "wifi_use_static_ip", "", null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_gateway", "", null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_netmask", "", null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_dns1", "", null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_static_dns2", "", null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_ssid", "", null, this.timestamp);
                snapshotDao.saveSetting(context, "wifi_signal_strength", "", null, this.timestamp);
            }
        }
    }

    /**
     * The three setting readers share one shape: they start from "unknown", replace it with the
     * platform value, which is null for an absent setting, and on any exception report it to the
     * crash reporter and return "unknown".
     */
    private static String getSecureSetting(Context context, String name) {
            String value = "unknown";
            try {
                value = Settings.Secure.getString(context.getContentResolver(), name);
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
            return value;
    }

    private static String getSystemSetting(Context context, String name) {
            String value = "unknown";
            try {
                value = Settings.System.getString(context.getContentResolver(), name);
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
            return value;
    }

    /**
     * Differs from the other two readers only in logging through logError with a message instead
     * of logException.
     */
    private static String getGlobalSetting(Context context, String name) {
            String value = "unknown";
            try {
                value = Settings.Global.getString(context.getContentResolver(), name);
            } catch (Exception e) {
                CrashReporter.getInstance().logError("Error getting Settings.Global", e);
            }
            return value;
    }
}
