/*
 * Rebuilds today's daily battery life row from the battery life snapshots stored for today, using
 * the core database. All state is static and is set by refresh, which runs under the class lock.
 * refresh loads the DAOs and day bounds and then calls insert or update, so those helpers depend
 * on refresh having run first.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.TimeUtils;
import com.garnenex.diagnostic.data.dao.BatteryLifeSnapshotDao;
import com.garnenex.diagnostic.data.dao.DailyBatteryLifeDao;
import com.garnenex.diagnostic.data.model.BatteryLifeSnapshot;
import com.garnenex.diagnostic.data.model.DailyBatteryLife;

import java.sql.SQLException;
import java.util.List;

public final class BatteryLifeRecorder {
    /**
     * Set on each refresh; insert and update use it without a null check, so they may only be
     * called from within refresh.
     */
    private static DailyBatteryLifeDao dailyDao;
    private static BatteryLifeSnapshotDao snapshotDao;
    private static List<BatteryLifeSnapshot> snapshots;

    /**
     * Bounds of the current day at offset zero, set at the start of refresh and used to select
     * both the snapshots and the daily row.
     */
    private static Long startOfDay;
    private static Long endOfDay;

    public static synchronized void refresh(Context context) {
        startOfDay = TimeUtils.startOfDay(0);
        endOfDay = TimeUtils.endOfDay(0);

        dailyDao = CoreDatabase.getInstance(context).getDailyBatteryLifeDao();
        snapshotDao = CoreDatabase.getInstance(context).getBatteryLifeSnapshotDao();

        // Prunes old daily rows with the argument 30 before today's row is read or written.
        dailyDao.deleteAllBefore(30);
        snapshots = snapshotDao.queryForAllBetween(startOfDay, endOfDay);

        // Looks up today's row by its start of day; a new object is made when none exists yet.
        DailyBatteryLife daily = dailyDao.queryByStartOfDay(startOfDay, false);
        if (daily == null) {
            daily = new DailyBatteryLife();
        }
        daily.setSnapshotList(snapshots);
        // A row that already has an id is updated in place; otherwise it gets its start of day and
        // is inserted, so repeated refreshes on one day reuse the same row.
        if (daily.getId() != null) {
            update(daily);
        } else {
            daily.setStartOfDay(TimeUtils.startOfDayFromLong(startOfDay));
            insert(daily);
        }
    }

    /**
     * A SQLException is logged to the crash reporter and not rethrown, so refresh finishes even
     * when the write fails.
     */
    private static void insert(DailyBatteryLife snapshot) {
        try {
            dailyDao.create(snapshot);
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Unable to insert daily battery life into into database", e);
        }
    }

    private static void update(DailyBatteryLife snapshot) {
        try {
            dailyDao.update(snapshot);
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("Unable to update daily battery life info in database", e);
        }
    }
}
