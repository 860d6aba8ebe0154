/*
 * Formats byte counts for display in megabytes or gigabytes, taking unit suffixes from string
 * resources through the stored context. formatSizeForLocale returns the value and the suffix
 * separately, with two decimals. formatSizeWithSuffix and its parenthesised variant return one
 * string, with one decimal for gigabytes and a truncated whole number for megabytes. The split
 * between the two units is DataUnits.GB.
 */
package com.garnenex.base.util;

import android.content.Context;
import android.util.Pair;

import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.StringUtils;
import com.garvimex.uscellular.android.R;

import java.util.Locale;

public final class DataSizeFormatter {
  //Fields
  //----------------------------------------------------------------------------------------------------------------------------------------------------
  private Context context;


  //Constructors
  //----------------------------------------------------------------------------------------------------------------------------------------------------
  public DataSizeFormatter(final Context context) {
    this.context = context;
  }


  //Public Methods
  //----------------------------------------------------------------------------------------------------------------------------------------------------
  public Pair<String, String> formatSize(final long bytes) {
    final Pair<String, String> pair = formatSizeForLocale(bytes, Locale.getDefault());
    return pair;
  }

  public Pair<String, String> formatSizeForLocale(final long bytes, final Locale locale) {
    final String hackTheValuesReported;
    final String hackTheUnitSuffix;
    // Any count under one MB unit, including zero and negative counts, is shown as "<1" MB rather
    // than as a fraction.
    if (bytes < DataUnits.MB.getValue()) {
      hackTheValuesReported = "<1";
      hackTheUnitSuffix = " " + this.getUnitSuffix(DataUnits.MB);
    } else if (bytes < DataUnits.GB.getValue()) {
      // Multiplying by 1d forces floating-point division, so a count of 1.5 MB units yields
      // "1.50".
      double valueToReport = (bytes*1d / DataUnits.MB.getValue());
      hackTheValuesReported = String.format(locale, "%.2f", valueToReport);
      hackTheUnitSuffix = " " + this.getUnitSuffix(DataUnits.MB);
    } else {
      double gigs = (bytes*1d / DataUnits.GB.getValue());
      hackTheValuesReported = String.format(locale, "%.2f", gigs);
      hackTheUnitSuffix = " " + this.getUnitSuffix(DataUnits.GB);
    }

    final Pair<String, String> result = new Pair<>(hackTheValuesReported, hackTheUnitSuffix);
    return result;
  }

  /**
   * There is no lower bound: counts below one MB unit still come back in MB, as a fraction below
   * one.
   */
  public static Pair<Double, DataUnits> toValueAndUnit(final long totalDataUsage) {
    if (totalDataUsage < DataUnits.GB.getValue()) {
      double mbData = (totalDataUsage * 1d / DataUnits.MB.getValue());

      return new Pair<>(mbData, DataUnits.MB);
    } else {
      double gbData = (totalDataUsage * 1d / DataUnits.GB.getValue());

      return new Pair<>(gbData, DataUnits.GB);
    }
  }

  public String formatSizeWithSuffixInParens(final long bytes) {
    if (bytes >= DataUnits.GB.getValue()) {
      double gigs = (bytes*1d / DataUnits.GB.getValue());

      return StringUtils.format("(%.1f " + this.context.getString(R.string.gb_suffix) + ")", gigs);
    } else {
      // Integer division truncates, so 1.9 MB units yields 1, and anything under one MB unit
      // yields 0.
      long mbs = (bytes / DataUnits.MB.getValue());

      return StringUtils.format("(%d " + this.context.getString(R.string.mb_suffix) + ")", mbs);
    }
  }

  public String formatSizeWithSuffix(final long bytes) {
    if (bytes >= DataUnits.GB.getValue()) {
      double gigs = (bytes * 1d / DataUnits.GB.getValue());

      return StringUtils.format("%.1f " + this.context.getString(R.string.gb_suffix), gigs);
    } else {
      long mbs = (bytes / DataUnits.MB.getValue());

      return StringUtils.format("%d " + this.context.getString(R.string.mb_suffix), mbs);
    }
  }

  /**
   * Any unit other than MB or GB falls out of the switch and gets an empty suffix.
   */
  public String getUnitSuffix(final DataUnits units) {
    switch (units) {
      case MB:
        return this.context.getString(R.string.mb_suffix);
      case GB:
        return this.context.getString(R.string.gb_suffix);
    }

    return "";
  }

}
