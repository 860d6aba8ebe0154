package com.garnenex.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRuns;
import com.garnenex.api.LocalApi;
import com.garnenex.appinventory.data.query.AndroidAppQueries;
import com.garnenex.appinventory.job.InventoryJob;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.battery.forecast.ui.activity.BatteryForecastActivity;
import com.garnenex.common.util.Waits;
import com.garnenex.connectivitytest.views.SpeedTestHistoryActivity;
import com.garnenex.diagnostic.RegisteredDeviceTest;
import com.garnenex.diagnostic.data.model.PackageStorageInfo;
import com.garnenex.storage.manager.StorageManagerActivity;
import com.garnenex.storage.manager.junkcleaner.cleaner.ui.activity.UnusedItemsCleanerActivity;
import com.garnenex.tabbedmore.ui.activity.DataForecastActivity;
import com.garvimex.GarviMexApi;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.tools.data.UnusedFile;
import com.garvimex.uscellular.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The device-care screens and the inventory sync of a registered device, each started by its intent or its job's creator. */
public class DeviceCareScreensTest extends RegisteredDeviceTest {

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    @Test
    public void storageManagerShowsTheUsageAndOpensTheStorageSettingsToClearCaches() {
        Activity screen = start(StorageManagerActivity.class, new Intent());
        assertTrue(text(screen.getWindow().getDecorView()), text(screen.getWindow().getDecorView()).matches("\\[[\\d.]+ [KMGT]?B of [\\d.]+ [KMGT]?B used\\].*\\[Usage\\]\\[Junk cleaner\\].*"));
        screen.findViewById(R.id.clear_cached_data_button).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void junkCleanerDeletesTheFilesUninstallsTheAppsAndCloses() throws Exception {
        File junk = new File(app.getExternalCacheDir(), "old.log");
        File folder = new File(app.getExternalCacheDir(), "thumbs");
        folder.mkdirs();
        assertTrue(junk.createNewFile() && new File(folder, "1.jpg").createNewFile());
        PackageStorageInfo info = new PackageStorageInfo();
        info.setPackageName("com.example.old");
        info.setInternalCodeSize(10);
        Activity screen = start(UnusedItemsCleanerActivity.class, new Intent()
                .putExtra("unused_apps", new ArrayList<>(Collections.singletonList(new UnusedApp("com.example.old", "Old", 0, info))))
                .putExtra("unused_files", new ArrayList<>(Arrays.asList(new UnusedFile(junk.getPath(), 0, 1), new UnusedFile(folder.getPath(), 0, 1)))));
        screen.findViewById(R.id.storage_manager_junk_cleaner_unused_items_cleaner_app_preclean_message_clean_button).performClick();
        Intent[] uninstall = new Intent[1];
        Waits.until(() -> (uninstall[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertTrue(!junk.exists() && !folder.exists());
        assertEquals("package:com.example.old", uninstall[0].getDataString());

        shadowOf(screen).receiveResult(uninstall[0], Activity.RESULT_OK, null); // back from the uninstaller
        Waits.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void batteryForecastShowsTheChargingTimeForTheBatteryState() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        Activity screen = start(BatteryForecastActivity.class, new Intent());
        TextView estimate = screen.findViewById(R.id.battery_forecast_estimate);
        TextView chargeTime = screen.findViewById(R.id.battery_forecast_charge_time);
        Waits.until(() -> estimate.getText().length() > 0);
        assertEquals("0 minutes", chargeTime.getText().toString()); // the slider starts at no charging
        String withoutCharging = estimate.getText().toString();

        SeekBar slider = screen.findViewById(R.id.battery_forecast_slider);
        slider.setProgress(slider.getMax()); // the user plans to charge to full
        Waits.until(() -> !"0 minutes".equals(chargeTime.getText().toString()));
        assertFalse(chargeTime.getText().toString(), "0 minutes".equals(chargeTime.getText().toString()));
        assertFalse(withoutCharging.equals(estimate.getText().toString()));
    }

    @Test
    public void dataForecastShowsThePlanAndTheUsageSoFar() throws Exception {
        GarviMexApi.getInstance(app).getDataMonitorApi().configureMonthlyDataPlan(1, 2L << 30);
        GarviMexApi.getInstance(app).getDataMonitorApi().setCurrentDataUsage(500L << 20);
        Activity screen = start(DataForecastActivity.class, new Intent());
        Waits.until(() -> text(screen.getWindow().getDecorView()).contains("500 MB used"));
        assertTrue(text(screen.getWindow().getDecorView()).contains("[500.00 MB used]"));
        assertTrue(text(screen.getWindow().getDecorView()).contains("[My plan][2.0 GB / month]"));
    }

    @Test
    public void speedTestHistoryListsTheStoredResults() throws Exception {
        SpeedTestResult result = new SpeedTestResult();
        result.setNetworkName("Home");
        result.setWiFi(true);
        result.setPingMs(23);
        result.setDownloadMbps(24.5f);
        result.setUploadMbps(6.25f);
        result.setCreatedAt(new Date());
        result.save();
        Activity screen = start(SpeedTestHistoryActivity.class, new Intent());
        Waits.until(() -> text(screen.getWindow().getDecorView()).contains("Home"));
        ViewGroup rows = screen.findViewById(R.id.connectivity_health_speed_test_items);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick(); // the row opens its details
        assertTrue(text(rows), text(rows).contains("[24.50]"));
    }

    @Test
    public void inventoryJobSendsTheInstalledAppsAndKeepsThem() throws Exception {
        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(
                Collections.singletonList(new ClientFeature("app_intelligence.inventory", true)));
        try (LocalApi api = new LocalApi((path, body) -> "200 {\"apps\":[]}")) {
            InventoryJob.schedule(app, true);
            Job.Result[] result = new Job.Result[1];
            Thread job = new Thread(() -> result[0] = JobRuns.run(app, JobManager.instance().getAllJobRequestsForTag("AppInventoryJob").iterator().next()));
            job.start(); // off the main thread, as the job library runs it
            job.join();
            assertEquals(Job.Result.SUCCESS, result[0]);
            assertEquals(1, api.to("/device/17/app_inventory/delta").size());
            assertFalse(AndroidAppQueries.listApps(true).isEmpty());
        }
    }
}
