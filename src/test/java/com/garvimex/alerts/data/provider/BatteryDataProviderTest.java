package com.garvimex.alerts.data.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.model.ChargingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Battery state comes from the battery changed broadcast, the sticky one when none is handed in. */
@RunWith(RobolectricTestRunner.class)
public class BatteryDataProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stickyBroadcastIsReadWhenNoIntentIsGiven() {
        assertNull(new BatteryDataProvider(context).getCurrentBatteryInfo());

        context.sendStickyBroadcast(batteryChanged(40, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_GOOD));

        BatteryInfo info = new BatteryDataProvider(context).getCurrentBatteryInfo();
        assertEquals(40, info.getLevel());
        assertEquals(100, info.getScale());
        assertEquals(ChargingType.USB, info.getCharger());
        assertEquals(BatteryInfo.Status.CHARGING, info.getStatus());
        assertEquals(BatteryInfo.Health.GOOD, info.getHealth());
        assertTrue(info.isPresent());
    }

    @Test
    public void givenIntentAndTimeAreUsed() {
        Intent intent = batteryChanged(5, 0, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_HEALTH_OVERHEAT);

        BatteryInfo info = new BatteryDataProvider(context, intent, 1234L).getCurrentBatteryInfo();

        assertEquals(1234L, info.getTimestamp());
        assertEquals(ChargingType.UNPLUGGED, info.getCharger());
        assertEquals(BatteryInfo.Status.DISCHARGING, info.getStatus());
        assertEquals(BatteryInfo.Health.OVERHEAT, info.getHealth());
        assertEquals(5.0, info.getScaledLevel(100), 0.0);
    }

    private static Intent batteryChanged(int level, int plugged, int status, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }
}
