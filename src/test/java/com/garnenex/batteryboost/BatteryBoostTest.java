package com.garnenex.batteryboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.garnenex.batteryboost.api.ScreenTimeoutBoost;
import com.garnenex.batteryboost.api.WiFiBoost;
import com.garvimex.BatteryBoostFactory;
import com.garvimex.tools.BatteryBoostApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Battery boost: each boost the screen offers turns its setting down and gives it back on undo. */
@RunWith(RobolectricTestRunner.class)
public class BatteryBoostTest {

    @Test
    public void boostShortensTheScreenTimeoutAndTurnsWifiOffThenUndoRestoresThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BatteryBoostApi api = BatteryBoostFactory.createBatteryBoostApi(app);
        ScreenTimeoutBoost timeout = new ScreenTimeoutBoost(api);
        WiFiBoost wifiBoost = new WiFiBoost(api);

        timeout.boost();
        wifiBoost.boost();
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());

        timeout.unboost();
        wifiBoost.unboost();
        assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(wifi.isWifiEnabled());
    }
}
