/*
 * Tells whether calA falls in the calendar month right after calB. It covers both a step within
 * one year and the step from December into January of the next year.
 */
package com.garnenex.base.util;

import java.util.Calendar;

public final class CalendarMonthComparator {
  // Public Methods
  // ------------------------------------------------------------------------------------------------------------------
  public boolean isConsecutiveMonth(final Calendar calA, final Calendar calB) {
    return isEqualCalendarYearConsecutiveMonth(calA, calB) || isConsecutiveCalendarYearFirstAndLastMonthRespectively(calA, calB);
  }

  // Private Methods
  // ------------------------------------------------------------------------------------------------------------------
  private boolean isEqualCalendarYearConsecutiveMonth(final Calendar calA, final Calendar calB) {
    final boolean matchingCalendarYears = calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR);
    // MONTH is zero-based, so calB in March (2) and calA in April (3) of the same year match.
    // December gives 12, which no MONTH value equals, so that case is left to the helper below.
    final boolean consecutiveMonthInCalendarYear = matchingCalendarYears && calA.get(Calendar.MONTH) == nextMonth(calB);
    return consecutiveMonthInCalendarYear;
  }

  private boolean isConsecutiveCalendarYearFirstAndLastMonthRespectively(final Calendar calA, final Calendar calB) {
    // Example: calB in December of one year and calA in January of the next year pass all three
    // checks below.
    final boolean isConsecutiveCalendarYears = calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) + 1;
    final boolean isFirstAndLastMothRespectively = isConsecutiveCalendarYears && calA.get(Calendar.MONTH) == Calendar.JANUARY;
    final boolean hasPriorCalendarRespectToLastMonthInNavigationList = isFirstAndLastMothRespectively && calB.get(Calendar.MONTH) == Calendar.DECEMBER;
    return hasPriorCalendarRespectToLastMonthInNavigationList;
  }

  private int nextMonth(final Calendar calendar) {
    return calendar.get(Calendar.MONTH) + 1;
  }
}
