package com.garvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.data.model.DeviceEvent;
import com.garvimex.alerts.job.ThirtyMinuteHeartBeatJob;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.base.data.DataAccess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
    public void halfHourlyHeartbeatAlertsOnUnusedFilesAndTakesASnapshot() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "Download/old.pdf");
        old.getParentFile().mkdirs();
        old.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
        AlertsApi alerts = startAsTheApp("app_key_1").getAlertsApi();
        alerts.enable(new AlertCode[]{AlertCode.UNUSED_FILES});

        assertEquals(Job.Result.SUCCESS, runJob("thirty_minute_heartbeat_tag"));

        List<Alert> list = alerts.getList();
        assertEquals(1, list.size());
        assertEquals(AlertCode.UNUSED_FILES, list.get(0).getCode());
        assertTrue(eventTypes().contains("DiagnosticSnapshotEvent"));

        // Ignored by the user, the alert goes and the next heartbeat does not raise it again.
        alerts.ignoreAll(AlertCode.UNUSED_FILES);
        assertTrue(alerts.getList().isEmpty());
        ThirtyMinuteHeartBeatJob.scheduleImmediately();
        assertEquals(Job.Result.SUCCESS, runJob("immediate_thirty_minute_heartbeat_tag"));
        assertTrue(alerts.getList().isEmpty());
    }

    @Test
    public void powerAndNetworkChangesAreRecordedAsDeviceEvents() throws Exception {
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

        List<String> types = eventTypes();
        assertTrue(types.toString(), types.contains("PowerConnectedEvent"));
        assertTrue(types.toString(), types.contains("MobileConnectedEvent"));
        assertTrue(types.toString(), types.contains("ShutdownEvent"));
    }

    @Test
    public void installedAndRemovedAppsKeepTheInventory() throws Exception {
        startAsTheApp("app_key_1");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "2.1";
        info.versionCode = 21;
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = "/data/app/notes.apk";
        shadowOf(app.getPackageManager()).installPackage(info);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        awaitJob("application_changed_tag");
        assertEquals(Job.Result.SUCCESS, runJob("application_changed_tag"));
        assertNotNull(DbAppRepository.findByPackageName("com.example.notes"));

        // The first half of an update removes nothing; a plain removal does.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        awaitJob("application_changed_tag");
        runJob("application_changed_tag");
        assertNotNull(DbAppRepository.findByPackageName("com.example.notes"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        awaitJob("application_changed_tag");
        runJob("application_changed_tag");
        assertNull(DbAppRepository.findByPackageName("com.example.notes"));

        List<String> types = eventTypes();
        assertEquals(Arrays.asList("MonitorDeviceHealthEnabledEvent", "PackageInstalledEvent", "PackageUninstalledEvent"), types);
    }

    private static List<String> eventTypes() {
        List<String> types = new ArrayList<>();
        for (DeviceEvent event : DataAccess.createDeviceEventDao().getUnSnapshotted()) {
            types.add(event.getType());
        }
        return types;
    }

    private void awaitJob(String tag) throws InterruptedException {
        for (int i = 0; i < 100 && scheduled(tag) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
