/*
 * Derives data-plan figures from a DataUsageSource: the limit in bytes, a readable limit string,
 * the previous and next monthly reset dates, the days left, and the bytes used since the last
 * reset. Plan settings are read from and written straight through to the source, so each result
 * reflects the values stored at call time. Reset dates start from getCurrentCalendar and take
 * their day from getResetDay. Usage since the reset is asked of the source with the previous
 * reset's timestamp, and the used fraction divides that by getLimitBytes.
 */
package com.garvimex.base.data.device;

import android.util.Pair;

import com.garnenex.common.util.DataUnits;
import com.garvimex.base.util.DataPlanClock;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class DataLimitCalculator {
    public DataUsageSource source;
    public DataPlanClock formatter;
    private Calendar resetCalendar;

    public DataLimitCalculator(DataUsageSource source, DataPlanClock formatter) {
        this.source = source;
        this.resetCalendar = null;
        this.formatter = formatter;
    }

    /**
     * Returns a new Calendar on each call, a copy of resetCalendar when it is set, so callers may
     * change the result without touching shared state.
     */
    public final Calendar getCurrentCalendar() {
        if (resetCalendar != null) {
            Calendar dummyCalendar = Calendar.getInstance();
            dummyCalendar.setTimeInMillis(resetCalendar.getTimeInMillis());
            return dummyCalendar;
        } else {
            return Calendar.getInstance();
        }
    }

    public final void setUnits(DataUnits value) {
        source.setUnits(value);
    }

    public final boolean isUnlimited() {
        return source.isUnlimited();
    }

    public final void setUnlimited(boolean value) {
        source.setUnlimited(value);
    }

    public final Double getLimitSize() {
        return source.getLimitSize();
    }

    public final void setLimitSize(double value) {
        source.setLimitSize(value);
    }

    /**
     * Returns 0 for an unlimited plan and -1 when the size or units are unset. Otherwise it rounds
     * size times the units' value, e.g. size 2.5 with a units value of 1000 gives 2500.
     */
    public long getLimitBytes() {
        if (source.isUnlimited()) {
            return 0;
        } else {
            double limitSize = source.getLimitSize();
            DataUnits units = source.getUnits();
            return Double.compare(limitSize, -1.0) != 0 && !units.equals(DataUnits.UNSET) ? Math.round(limitSize * units.getValue()) : -1;
        }
    }

    public String formatLimit(Locale locale) {
        // The stored size is turned back into whole bytes, with any fraction dropped by the cast,
        // so scaleBytes can choose the unit to display it in.
        Pair<Double, DataUnits> formatted = DataPlanClock.scaleBytes((long) (source.getLimitSize() * source.getUnits().getValue()));
        NumberFormat format = NumberFormat.getInstance(locale);

        DecimalFormat dFormat;
        // The locale's formatter keeps its separators, and the pattern allows at most two
        // decimals, so 1.5 prints as 1.5 and 2.0 as 2.
        if (format instanceof DecimalFormat) {
            dFormat = (DecimalFormat) format;
            dFormat.applyPattern("#.##");
        } else {
            dFormat = new DecimalFormat("#.##");
        }

        return dFormat.format(formatted.first) + " " + formatter.getUnitSuffix(formatted.second);
    }

    /**
     * Returns midnight of the next reset day, strictly after today, because on the reset day
     * itself the month advances. A day past a short month's end is clamped: on 31 Jan with reset
     * day 31, 31 >= 31 moves the date to February, and the day is set to min(31, 28) = 28 Feb.
     */
    public final Calendar getNextResetDate() {
        Calendar currentDate = getCurrentCalendar();
        int resetDay = getResetDay();
        currentDate.set(Calendar.HOUR, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        // Compares against the reset day clamped to this month's length, so a reset day of 31 in a
        // 30-day month counts as the 30th.
        if (currentDate.get(Calendar.DATE) >= Math.min(resetDay, currentDate.getActualMaximum(Calendar.DATE))) {
            currentDate.add(Calendar.MONTH, 1);
        }
        currentDate.set(Calendar.DATE, Math.min(resetDay, currentDate.getActualMaximum(Calendar.DATE)));
        return currentDate;
    }

    /**
     * Returns midnight of the most recent reset day, counting today. On 10 Mar with reset day 15,
     * 10 < 15 steps back to February, and the day becomes min(15, 28) = 15 Feb.
     */
    public final Calendar getPreviousResetDate() {
        Calendar previousResetDate = getCurrentCalendar();
        int resetDay = getResetDay();
        previousResetDate.set(Calendar.HOUR, 0);
        previousResetDate.set(Calendar.MINUTE, 0);
        previousResetDate.set(Calendar.SECOND, 0);
        previousResetDate.set(Calendar.HOUR_OF_DAY, 0);
        if (previousResetDate.get(Calendar.DATE) < Math.min(resetDay, previousResetDate.getActualMaximum(Calendar.DATE))) {
            previousResetDate.add(Calendar.MONTH, -1);
        }
        previousResetDate.set(Calendar.DATE, Math.min(resetDay, previousResetDate.getActualMaximum(Calendar.DATE)));
        return previousResetDate;
    }

    /**
     * True for an unlimited plan, or when the reset day, size and units are all set, with none at
     * its -1 or UNSET marker.
     */
    public final boolean hasLimit() {
        return source.isUnlimited()
                || (source.getResetDay() != -1
                    && Double.compare(source.getLimitSize(), -1.0) != 0
                    && !source.getUnits().equals(DataUnits.UNSET));
    }

    public final long getDaysUntilNextReset() {
        return daysBetween(getCurrentCalendar(), getNextResetDate());
    }

    /**
     * Rounds partial days up: a gap of 1.2 days, at 86,400,000 ms each, counts as 2. An end before
     * the start gives zero or a negative count.
     */
    private static long daysBetween(Calendar calendar1, Calendar calendar2) {
        return (long) Math.ceil((calendar2.getTimeInMillis() - calendar1.getTimeInMillis()) / 8.64E7);
    }

    /**
     * Falls back to day 1 when no reset day is stored or the plan is unlimited, so the date
     * methods still get a day to work with.
     */
    private int getResetDay() {
        int resetDate;
        if (source.getResetDay() != -1 && !isUnlimited()) {
            resetDate = source.getResetDay();
        } else {
            resetDate = 1;
        }
        return resetDate;
    }

    public long getBytesUsedSinceReset() {
        long lastResetTime = getPreviousResetDate().getTimeInMillis();
        return source.getUsageSince(lastResetTime);
    }

    /**
     * For an unlimited plan the divisor is 0, and for an unset limit it is -1. The double division
     * then gives infinity, NaN or a negative value instead of throwing.
     */
    public final double getUsedFraction() {
        double bytesUsed = getBytesUsedSinceReset();
        return bytesUsed / (double) getLimitBytes();
    }

    /**
     * Divides the elapsed days in the cycle by the cycle length minus one, both rounded up by
     * daysBetween. With the previous reset on 1 Mar, now at noon on 10 Mar and the next reset on 1
     * Apr, this gives ceil(9.5) = 10 over 31 - 1 = 30, about 0.33.
     */
    public double getDailyAverage() {
        Calendar currentDate = getCurrentCalendar();
        double dayOfResetCycle = daysBetween(getPreviousResetDate(), currentDate);
        double daysInResetCycle = daysBetween(getPreviousResetDate(), getNextResetDate()) - 1.0;
        return dayOfResetCycle / daysInResetCycle;
    }
}
