package com.garnenex.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.diagnostic.alerts.BatteryLifeRecorder;
import com.garnenex.diagnostic.data.dao.BatteryLifeSnapshotDao;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot.ChargingState;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot.PluggedState;
import com.garnenex.diagnostic.data.model.DailyBatteryLife;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.diagnostic.checkin.BatteryHistoryCheckinHandler;
import com.garnenex.diagnostic.alerts.DiagnosticStore;
import com.garnenex.diagnostic.data.model.BatteryInfo;
import com.garnenex.diagnostic.data.model.DeviceStatistics;
import com.garnenex.diagnostic.data.model.Facet;
import com.garnenex.diagnostic.data.provider.BatteryDataProvider;
import com.garnenex.diagnostic.data.provider.DiagnosticStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The diagnostic store, the battery read from its broadcast, the daily battery summary, and the statistics a check-in brings. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticDataTest {

    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storeKeepsItsListUntilCleared() {
        DiagnosticStore store = new DiagnosticStore(new DiagnosticStoreProvider(new KeyValueDao(context), null));
        assertTrue(store.load().isEmpty());

        store.save(new ArrayList<>(Arrays.asList("BATTERY_LOW", "ROOTED")));
        assertEquals(Arrays.asList("BATTERY_LOW", "ROOTED"), store.load());

        store.clear();
        assertTrue(store.load().isEmpty());
    }

    @Test
    public void batteryIsReadFromTheBroadcast() {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 450)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);

        BatteryInfo info = new BatteryDataProvider(context, intent).getBatteryInfo();

        assertEquals(BatteryInfo.ChargingType.AC, info.getCharger());
        assertEquals(BatteryInfo.Status.CHARGING, info.getStatus());
        assertEquals(BatteryInfo.Health.OVERHEAT, info.getHealth());
        assertEquals(0.3, info.getScaledLevel(1), 0.0001);
        assertEquals(450, info.getTemperature());
        assertEquals(4100, info.getVoltage());
    }

    @Test
    public void checkInKeepsTheStatisticsAndOneDischargeRateAMonth() throws Exception {
        KeyValueDao dao = CoreDatabase.getInstance(context).getConfigDao(); // where the check-in keeps them
        BatteryHistoryCheckinHandler handler = new BatteryHistoryCheckinHandler();
        handler.applyResponse(context, response(2.5));

        assertEquals(2.5, DeviceStatistics.fromKvDao(dao).getMyMeanDischargeRate(), 0.0);
        assertEquals(4.0, DeviceStatistics.fromKvDao(dao).getBuildTypeMeanDischargeRate(), 0.0);
        assertEquals("2.5", dao.readValue("battery_history_current"));

        handler.applyResponse(context, response(3.0)); // same month: kept as it was
        assertEquals("2.5", dao.readValue("battery_history_current"));

        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        dao.setLastModified("battery_history_current", lastMonth.getTime());
        handler.applyResponse(context, response(3.5));
        assertEquals("2.5", dao.readValue("battery_history_previous"));
        assertEquals("3.5", dao.readValue("battery_history_current"));

        lastMonth.add(Calendar.MONTH, -2);
        dao.setLastModified("battery_history_current", lastMonth.getTime());
        handler.applyResponse(context, response(4.5)); // a gap of months voids the previous one
        assertNull(dao.readValue("battery_history_previous"));
        assertEquals("4.5", dao.readValue("battery_history_current"));
    }

    @Test
    public void todaysBatterySnapshotsBecomeOneDailySummary() throws Exception {
        BatteryLifeSnapshotDao snapshots = CoreDatabase.getInstance(context).getBatteryLifeSnapshotDao();
        long now = TimeUtils.startOfDay(0) + 4 * HOUR;
        snapshots.create(snapshot(now - 3 * HOUR, 30 * MINUTE, 6, PluggedState.AC, ChargingState.CHARGING));
        snapshots.create(snapshot(now - 2 * HOUR, 60 * MINUTE, -3, PluggedState.UNPLUGGED, ChargingState.DISCHARGING));
        snapshots.create(snapshot(now - 2 * HOUR, 60 * MINUTE, -50, PluggedState.UNKNOWN, ChargingState.DISCHARGING));
        snapshots.create(snapshot(now - 30 * HOUR, 60 * MINUTE, -50, PluggedState.UNPLUGGED, ChargingState.DISCHARGING));

        BatteryLifeRecorder.refresh(context);
        snapshots.create(snapshot(now - HOUR, 10 * MINUTE, 2, PluggedState.AC, ChargingState.CHARGING));
        BatteryLifeRecorder.refresh(context);

        List<DailyBatteryLife> days = CoreDatabase.getInstance(context).getDailyBatteryLifeDao().queryForAll(true);
        assertEquals(1, days.size());
        assertEquals(40 * MINUTE, days.get(0).getAcChargeDuration());
        assertEquals(8.0 / (40 * MINUTE), days.get(0).getAcChangeRate(), 1e-12);
        assertEquals(-3.0 / (60 * MINUTE), days.get(0).getUnpluggedChangeRate(), 1e-12);
    }

    private static BatteryLifeSnapshot snapshot(long start, long duration, int difference, PluggedState plugged, ChargingState charging) {
        BatteryLifeSnapshot snapshot = new BatteryLifeSnapshot();
        snapshot.setStartTime(start);
        snapshot.setStopTime(start + duration);
        snapshot.setLevel(50);
        snapshot.setDifference(difference);
        snapshot.setPluggedState(plugged);
        snapshot.setChargingState(charging);
        return snapshot;
    }

    private static DeviceUpdateResponse response(double myRate) throws Exception {
        return new ObjectMapper().readValue("{\"statistics\":{\"" + Facet.DISCHARGE_RATE + "\":{\"me\":{\"mean\":" + myRate
                + "},\"by_build_type\":{\"mean\":4.0}}}}", DeviceUpdateResponse.class);
    }
}
