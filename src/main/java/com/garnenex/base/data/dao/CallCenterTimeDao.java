/*
 * Stores one call-center schedule row per day and finds rows by their date column, since the DAO
 * has no id type. updateTime upserts a batch: for each entry with a date, getTime looks up the
 * stored row for that day, then either create or updateCallCenterTime runs. getTime assumes every
 * row shares the time of day of the first stored row, so it rebuilds the lookup date from the
 * requested day plus that time. cleanOldData deletes rows dated before a cutoff through deleteDay.
 * Every SQLException is logged to CrashReporter and swallowed, so callers see null, an empty list
 * or no change.
 */
package com.garnenex.base.data.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.garnenex.base.data.model.CallCenterTime;
import com.garnenex.base.util.CrashReporter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CallCenterTimeDao extends BaseDaoImpl<CallCenterTime, Void> {

    public CallCenterTimeDao(ConnectionSource connectionSource, Class<CallCenterTime> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Entries with a null date are skipped. A failure on one entry is logged and the loop goes on
     * with the next.
     */
    public void updateTime(ArrayList<CallCenterTime> weekTimes) {
        for (CallCenterTime time : weekTimes) {
            if (time.date != null) {
                try {
                    // getTime also returns null when the lookup fails or matches more than one
                    // row, so in those cases a new row is created.
                    if (getTime(time.date) == null) {
                        // does not exist
                        create(time);
                    } else {
                        // exists, update
                        updateCallCenterTime(time);
                    }
                } catch (SQLException e) {
                    CrashReporter.getInstance().logError("SQL Error", e);
                }
            }
        }
    }

    /**
     * Matches rows by the exact date value passed in, without the time-of-day rebuild that getTime
     * applies, and overwrites the five columns while leaving the date as it is.
     */
    private void updateCallCenterTime(CallCenterTime time) {
        try {
            UpdateBuilder<CallCenterTime, Void> builder = updateBuilder();

            builder.updateColumnValue("is_open", time.isOpen);
            builder.updateColumnValue("start_time", time.startTime);
            builder.updateColumnValue("duration", time.duration);
            builder.updateColumnValue("time_zone", time.timeZone);
            builder.updateColumnValue("is_overridden", time.isOverridden);

            builder.where().eq("date", time.date);
            builder.update();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("SQL Error", e);
        }
    }

    public List<CallCenterTime> getAllTimes() {
        try {
            return queryForAll();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("SQL Error", e);
        }
        // Collections.emptyList is immutable, so callers must not add to the failure result.
        return Collections.emptyList();
    }

    /**
     * Finds the row for the day of the given date. Rows are matched using the time of day
     * stored in the first row.
     *
     * @param date is within the big time window (day), regardless of time within that window
     */
    public CallCenterTime getTime(Date date) {
        try {
            // All rows are loaded only to read the first row's time of day; an empty table returns
            // null.
            List<CallCenterTime> times = queryForAll();
            if (times != null && times.size() > 0) {
                Date bigTimeWindow = times.get(0).date;

                Calendar dayTime = Calendar.getInstance(); // the time during the day
                dayTime.setTime(bigTimeWindow);

                Calendar day = Calendar.getInstance(); // the day
                day.setTime(date);

                // combine the requested day with the stored time of day
                day.set(Calendar.HOUR_OF_DAY, dayTime.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, dayTime.get(Calendar.MINUTE));
                day.set(Calendar.SECOND, dayTime.get(Calendar.SECOND));
                day.set(Calendar.MILLISECOND, dayTime.get(Calendar.MILLISECOND));

                // Example: if the first row is at 09:30:00.000 and the requested date is some day
                // at 17:05, the query looks for that day at 09:30:00.000, using the default time
                // zone of Calendar.getInstance.
                times = queryBuilder().where().eq("date", day.getTime()).query();
                // Zero matches or duplicate matches both return null.
                if (times != null && times.size() == 1) {
                    return times.get(0);
                }
            }
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("SQL Error", e);
        }
        return null;
    }

    /**
     * Deletes rows strictly earlier than the instant in lastWeek; a row at exactly that instant is
     * kept.
     */
    public void cleanOldData(Calendar lastWeek) {
        try {
            List<CallCenterTime> times = queryBuilder().query();
            if (times != null) {
                if (!times.isEmpty()) {
                    for (CallCenterTime time : times) {
                        if (time.date.before(lastWeek.getTime())) {
                            // deleteDay removes every row with that date, and its own errors are
                            // logged without stopping this loop.
                            deleteDay(time);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("SQL Error", e);
        }
    }

    private void deleteDay(CallCenterTime time) {
        try {
            DeleteBuilder<CallCenterTime, Void> builder = deleteBuilder();

            builder.where().eq("date", time.date);
            builder.delete();
        } catch (SQLException e) {
            CrashReporter.getInstance().logError("SQL Error", e);
        }
    }
}
