package com.gardania.mediaextractor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of backed-up files and of calendar recurrence rules. Weekday indexes run from 1 (SU) to 7
 * (SA), as in java.util.Calendar.
 */
public final class DateUtils {
    private static final String[] DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    private DateUtils() {
    }

    /**
     * A file time in milliseconds, cut to whole seconds.
     */
    public static Date toNormalizedDate(long millis) {
        return new Date((millis / 1000) * 1000);
    }

    public static long toUnixSeconds(Date date) {
        return date.getTime() / 1000;
    }

    /**
     * A recurrence-rule date (yyyyMMdd'T'HHmmss'Z', yyyyMMdd'T'HHmmss or yyyyMMdd, in UTC) in
     * milliseconds; 0 when it cannot be read.
     */
    public static long parseDate(String text) {
        if (text == null) {
            return 0;
        }
        String value = text.trim();
        String[] patterns = {"yyyyMMdd'T'HHmmss'Z'", "yyyyMMdd'T'HHmmss", "yyyyMMdd"};
        for (String pattern : patterns) {
            if (value.length() != pattern.replace("'", "").length()) {
                continue;
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(value).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return 0;
    }

    /**
     * The index of a rule day ("MO", "TU", ...), 0 for anything else.
     */
    public static int weekdayIndex(String day) {
        if (day != null) {
            for (int i = 0; i < DAYS.length; i++) {
                if (DAYS[i].equalsIgnoreCase(day.trim())) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * How many days the UTC date of the moment is ahead of its local date: -1, 0 or 1. Rule days
     * of timed events are stored shifted by it, since restored events are written in UTC.
     */
    public static int weekdayOffset(long millis) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(millis);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(millis);
        int localDay = local.get(Calendar.YEAR) * 400 + local.get(Calendar.DAY_OF_YEAR);
        int utcDay = utc.get(Calendar.YEAR) * 400 + utc.get(Calendar.DAY_OF_YEAR);
        if (utcDay > localDay) {
            return 1;
        }
        if (utcDay < localDay) {
            return -1;
        }
        return 0;
    }

    /**
     * Moves a weekday index by offset days, wrapping within 1 to 7; 0 (no day) stays 0.
     */
    public static int addWeekdayIndex(int index, int offset) {
        if (index < 1 || index > 7) {
            return 0;
        }
        return ((index - 1 + offset) % 7 + 7) % 7 + 1;
    }
}
