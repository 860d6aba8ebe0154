/*
 * Runs on each device-update response that carries non-empty statistics. It first saves those
 * statistics to the key-value store, then keeps a two-slot monthly battery history.
 * "battery_history_current" holds the latest mean discharge rate and "battery_history_previous"
 * holds the value from the month before. The last-modified time of the current key decides whether
 * this is the same month, the next month, or a later month after a gap. Every failure is logged
 * through the crash reporter and never thrown back to the caller.
 */
package com.garnenex.diagnostic.checkin;

import android.content.Context;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.DeviceUpdateResponse;
import com.garnenex.base.deviceupdate.callback.ActionCallback;
import com.garnenex.base.util.CalendarMonthComparator;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.data.model.DeviceStatistics;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class BatteryHistoryCheckinHandler extends ActionCallback {

    /**
     * A new comparator is created on every applyResponse call, so this field carries no state
     * between responses.
     */
    private CalendarMonthComparator monthComparator;

    @Override
    public final void applyResponse(Context context, DeviceUpdateResponse response) {
        monthComparator = new CalendarMonthComparator();
        KeyValueDao kvDao = CoreDatabase.getInstance(context).getConfigDao();

        if (!response.statistics.isEmpty()) {
            try {
                // The statistics are stored even if the history update below fails, because a
                // serialization error is logged here and the method goes on.
                response.statistics.writeToKvDao(kvDao);
            } catch (IOException ioe) {
                CrashReporter.getInstance().logError("Error serializing statistics", ioe);
            }
            DeviceStatistics statistics = response.statistics;

            try {
                // Any exception from here to the end of the block, including one from reading the
                // discharge rate, is caught by the outer handler.
                double mdr = statistics.getMyMeanDischargeRate();

                String currentValue = kvDao.readValue("battery_history_current");
                Maybe<Date> currentModDate = kvDao.getLastModified("battery_history_current");
                // On the first run only the current slot is written, and the previous slot stays
                // empty until a later month.
                if (currentValue == null) {
                    // If the current battery value isn't set, just set it and move on
                    kvDao.putString("battery_history_current", Double.toString(mdr));
                    return;
                }

                Calendar now = Calendar.getInstance();
                Calendar lastChecked = Calendar.getInstance();
                if (currentModDate.hasValue()) {
                    lastChecked.setTime(currentModDate.getValue());
                } else {
                    // With no stored modification time, the epoch is used, so the same-month early
                    // return below cannot fire unless the clock itself reads January 1970.
                    lastChecked.setTime(new Date(0L));
                }

                // Both year and month must match. For example, a value written in March and a
                // check-in later that same March returns here, while a check-in in April goes on.
                if (now.get(Calendar.YEAR) == lastChecked.get(Calendar.YEAR)
                    && now.get(Calendar.MONTH) == lastChecked.get(Calendar.MONTH)) {
                    // Only check once a month
                    return;
                }

                if (!monthComparator.isConsecutiveMonth(now, lastChecked)) {
                    // If the user hasn't checked in for an intermediate period, consider the historical
                    // battery data invalid
                    kvDao.remove("battery_history_previous");
                    // Update the current month's battery usage
                    kvDao.putString("battery_history_current", Double.toString(mdr));
                    return;
                }

                // currentValue was read before any write, so the old current value moves into the
                // previous slot before the new rate overwrites it.
                kvDao.putString("battery_history_previous", currentValue);
                kvDao.putString("battery_history_current", Double.toString(mdr));

            } catch (Exception ex) {
                CrashReporter.getInstance().logError("Problem storing battery history during check in", ex);
            }
        }
    }
}
