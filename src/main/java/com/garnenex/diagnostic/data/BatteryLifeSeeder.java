/*
 * Replaces all stored battery-life data with generated history covering 30 days. rebuild stores
 * both DAOs in static fields, empties both tables, then builds days 1, 0 and 2 through 29, once
 * each. For each day, buildDay writes five back-to-back 30-minute discharging snapshots at levels
 * 98 down to 94, then reads that day's snapshots back to calculate and store a daily summary. The
 * other methods use the static DAOs, so they work only after rebuild has set them; synchronized
 * keeps two rebuilds from interleaving.
 */
package com.garnenex.diagnostic.data;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.diagnostic.data.dao.BatteryLifeSnapshotDao;
import com.garnenex.diagnostic.data.dao.DailyBatteryLifeDao;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;
import com.garnenex.diagnostic.data.model.DailyBatteryLife;

import java.sql.SQLException;

public final class BatteryLifeSeeder {
    private static BatteryLifeSnapshotDao snapshotDao;
    private static DailyBatteryLifeDao dailyDao;

    public static synchronized void rebuild(Context context) {
        snapshotDao = CoreDatabase.getInstance(context).getBatteryLifeSnapshotDao();
        dailyDao = CoreDatabase.getInstance(context).getDailyBatteryLifeDao();
        snapshotDao.deleteAll();
        dailyDao.deleteAll();
        buildDay(1);
        buildDay(0);
        for (int i = 2; i < 30; i++) {
            buildDay(i);
        }
    }

    private static void buildDay(int i) {
        long startOfDay = TimeUtils.startOfDay(i);
        long endOfDay = TimeUtils.endOfDay(i);
        // Each snapshot starts where the previous one stopped
        long j = startOfDay;
        // Example: from start S the snapshots cover S to S+30min, S+30min to S+60min, and so on,
        // until the fifth ends at S+150min.
        j = BatteryLifeSeeder.saveSnapshot(j, 30, 98);
        j = BatteryLifeSeeder.saveSnapshot(j, 30, 97);
        j = BatteryLifeSeeder.saveSnapshot(j, 30, 96);
        j = BatteryLifeSeeder.saveSnapshot(j, 30, 95);
        BatteryLifeSeeder.saveSnapshot(j, 30, 94);
        saveDailySummary(startOfDay, endOfDay);
    }

    /**
     * The summary is built from whatever snapshots lie between start and stop, including the five
     * just written. A SQLException is logged and swallowed, so that day has no summary but the
     * rebuild continues.
     */
    private static void saveDailySummary(long start, long stop) {
        DailyBatteryLife daily = new DailyBatteryLife();

        try {
            daily.setSnapshotList(snapshotDao.queryForAllBetween(start, stop));
            daily.setStartOfDay(TimeUtils.startOfDayFromLong(start));
            daily.calculate();
            dailyDao.create(daily);
        } catch (SQLException sqlException) {
            CrashReporter.getInstance().logError("Unable to create daily battery info in database", sqlException);
        }
    }


    /**
     * Returns the stop time so the next snapshot can start there. On a database error it logs and
     * throws, which stops rebuild after the tables have already been emptied.
     */
    private static long saveSnapshot(long startTime, long durationMinutes, int level) {
        BatteryLifeSnapshot snapshot = new BatteryLifeSnapshot();

        snapshot.setStartTime(startTime);
        // The stop time is always 30 minutes later, which is 1,800,000 ms.
        snapshot.setStopTime(startTime + 30 * 60 * 1000);
        snapshot.setLevel(level);
        // -1 matches the one-step drop between the levels that buildDay passes in a row.
        snapshot.setDifference(-1);
        snapshot.setPluggedState(BatteryLifeSnapshot.PluggedState.UNPLUGGED);
        snapshot.setChargingState(BatteryLifeSnapshot.ChargingState.DISCHARGING);
        try {
            snapshotDao.create(snapshot);
            return snapshot.getStopTime();

        } catch (SQLException sqlException) {
            CrashReporter.getInstance().logError("Unable to create battery life snapshot in database", sqlException);
            throw new RuntimeException(sqlException);
        }
    }
}
