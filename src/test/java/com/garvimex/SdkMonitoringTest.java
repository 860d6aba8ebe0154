package com.garvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.data.model.DeviceEvent;
import com.garvimex.base.data.DataAccess;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Background monitoring: the broadcasts the SDK listens to become jobs, alerts and device events. */
@RunWith(RobolectricTestRunner.class)
public class SdkMonitoringTest extends SdkHarness {

    @Test
    public void hotBatteryRaisesTheTemperatureAlert() throws Exception {
        addSdkJobCreator();
        AlertsApi alerts = startAsTheApp("app_key_1").getAlertsApi();
        alerts.enable(new AlertCode[]{AlertCode.BATTERY_TEMPERATURE});
        final List<Intent> updates = new ArrayList<>();
        alerts.registerForUpdates(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        });

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 650)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
        app.sendStickyBroadcast(battery);
        awaitJob("battery_change_monitoring");

        assertEquals(Job.Result.SUCCESS, runJob("battery_change_monitoring"));

        List<Alert> list = alerts.getList();
        assertEquals(1, list.size());
        assertEquals(AlertCode.BATTERY_TEMPERATURE, list.get(0).getCode());
        assertTrue(updates.size() > 0);
    }

    @Test
    public void powerAndNetworkChangesAreRecordedAsDeviceEvents() throws Exception {
        addSdkJobCreator();
        startRegistered();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 100));

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        awaitJob("power_change_job_tag");
        assertEquals(Job.Result.SUCCESS, runJob("power_change_job_tag"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitJob("connectivity_changed_job");
        assertEquals(Job.Result.SUCCESS, runJob("connectivity_changed_job"));

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        awaitJob("device_power_job_tag");
        assertEquals(Job.Result.SUCCESS, runJob("device_power_job_tag"));

        List<String> types = new ArrayList<>();
        for (DeviceEvent event : DataAccess.createDeviceEventDao().getUnSnapshotted()) {
            types.add(event.getType());
        }
        assertTrue(types.toString(), types.contains("PowerConnectedEvent"));
        assertTrue(types.toString(), types.contains("MobileConnectedEvent"));
        assertTrue(types.toString(), types.contains("ShutdownEvent"));
    }

    private void awaitJob(String tag) throws InterruptedException {
        for (int i = 0; i < 100 && scheduled(tag) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
