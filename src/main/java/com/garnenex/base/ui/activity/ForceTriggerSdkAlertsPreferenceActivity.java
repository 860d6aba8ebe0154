package com.garnenex.base.ui.activity;

import android.os.Bundle;
import android.preference.Preference;

import com.garvimex.alerts.Debugging;
import com.garvimex.uscellular.android.R;

/**
 * Developer screen whose entries make the device SDK raise one of its alerts on demand.
 */
public class ForceTriggerSdkAlertsPreferenceActivity extends AbstractPreferenceActivity
{
    private Debugging debugging;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        debugging = new Debugging(this);
        addPreferencesFromResource(R.xml.preferences_developer_force_trigger_sdk_alerts);

        bind("force_reboot_alert", new Runnable() { public void run() { debugging.forceRebootAlert(); } });
        bind("force_weak_charge_alert", new Runnable() { public void run() { debugging.forceWeakChargeAlert(); } });
        bind("force_battery_health_alert", new Runnable() { public void run() { debugging.forceBatteryHealthAlert(); } });
        bind("force_high_battery_temp_alert", new Runnable() { public void run() { debugging.forceHighBatteryTempAlert(); } });
        bind("force_low_battery_temp_alert", new Runnable() { public void run() { debugging.forceLowBatteryTempAlert(); } });
        bind("force_rapid_power_alert", new Runnable() { public void run() { debugging.forceRapidPowerAlert(); } });
        bind("force_low_storage_alert", new Runnable() { public void run() { debugging.forceLowStorageAlert(); } });
        bind("force_insecure_wifi_alert", new Runnable() { public void run() { debugging.forceInsecureWifiAlert(); } });
        bind("force_rooted_alert", new Runnable() { public void run() { debugging.forceRootedAlert(); } });
        bind("force_app_data_alert", new Runnable() { public void run() { debugging.forceAppDataAlert(); } });
        bind("force_battery_performance_alert", new Runnable() { public void run() { debugging.forceBatteryPerformanceAlert(); } });
        bind("force_data_overage_alert", new Runnable() { public void run() { debugging.forceDataOverageAlert(); } });
        bind("force_poor_signal_battery_alert", new Runnable() { public void run() { debugging.forcePoorSignalBatteryConsumptionAlert(); } });
        bind("force_app_battery_alert", new Runnable() { public void run() { debugging.forceAppBatteryConsumptionAlert(); } });
        bind("force_low_battery_alert", new Runnable() { public void run() { debugging.forceLowBatteryAlert(); } });
        bind("clear_alerts", new Runnable() { public void run() { debugging.clearAlerts(); } });
    }

    private void bind(String key, final Runnable action)
    {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public final boolean onPreferenceClick(Preference preference)
            {
                action.run();
                return true;
            }
        });
    }
}
