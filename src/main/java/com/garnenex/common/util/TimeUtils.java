/*
 * Turns epoch-millisecond values into display text and day boundaries. Absolute times are
 * formatted with SimpleDateFormat, in GMT or in the default zone. Relative phrases flow from
 * timeSince or humanFormatDateTimeSince into humanFormatTime, which picks the largest fitting
 * unit. formatAsTimeUnit then converts the span with the nested TimeUnit enum, and fillTemplate
 * writes the number and unit name into localized {radix}/{units} templates. Day boundaries are
 * rebuilt from year, month and day fields of a default-zone Calendar. All members are static, and
 * the only shared values are constants.
 */
package com.garnenex.common.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.garnenex.common.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

  /**
   * A SimpleDateFormat pattern in which the quoted T is emitted literally between the date and the
   * time; nothing in this class reads it.
   */
  public static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

  /**
   * All these constants are milliseconds. The longer units have fixed lengths, so when
   * humanFormatTime uses them as thresholds it ignores daylight-saving shifts, real month lengths
   * and leap years.
   */
  public static final long SECOND = 1000;
  public static final long MINUTE = 60 * SECOND; // Defining that 1 minute is 60 seconds
  public static final long HOUR = 60 * MINUTE; // Defining that 1 hour is 60 minutes
  public static final long DAY = 24 * HOUR; // Defining that 1 day is 24 hours
  public static final long WEEK = 7 * DAY; // Defining that 1 week is 7 days
  public static final long MONTH = 30 * DAY; // Defining that 1 month is 30 days
  public static final long YEAR = 365 * DAY; // Defining that 1 year is 365 days

  /**
   * Private, so the class cannot be instantiated and is used only through its static members.
   */
  private TimeUtils() {}

  // "today", "tomorrow" or the weekday name of the given time
  public static String futureDay(Context context, long millis) {
    // All three calendars use the default zone and locale, and the days are matched by year plus
    // day-of-year. Any other day, past or more than one day ahead, falls through to its weekday
    // name, so a time exactly one week ahead gives the same name as today's weekday.
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(millis);
    Calendar today = Calendar.getInstance();
    today.setTime(new Date());
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.setTime(new Date());
    // add rolls over month and year ends, for example from the last day of a year to day 1 of the
    // next, which is why the checks below compare YEAR as well as DAY_OF_YEAR.
    tomorrow.add(Calendar.DATE, 1);
    if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
      return context.getString(R.string.md_today);
    }
    if (day.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
        && day.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
      return context.getString(R.string.md_tomorrow);
    }
    return day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
  }

  /**
   * Shifts the instant by offsetHours whole hours and reads it in GMT, so the calendar's fields
   * show wall time at a fixed offset with no daylight saving. For example, an instant at 12:00 UTC
   * with offsetHours -5 reads HOUR_OF_DAY 7. getTimeInMillis on the result is the shifted value,
   * not the input.
   */
  public static Calendar getCalendar(long millis, int offsetHours) {
    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    // offsetHours is widened to long when multiplied by HOUR, so large offsets do not overflow
    // int.
    c.setTimeInMillis(millis + (offsetHours * HOUR));
    return c;
  }

  /**
   * The H, m and s fields are unpadded while month and day are two digits, so 9:05:03 prints as
   * 9:5:3; the literal UTC suffix is appended after formatting.
   */
  public static String getGmtFormatted(long millis) {
    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    c.setTimeInMillis(millis);
    return formatCalendar(c, "yyyy-MM-dd H:m:s") + " UTC";
  }

  /**
   * A new GregorianCalendar already holds the current instant, so no time needs to be set.
   */
  public static String getCurrentGmtFormatted() {
    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    return formatCalendar(c, "yyyy-MM-dd H:m:s") + " UTC";
  }

  /**
   * dateFormat is a SimpleDateFormat pattern; an invalid pattern makes formatCalendar throw
   * IllegalArgumentException.
   */
  public static String getLocalFormatted(long millis, String dateFormat) {
    Calendar c = new GregorianCalendar();
    c.setTimeInMillis(millis);
    return formatCalendar(c, dateFormat);
  }

  public static String getLocalTime(String dateFormat) {
    Calendar c = new GregorianCalendar(TimeZone.getDefault());
    return formatCalendar(c, dateFormat);
  }

  /**
   * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between callers
   * or threads. The default locale decides month names and digits.
   */
  private static String formatCalendar(Calendar c, String dateFormat) {
    Date d = c.getTime();
    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
    // Copying the calendar's zone is what makes GMT calendars print GMT fields; without it the
    // Date would be printed in the default zone.
    sdf.setTimeZone(c.getTimeZone());
    return sdf.format(d);
  }

  /**
   * A Date is a zone-free instant, so the GMT calendar yields the same now as new Date() and the
   * result equals timeSince(appContext, lastUpdateDate).
   */
  public static String timeSinceUtc(Context appContext, Date lastUpdateDate) {
    Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    Date now = c.getTime();
    return timeSince(appContext, lastUpdateDate, now);
  }

  public static String timeSince(Context appContext, Date lastUpdateDate) {
    return timeSince(appContext, lastUpdateDate, new Date());
  }

  public static String timeSince(Context appContext, Date date, Date now) {
    // diff is negative when date lies after now, and such dates also end in the unknown string.
    long diff = (now.getTime() - date.getTime());
    // Less than a second is reported as unknown
    if (diff >= SECOND) {
      // The md_time_ago string is the template in which fillTemplate replaces {radix} and {units};
      // diff here is at least 1000, so the seconds branch never reports 0.
      return humanFormatTime(appContext, diff, appContext.getString(R.string.md_time_ago));
    }
    return appContext.getString(R.string.md_unknown);
  }

  /**
   * DateUtils.formatDateTime and isToday both read the argument as epoch milliseconds. The result
   * is the time, a space, then either the today string or a numeric date.
   */
  public static String humanFormatDateTimeToday(Context context, long seconds) {
    StringBuilder sb = new StringBuilder();
    sb.append(DateUtils.formatDateTime(context, seconds, DateUtils.FORMAT_SHOW_TIME));
    sb.append(" ");
    if (DateUtils.isToday(seconds)) {
      sb.append(context.getString(R.string.md_today));
    } else {
      sb.append(
          DateUtils.formatDateTime(
              context, seconds, DateUtils.FORMAT_NUMERIC_DATE));
    }
    return sb.toString();
  }

  /**
   * Describes d relative to max, not relative to the clock. A d after max gives an empty string,
   * and a gap under one second gives md_now. Gaps of at most 24 hours give either a yesterday-at
   * phrase or a relative duration, and longer gaps give a short date and time.
   */
  public static String humanFormatDateTimeSince(Context ctx, Date d, Date max) {
    Calendar today = Calendar.getInstance();
    today.setTime(max);
    Calendar target = Calendar.getInstance();
    target.setTime(d);
    long timeDelta = today.getTimeInMillis() - target.getTimeInMillis();
    if (timeDelta < 0) {
      return "";
    } else if (timeDelta < 1 * SECOND) {
      return ctx.getString(R.string.md_now);
    } else {
      // Calendar subtraction of one day from max, used only to obtain yesterday's day-of-month.
      Calendar yesterday = Calendar.getInstance();
      yesterday.setTimeInMillis(today.getTimeInMillis());
      yesterday.add(Calendar.DATE, -1);
      if (timeDelta <= DAY) {
        // Only DAY_OF_MONTH is compared. For example, with max at 10:00 and d at 20:00 the
        // previous day, the 14-hour gap is within DAY and the days match, giving md_day_at with
        // the yesterday string and the short time of d.
        if (yesterday.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
          DateFormat hourFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
          return ctx.getString(R.string.md_day_at)
              .replace("{day}", ctx.getString(R.string.md_yesterday))
              .replace("{hour}", hourFormat.format(target.getTime()));
        } else {
          // Reached when d falls on max's own day; with max at 10:00 and d at 08:00 the 2-hour gap
          // becomes an hours phrase through humanFormatTime.
          return humanFormatTime(ctx, timeDelta, ctx.getString(R.string.md_time_ago));
        }
      } else {
        // Short date and time instances follow the default locale and zone, and both format the
        // instant of d.
        DateFormat from = DateFormat.getDateInstance(DateFormat.SHORT);
        DateFormat hour = DateFormat.getTimeInstance(DateFormat.SHORT);
        return ctx.getString(R.string.md_day_at)
            .replace("{day}", from.format(target.getTime()))
            .replace("{hour}", hour.format(target.getTime()));
      }
    }
  }

  /**
   * Each branch truncates the span to whole units of the largest unit not exceeding it. For
   * example, 10 days is 864,000,000 ms, which is at least WEEK but under MONTH, so it becomes
   * 864,000,000 / 604,800,000 = 1 week with the singular name. A negative delta lands in the
   * seconds branch with a negative count and the plural name.
   */
  public static String humanFormatTime(Context context, long delta, String suffix) {

    if (delta < MINUTE) { // Less than a minute
      return formatAsTimeUnit(
          delta,
          TimeUnit.SECONDS,
          context.getString(R.string.md_second),
          context.getString(R.string.md_seconds),
          suffix);
    } else if (delta < HOUR) { // Less than an hour
      return formatAsTimeUnit(
          delta,
          TimeUnit.MINUTES,
          context.getString(R.string.md_minute),
          context.getString(R.string.md_minutes),
          suffix);
    } else if (delta < DAY) { // Less than a day
      return formatAsTimeUnit(
          delta,
          TimeUnit.HOURS,
          context.getString(R.string.md_hour),
          context.getString(R.string.md_hours),
          suffix);
    } else if (delta < WEEK) { // Less than a week
      return formatAsTimeUnit(
          delta,
          TimeUnit.DAYS,
          context.getString(R.string.md_day),
          context.getString(R.string.md_days),
          suffix);
    } else if (delta < MONTH) { // Less than a month
      return formatAsTimeUnit(
          delta,
          TimeUnit.WEEKS,
          context.getString(R.string.md_week),
          context.getString(R.string.md_weeks),
          suffix);
    } else if (delta < YEAR) { // Less than a year
      // MONTHS here divides by 30-day months, so 364 days is 364 / 30 = 12 months rather than a
      // year.
      return formatAsTimeUnit(
          delta,
          TimeUnit.MONTHS,
          context.getString(R.string.md_month),
          context.getString(R.string.md_months),
          suffix);
    } else { // A year or more
      return formatAsTimeUnit(
          delta,
          TimeUnit.YEARS,
          context.getString(R.string.md_year),
          context.getString(R.string.md_years),
          suffix);
    }
  }

  /**
   * Converts a millisecond span into whole units of inputTimeUnit, truncating, and fills the
   * template with the count and the singular or plural name. For example, 90,000 ms in MINUTES is
   * 90,000 / 60,000 = 1, which gives the singular.
   */
  public static String formatAsTimeUnit(
      long time, TimeUnit inputTimeUnit, String singular, String plural, String template) {

    // Conversion from MILLISECONDS divides by the exact unit length in ms, and the int cast keeps
    // the low 32 bits of the long result.
    int quantity = (int) inputTimeUnit.convert(time, TimeUnit.MILLISECONDS);
    // Only exactly 1 takes the singular; 0 and negative counts take the plural.
    if (quantity == 1) return fillTemplate(quantity, singular, template);
    return fillTemplate(quantity, plural, template);
  }

  /**
   * Splits the span into whole hours and the whole minutes left over, dropping seconds. For
   * example, 5,430,000 ms gives 1 hour and 1,830,000 ms, which is 30 minutes, printed as the
   * count, space and name of each, separated by a space.
   */
  public static String humanFormatHourMinute(Context ctx, long milliseconds) {

    StringBuilder b = new StringBuilder();
    int hour = (int) TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS);
    int minutes =
        (int)
            TimeUnit.MINUTES.convert(
                (milliseconds - (hour * HOUR)),
                TimeUnit.MILLISECONDS);

    // The hours part is written only when hour is above 0. Its return value decides whether
    // minutes are optional: after hours a zero minute count is omitted, as in 2 hours, while
    // without hours minutes are always written, so 20,000 ms prints 0 with the plural minute name.
    if (appendQuantity(b, "", hour, ctx.getString(R.string.md_hour), ctx.getString(R.string.md_hours), false)) {
        appendQuantity(b, " ", minutes, ctx.getString(R.string.md_minute), ctx.getString(R.string.md_minutes), false);
    } else {
        appendQuantity(b, "", minutes, ctx.getString(R.string.md_minute), ctx.getString(R.string.md_minutes), true);
    }

    return b.toString();
  }

  /**
   * Appends the prefix, the number, a space and the singular or plural name, and returns whether
   * anything was written. Singular is used only for exactly 1.
   */
  private static boolean appendQuantity(
      StringBuilder b,
      String quantityPrefix,
      int quantity,
      String quantityNameSingular,
      String quantityNamePlural,
      boolean always) {

    // Without always, zero and negative quantities append nothing and return false.
    if (quantity > 0 || always) {
      b.append(quantityPrefix).append(quantity).append(" ");
      if (quantity == 1) {
        b.append(quantityNameSingular);
      } else {
        b.append(quantityNamePlural);
      }
      return true;
    }
    return false;
  }

  /**
   * Produces a compact form from the count plus the short suffix resources. Under a minute it
   * shows seconds only, and under an hour minutes only. Otherwise it shows hours, followed by
   * minutes when they are non-zero; for example, 3,900,000 ms gives 1 with the hour suffix, a
   * space, then 5 with the minute suffix.
   */
  public static String humanFormatHourMinuteShort(Context ctx, long milliseconds) {
    // Split into hours, minutes and seconds:
    int hour = (int) TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS);
    int minutes =
        (int)
            TimeUnit.MINUTES.convert(
                (milliseconds - (hour * HOUR)),
                TimeUnit.MILLISECONDS);
    // seconds is read only when hour and minutes are both 0, and then it equals the whole span in
    // seconds, since nothing was subtracted.
    int seconds =
        (int)
            TimeUnit.SECONDS.convert(
                (milliseconds - (minutes * MINUTE)), TimeUnit.MILLISECONDS);

    StringBuilder b = new StringBuilder();
    if (minutes == 0 && hour == 0) {
      b.append(seconds).append(ctx.getString(R.string.md_second_prefix));
    } else if (minutes > 0 && hour == 0) {
      b.append(minutes).append(ctx.getString(R.string.md_minute_prefix));
    } else {
      b.append(hour).append(ctx.getString(R.string.md_hour_prefix));
      if (minutes > 0) {
        b.append(" ").append(minutes).append(ctx.getString(R.string.md_minute_prefix));
      }
    }
    return b.toString();
  }

  /**
   * String.replace substitutes every literal occurrence of each placeholder, and a template
   * without a placeholder comes back unchanged.
   */
  private static String fillTemplate(int quantity, String name, String template) {
    String msg = template.replace("{radix}", String.valueOf(quantity));
    msg = msg.replace("{units}", name);
    return msg;
  }

  /**
   * Each call returns a new formatter in the default locale; its zone is the default zone.
   */
  public static SimpleDateFormat getSimpleDateWithLocale(String format) {
    Locale locale = Locale.getDefault();
    return new SimpleDateFormat(format, locale);
  }

  /**
   * Zeroes the time fields of the current default-zone time, so the Date is the start of today.
   */
  public static Date getMidNightTime() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    return calendar.getTime();
  }

  /**
   * Reads year, month and day of the given instant in the default zone and rebuilds local midnight
   * of that day.
   */
  public static long startOfDayFromLong(long day) {

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(day);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    // clear resets every field, including MILLISECOND, which the six-argument set does not touch;
    // without it the leftover milliseconds of the input would remain.
    calendar.clear();
    calendar.set(year, month, dayOfMonth, 0, 0, 0);
    return calendar.getTimeInMillis();
  }

  // startOfDay(0) -> today, startOfDay(1) -> yesterday, so on
  public static long startOfDay(int day) {

    Calendar calendar = Calendar.getInstance();

    // Calendar arithmetic handles month and year rollover. A negative day moves forward, so
    // startOfDay(-1) is the start of tomorrow.
    calendar.add(Calendar.DATE, -day);

    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    calendar.clear();
    calendar.set(year, month, dayOfMonth, 0, 0, 0);
    return calendar.getTimeInMillis();
  }

  // endOfDay(0) -> today, endOfDay(1) -> yesterday, so on
  public static long endOfDay(int day) {

    Calendar calendar = Calendar.getInstance();

    calendar.add(Calendar.DATE, -day);

    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    calendar.clear();
    // MILLISECOND stays 0 after clear, so the returned value is 23:59:59.000 and instants in the
    // final second of the day are greater than it.
    calendar.set(year, month, dayOfMonth, 23, 59, 59);
    return calendar.getTimeInMillis();
  }

  // Difference between the week-of-year numbers of today and of the given day
  public static int weeksInYearAgo(long timeInMillis) {

    // Both values are normalized to local midnight before their week numbers are read.
    long now = startOfDay(0);
    timeInMillis = startOfDayFromLong(timeInMillis);

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(now);
    Calendar calendarSince = Calendar.getInstance();
    calendarSince.setTimeInMillis(timeInMillis);

    // The years are not compared, and week numbering follows the default locale's first day of
    // week and minimal days. For example, a day in week 50 of the previous year, seen from week 2,
    // gives 2 - 50 = -48.
    int weeksAgo = calendar.get(Calendar.WEEK_OF_YEAR) - calendarSince.get(Calendar.WEEK_OF_YEAR);
    return weeksAgo;
  }

  /**
   * Each constant overrides every conversion. Converting to a larger unit divides and truncates
   * toward zero, while converting to a smaller unit multiplies through scaleChecked, which
   * saturates at the long limits. Weeks, 30-day months and 365-day years extend the usual units.
   */
  public enum TimeUnit {
    NANOSECONDS {
      public long toNanos(long d) {
        return d;
      }

      public long toMicros(long d) {
        return d / (C1 / C0);
      }

      public long toMillis(long d) {
        return d / (C2 / C0);
      }

      public long toSeconds(long d) {
        return d / (C3 / C0);
      }

      public long toMinutes(long d) {
        return d / (C4 / C0);
      }

      public long toHours(long d) {
        return d / (C5 / C0);
      }

      public long toDays(long d) {
        return d / (C6 / C0);
      }

      public long toWeeks(long d) {
        return d / (C7 / C0);
      }

      public long toMonths(long d) {
        return d / (C8 / C0);
      }

      public long toYears(long d) {
        return d / (C9 / C0);
      }

      // convert on the target unit asks the source unit to convert itself. For example,
      // HOURS.convert(7,200,000, MILLISECONDS) calls MILLISECONDS.toHours, giving 7,200,000 /
      // 3,600,000 = 2.
      public long convert(long d, TimeUnit u) {
        return u.toNanos(d);
      }

      // Returns the nanoseconds left after whole milliseconds; for example, 2,500,000 ns with 2 ms
      // carried leaves 500,000.
      int subUnitRemainder(long d, long otherCarry) {
        return (int) (d - (otherCarry * C2));
      }
    },
    MICROSECONDS {
      public long toNanos(long d) {
        return scaleChecked(d, (C1 / C0), (MAX_LONG / (C1 / C0)));
      }

      public long toMicros(long d) {
        return d;
      }

      public long toMillis(long d) {
        return d / (C2 / C1);
      }

      public long toSeconds(long d) {
        return d / (C3 / C1);
      }

      public long toMinutes(long d) {
        return d / (C4 / C1);
      }

      public long toHours(long d) {
        return d / (C5 / C1);
      }

      public long toDays(long d) {
        return d / (C6 / C1);
      }

      public long toWeeks(long d) {
        return d / (C7 / C1);
      }

      public long toMonths(long d) {
        return d / (C8 / C1);
      }

      public long toYears(long d) {
        return d / (C9 / C1);
      }

      public long convert(long d, TimeUnit u) {
        return u.toMicros(d);
      }

      // Scales microseconds to nanoseconds before subtracting; for example, 2,500 us with 2 ms
      // carried is 2,500,000 - 2,000,000 = 500,000 ns.
      int subUnitRemainder(long d, long otherCarry) {
        return (int) ((d * C1) - (otherCarry * C2));
      }
    },
    MILLISECONDS {
      public long toNanos(long d) {
        return scaleChecked(d, (C2 / C0), (MAX_LONG / (C2 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C2 / C1), (MAX_LONG / (C2 / C1)));
      }

      public long toMillis(long d) {
        return d;
      }

      public long toSeconds(long d) {
        return d / (C3 / C2);
      }

      public long toMinutes(long d) {
        return d / (C4 / C2);
      }

      public long toHours(long d) {
        return d / (C5 / C2);
      }

      public long toDays(long d) {
        return d / (C6 / C2);
      }

      public long toWeeks(long d) {
        return d / (C7 / C2);
      }

      public long toMonths(long d) {
        return d / (C8 / C2);
      }

      public long toYears(long d) {
        return d / (C9 / C2);
      }

      public long convert(long d, TimeUnit u) {
        return u.toMillis(d);
      }

      // Millisecond and larger units have no remainder below a millisecond.
      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    },
    SECONDS {
      public long toNanos(long d) {
        return scaleChecked(d, (C3 / C0), (MAX_LONG / (C3 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C3 / C1), (MAX_LONG / (C3 / C1)));
      }

      public long toMillis(long d) {
        return scaleChecked(d, (C3 / C2), (MAX_LONG / (C3 / C2)));
      }

      public long toSeconds(long d) {
        return d;
      }

      public long toMinutes(long d) {
        return d / (C4 / C3);
      }

      public long toHours(long d) {
        return d / (C5 / C3);
      }

      public long toDays(long d) {
        return d / (C6 / C3);
      }

      public long toWeeks(long d) {
        return d / (C7 / C3);
      }

      public long toMonths(long d) {
        return d / (C8 / C3);
      }

      public long toYears(long d) {
        return d / (C9 / C3);
      }

      public long convert(long d, TimeUnit u) {
        return u.toSeconds(d);
      }

      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    },
    MINUTES {
      public long toNanos(long d) {
        return scaleChecked(d, (C4 / C0), (MAX_LONG / (C4 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C4 / C1), (MAX_LONG / (C4 / C1)));
      }

      public long toMillis(long d) {
        return scaleChecked(d, (C4 / C2), (MAX_LONG / (C4 / C2)));
      }

      public long toSeconds(long d) {
        return scaleChecked(d, (C4 / C3), (MAX_LONG / (C4 / C3)));
      }

      public long toMinutes(long d) {
        return d;
      }

      public long toHours(long d) {
        return d / (C5 / C4);
      }

      public long toDays(long d) {
        return d / (C6 / C4);
      }

      public long toWeeks(long d) {
        return d / (C7 / C4);
      }

      public long toMonths(long d) {
        return d / (C8 / C4);
      }

      public long toYears(long d) {
        return d / (C9 / C4);
      }

      public long convert(long d, TimeUnit u) {
        return u.toMinutes(d);
      }

      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    },
    HOURS {
      public long toNanos(long d) {
        return scaleChecked(d, (C5 / C0), (MAX_LONG / (C5 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C5 / C1), (MAX_LONG / (C5 / C1)));
      }

      public long toMillis(long d) {
        return scaleChecked(d, (C5 / C2), (MAX_LONG / (C5 / C2)));
      }

      public long toSeconds(long d) {
        return scaleChecked(d, (C5 / C3), (MAX_LONG / (C5 / C3)));
      }

      public long toMinutes(long d) {
        return scaleChecked(d, (C5 / C4), (MAX_LONG / (C5 / C4)));
      }

      public long toHours(long d) {
        return d;
      }

      public long toDays(long d) {
        return d / (C6 / C5);
      }

      public long toWeeks(long d) {
        return d / (C7 / C5);
      }

      public long toMonths(long d) {
        return d / (C8 / C5);
      }

      public long toYears(long d) {
        return d / (C9 / C5);
      }

      public long convert(long d, TimeUnit u) {
        return u.toHours(d);
      }

      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    },
    DAYS {
      public long toNanos(long d) {
        return scaleChecked(d, (C6 / C0), (MAX_LONG / (C6 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C6 / C1), (MAX_LONG / (C6 / C1)));
      }

      public long toMillis(long d) {
        return scaleChecked(d, (C6 / C2), (MAX_LONG / (C6 / C2)));
      }

      public long toSeconds(long d) {
        return scaleChecked(d, (C6 / C3), (MAX_LONG / (C6 / C3)));
      }

      public long toMinutes(long d) {
        return scaleChecked(d, (C6 / C4), (MAX_LONG / (C6 / C4)));
      }

      public long toHours(long d) {
        return scaleChecked(d, (C6 / C5), (MAX_LONG / (C6 / C5)));
      }

      public long toDays(long d) {
        return d;
      }

      public long toWeeks(long d) {
        return d / (C7 / C6);
      }

      public long toMonths(long d) {
        return d / (C8 / C6);
      }

      public long toYears(long d) {
        return d / (C9 / C6);
      }

      public long convert(long d, TimeUnit u) {
        return u.toDays(d);
      }

      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    },
    WEEKS {
      public long toNanos(long d) {
        return scaleChecked(d, (C7 / C0), (MAX_LONG / (C7 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C7 / C1), (MAX_LONG / (C7 / C1)));
      }

      public long toMillis(long d) {
        return scaleChecked(d, (C7 / C2), (MAX_LONG / (C7 / C2)));
      }

      public long toSeconds(long d) {
        return scaleChecked(d, (C7 / C3), (MAX_LONG / (C7 / C3)));
      }

      public long toMinutes(long d) {
        return scaleChecked(d, (C7 / C4), (MAX_LONG / (C7 / C4)));
      }

      public long toHours(long d) {
        return scaleChecked(d, (C7 / C5), (MAX_LONG / (C7 / C5)));
      }

      public long toDays(long d) {
        return scaleChecked(d, (C7 / C6), (MAX_LONG / (C7 / C6)));
      }

      public long toWeeks(long d) {
        return d;
      }

      // C8 / C7 is 30 days / 7 days, truncated to 4, so WEEKS.toMonths(8) is 2 and
      // MONTHS.toWeeks(1) is 4.
      public long toMonths(long d) {
        return d / (C8 / C7);
      }

      public long toYears(long d) {
        return d / (C9 / C7);
      }

      public long convert(long d, TimeUnit u) {
        return u.toWeeks(d);
      }

      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    },
    MONTHS {
      public long toNanos(long d) {
        return scaleChecked(d, (C8 / C0), (MAX_LONG / (C8 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C8 / C1), (MAX_LONG / (C8 / C1)));
      }

      public long toMillis(long d) {
        return scaleChecked(d, (C8 / C2), (MAX_LONG / (C8 / C2)));
      }

      public long toSeconds(long d) {
        return scaleChecked(d, (C8 / C3), (MAX_LONG / (C8 / C3)));
      }

      public long toMinutes(long d) {
        return scaleChecked(d, (C8 / C4), (MAX_LONG / (C8 / C4)));
      }

      public long toHours(long d) {
        return scaleChecked(d, (C8 / C5), (MAX_LONG / (C8 / C5)));
      }

      public long toDays(long d) {
        return scaleChecked(d, (C8 / C6), (MAX_LONG / (C8 / C6)));
      }

      public long toWeeks(long d) {
        return scaleChecked(d, (C8 / C7), (MAX_LONG / (C8 / C7)));
      }

      public long toMonths(long d) {
        return d;
      }

      public long toYears(long d) {
        // C9 / C8 is 365 / 30, truncated to 12, so 24 months convert to 2 years, even though a
        // year in milliseconds is 365 days.
        return d / (C9 / C8);
      }

      public long convert(long d, TimeUnit u) {
        return u.toMonths(d);
      }

      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    },
    YEARS {
      public long toNanos(long d) {
        return scaleChecked(d, (C9 / C0), (MAX_LONG / (C9 / C0)));
      }

      public long toMicros(long d) {
        return scaleChecked(d, (C9 / C1), (MAX_LONG / (C9 / C1)));
      }

      public long toMillis(long d) {
        return scaleChecked(d, (C9 / C2), (MAX_LONG / (C9 / C2)));
      }

      public long toSeconds(long d) {
        return scaleChecked(d, (C9 / C3), (MAX_LONG / (C9 / C3)));
      }

      public long toMinutes(long d) {
        return scaleChecked(d, (C9 / C4), (MAX_LONG / (C9 / C4)));
      }

      public long toHours(long d) {
        return scaleChecked(d, (C9 / C5), (MAX_LONG / (C9 / C5)));
      }

      public long toDays(long d) {
        return scaleChecked(d, (C9 / C6), (MAX_LONG / (C9 / C6)));
      }

      public long toWeeks(long d) {
        return scaleChecked(d, (C9 / C7), (MAX_LONG / (C9 / C7)));
      }

      public long toMonths(long d) {
        return scaleChecked(d, (C9 / C8), (MAX_LONG / (C9 / C8)));
      }

      public long toYears(long d) {
        return d;
      }

      public long convert(long d, TimeUnit u) {
        return u.toYears(d);
      }

      int subUnitRemainder(long d, long otherCarry) {
        return 0;
      }
    };


    /**
     * Each C constant is the length of one unit in nanoseconds, from 1 ns in C0 up to a 365-day
     * year in C9; the ratio of two of them is the factor between those units.
     */
    static final long C0 = 1L;
    static final long C1 = C0 * 1000L;
    static final long C2 = C1 * 1000L;
    static final long C3 = C2 * 1000L;
    static final long C4 = C3 * 60L;
    static final long C5 = C4 * 60L;
    static final long C6 = C5 * 24L;
    static final long C7 = C6 * 7L;
    /**
     * Months are built from days, not weeks, so a month is exactly 30 days.
     */
    static final long C8 = C6 * 30L;
    static final long C9 = C6 * 365L;

    static final long MAX_LONG = Long.MAX_VALUE;

    /**
     * over is MAX_LONG / factor, the largest magnitude that can be multiplied without overflow.
     * Beyond it the result clamps to Long.MAX_VALUE or Long.MIN_VALUE. For YEARS.toNanos, over is
     * 292, so 293 years or more returns Long.MAX_VALUE.
     */
    static long scaleChecked(long d, long factor, long over) {
      if (d > over) return Long.MAX_VALUE;
      if (d < -over) return Long.MIN_VALUE;
      return d * factor;
    }

    /**
     * Every constant overrides this and each to-method below, so these bodies run only for a
     * constant that leaves one out.
     */
    public long convert(long sourceTime, TimeUnit sourceUnit) {
      throw new AbstractMethodError();
    }

    public long toNanos(long duration) {
      throw new AbstractMethodError();
    }

    public long toMicros(long duration) {
      throw new AbstractMethodError();
    }

    public long toMillis(long duration) {
      throw new AbstractMethodError();
    }

    public long toSeconds(long duration) {
      throw new AbstractMethodError();
    }

    public long toMinutes(long duration) {
      throw new AbstractMethodError();
    }

    public long toHours(long duration) {
      throw new AbstractMethodError();
    }

    public long toDays(long duration) {
      throw new AbstractMethodError();
    }

    public long toWeeks(long duration) {
      throw new AbstractMethodError();
    }

    public long toMonths(long duration) {
      throw new AbstractMethodError();
    }

    public long toYears(long duration) {
      throw new AbstractMethodError();
    }

    /**
     * Splits the timeout into whole milliseconds plus a nanosecond remainder for Thread.sleep. For
     * example, MICROSECONDS.sleep(2,500) sleeps 2 ms and 500,000 ns. Zero and negative timeouts
     * return at once.
     */
    public void sleep(long timeout) throws InterruptedException {
      if (timeout > 0) {
        long ms = toMillis(timeout);
        Thread.sleep(ms, subUnitRemainder(timeout, ms));
      }
    }

    /**
     * Gives the nanoseconds of duration beyond carry whole milliseconds, within 0 to 999,999 for
     * non-negative durations.
     */
    abstract int subUnitRemainder(long duration, long carry);
  }
}
