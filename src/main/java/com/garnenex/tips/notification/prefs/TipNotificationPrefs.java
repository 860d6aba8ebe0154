/*
 * Wraps a PreferenceHelper to hold the tip notification settings: an on/off flag, the schedule in
 * days stored as a string, and the last-updated time in milliseconds. The constructor sets the
 * last-updated time one day back when none is stored, so a one-day schedule is due at once.
 * getScheduleDays folds the on/off flag into the schedule by returning 0 when notifications are
 * turned off, and NotificationDueChecker treats 0 as never.
 */
package com.garnenex.tips.notification.prefs;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.garnenex.base.util.SpareHolder;
import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.uscellular.android.R;

public final class TipNotificationPrefs {
	private static final String NotificationScheduleKey = "tips.notification";
	private static final String ScheduleSelectorKey = "tips.notification.schedule";
	private static final String TipNotificationTimeKey = "tips.notification.last_updated";

	private PreferenceHelper preferences;

	public TipNotificationPrefs(@NonNull final PreferenceHelper helper,
								@NonNull final SpareHolder spareHolder) {
		this.preferences = helper;
		// if this is the first time running, set lastUpdated to be one day ago
		long initialization = System.currentTimeMillis() - 24 * 3600 * 1000;
		// 0 is the getLong default and is taken to mean the value was never set; a stored value of
		// exactly 0 is also overwritten.
		if(getLastUpdated() == 0) {
			setLastUpdated(initialization);
		}
	}

	/**
	 * Notifications count as disabled only when the flag key exists and holds false, so a missing
	 * key means they are enabled.
	 */
	public final boolean isNotificationDisabled() {
		return preferences.hasKey(NotificationScheduleKey)
				&& !preferences.getBoolean(NotificationScheduleKey, true);
	}

	public final int getScheduleDays() {
		// The schedule is stored as a string with a default of "3"; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		String string = preferences.getString(ScheduleSelectorKey, "3");
		int dayNumber = Integer.valueOf(string);

		// Disabled notifications override the selected schedule
		return isNotificationDisabled() ? 0 : dayNumber;
	}

	public final long getLastUpdated() {
		return preferences.getLong(TipNotificationTimeKey, 0);
	}

	public final void setLastUpdated(long value) {
		preferences.setLong(TipNotificationTimeKey, value);
	}

	/**
	 * Removing the flag makes isNotificationDisabled return false, which turns notifications back
	 * on.
	 */
	public final void clearSchedule() {
		if (preferences.hasKey(NotificationScheduleKey)) {
			preferences.removePreference(NotificationScheduleKey);
		}
	}

	/**
	 * This ignores the on/off flag, so the summary shows the stored schedule even while
	 * notifications are turned off.
	 */
	public final String getScheduleSummary(Resources resources) {
		String selected = preferences.getString(ScheduleSelectorKey, "3");
		int scheduleDays = Integer.valueOf(selected);
		return getSummaryForDays(resources, scheduleDays);
	}

	/**
	 * 0 maps to the never summary; any value other than 0, 1, 3 and 7 falls back to the three-day
	 * summary, which matches the stored default.
	 */
	public static String getSummaryForDays(Resources resources, int schedule) {
		switch(schedule) {
			case 1:
				return resources.getString(R.string.tips_schedule_one_day_summary);
			case 3:
				return resources.getString(R.string.tips_schedule_three_days_summary);
			case 7:
				return resources.getString(R.string.tips_schedule_seven_days_summary);
			case 0:
				return resources.getString(R.string.tips_schedule_never_summary);
			default:
				return resources.getString(R.string.tips_schedule_three_days_summary);
		}
	}

}
