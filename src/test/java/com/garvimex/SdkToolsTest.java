package com.garvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.tools.BatteryForecastApi;
import com.garvimex.tools.DataMonitorApi;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.UnusedFile;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device-care tools the app's screens take from GarviMexApi. */
@RunWith(RobolectricTestRunner.class)
public class SdkToolsTest extends SdkHarness {

    @Test
    public void batteryBoostSavesPowerAndGivesTheSettingsBack() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        wifi.setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        BatteryBoostApi boost = startAsTheApp("app_key_1").getBatteryBoostApi();

        boost.boostAll();

        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(BatteryBoost.Status.BOOSTED, boost.getSilentMode().getStatus());

        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        boost.unboostAll();

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void junkCleanerFindsOldVisibleFilesAndDeletesThem() throws Exception {
        long monthAgo = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        File storage = Environment.getExternalStorageDirectory();
        File old = touch(new File(storage, "Download"), "old.pdf", monthAgo);
        touch(storage, "new.jpg", System.currentTimeMillis());
        touch(new File(storage, ".thumbnails"), "hidden.jpg", monthAgo);
        touch(new File(storage, "Android/data"), "app.db", monthAgo);
        StorageApi storageApi = startAsTheApp("app_key_1").getStorageApi();

        List<UnusedFile> unused = storageApi.getUnusedFiles();

        assertEquals(1, unused.size());
        assertEquals(old.getAbsolutePath(), unused.get(0).path);
        Map<UnusedFile, Boolean> cleaned = storageApi.clean(unused, null,
                Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Boolean.TRUE, cleaned.get(unused.get(0)));
        assertFalse(old.exists());
    }

    @Test
    public void dataPlanAndBatteryForecast() throws Exception {
        GarviMexApi sdk = startAsTheApp("app_key_1");
        DataMonitorApi dataMonitor = sdk.getDataMonitorApi();
        assertFalse(dataMonitor.isDataPlanSetupCompleted());

        dataMonitor.configureUnlimitedDataPlan();

        assertTrue(dataMonitor.isDataPlanSetupCompleted());
        assertTrue(sdk.getDataMonitorApi().isDataPlanCycleUnlimited());

        BatteryForecastApi forecast = sdk.getBatteryForecastApi();
        long fromHalf = forecast.getEstimatedTimeToFull(0.5f, ChargingType.AC);
        assertTrue(String.valueOf(fromHalf), fromHalf > 0);
        assertTrue(forecast.getEstimatedTimeToFull(0.9f, ChargingType.AC) < fromHalf);
        assertTrue(forecast.getEstimatedTimeToFull(0.5f, ChargingType.USB) > fromHalf);
    }

    @Test
    public void aMonthlyPlanUnderOneMegabyteKeepsItsLimit() throws Exception {
        DataMonitorApi dataMonitor = startAsTheApp("app_key_1").getDataMonitorApi();

        dataMonitor.configureMonthlyDataPlan(1, 500000L);

        assertEquals(500000L, dataMonitor.getDataPlanLimitSize());
    }

    private static File touch(File folder, String name, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }
}
