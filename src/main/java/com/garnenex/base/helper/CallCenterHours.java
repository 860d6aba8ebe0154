package com.garnenex.base.helper;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.CallCenterTimeDao;
import com.garnenex.base.data.model.CallCenterTime;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Opening-hours lookups over the stored call-center times, each read in the time zone stored with
 * its own row.
 */
public final class CallCenterHours {
    private final CallCenterTimeDao dao;

    private CallCenterHours(CallCenterTimeDao dao) {
        this.dao = dao;
    }

    public CallCenterHours(Context context) {
        this(CoreDatabase.getInstance(context).getCallCenterTimeDao());
    }

    /**
     * True only strictly between start and end; the exact opening or closing instant counts as
     * closed. No row for the date, or isOpen other than 1, means closed.
     */
    public final boolean isOpenAt(Calendar calendar) {
        CallCenterTime time = dao.getTime(calendar.getTime());
        if (time == null || time.isOpen != 1) {
            return false;
        }
        // The caller's instant is moved into the row's own time zone so it compares with start and
        // end on the same clock.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(time.timeZone));
        instance.setTimeInMillis(calendar.getTimeInMillis());
        // Start and end are moved onto the caller's date in that zone, so only the time of day is
        // compared.
        Calendar startOf = startOf(time);
        startOf.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
                instance.get(Calendar.DAY_OF_MONTH));
        Calendar endOf = endOf(time, startOf);
        return instance.after(startOf) && instance.before(endOf);
    }

    // Day-of-week values follow Calendar: 1 is Sunday, 7 is Saturday.
    @Nullable
    public final Date[] getWeekdayHours() {
        return findHours(new DayFilter() {
            @Override
            public final boolean matches(int i) {
                return i != Calendar.SATURDAY && i != Calendar.SUNDAY;
            }
        });
    }

    @Nullable
    public final Date[] getSaturdayHours() {
        return findHours(new DayFilter() {
            @Override
            public final boolean matches(int i) {
                return i == Calendar.SATURDAY;
            }
        });
    }

    @Nullable
    public final Date[] getSundayHours() {
        return findHours(new DayFilter() {
            @Override
            public final boolean matches(int i) {
                return i == Calendar.SUNDAY;
            }
        });
    }

    // Start and end of the first regular (not overridden) opening whose day matches the filter.
    @Nullable
    private Date[] findHours(DayFilter dayFilter) {
        // Returns the first match in DAO order; a later row for the same kind of day is never
        // seen.
        for (CallCenterTime t : dao.getAllTimes()) {
            if (t.isOpen == 1 && t.isOverridden != 1) {
                Calendar instance = Calendar.getInstance();
                instance.setTimeZone(TimeZone.getTimeZone(t.timeZone));
                instance.setTime(t.date);
                // The day of week is read in the row's zone so a date near midnight lands on the
                // right weekday.
                if (dayFilter.matches(instance.get(Calendar.DAY_OF_WEEK))) {
                    Calendar startOf = startOf(t);
                    Calendar endOf = endOf(t, startOf);
                    return new Date[]{startOf.getTime(), endOf.getTime()};
                }
            }
        }
        return null;
    }

    /**
     * startTime must be "H:MM" or "HH:MM"; no colon or a non-number throws. The time of day is
     * set on today's date.
     */
    private static Calendar startOf(CallCenterTime callCenterTime) {
        if (callCenterTime == null) {
            return null;
        }
        String str = callCenterTime.startTime;
        int hour = Integer.parseInt(str.substring(0, str.indexOf(":")));
        int minute = Integer.parseInt(str.substring(str.indexOf(":") + 1));
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(callCenterTime.timeZone));
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance;
    }

    /**
     * Only the first calendar is used; it must be present and non-null. Adding the duration can
     * run past midnight into the next day.
     */
    private Calendar endOf(CallCenterTime callCenterTime, Calendar... calendarArr) {
        Calendar calendar = calendarArr[0];
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone(callCenterTime.timeZone));
        instance.setTime(calendar.getTime());
        instance.add(Calendar.HOUR_OF_DAY, durationHours(callCenterTime));
        instance.add(Calendar.MINUTE, durationMinutes(callCenterTime));
        instance.add(Calendar.SECOND, durationSeconds(callCenterTime));
        return instance;
    }

    /**
     * duration is seconds as a decimal string, split into parts; for example 30600 gives 8 hours,
     * 30 minutes, 0 seconds.
     */
    private static int durationHours(CallCenterTime callCenterTime) {
        return (int) (Double.parseDouble(callCenterTime.duration) / 3600.0d);
    }

    private static int durationMinutes(CallCenterTime callCenterTime) {
        // The remainder after whole hours, in whole minutes; 30600 % 3600 = 1800, / 60 = 30.
        return (int) ((Double.parseDouble(callCenterTime.duration) % 3600.0d) / 60.0d);
    }

    private static int durationSeconds(CallCenterTime callCenterTime) {
        // Fractions of a second are dropped by the int cast.
        return (int) (Double.parseDouble(callCenterTime.duration) % 60.0d);
    }

    private interface DayFilter {
        boolean matches(int i);
    }
}
