/*
 * Shows the backup schedule settings and computes schedule times from the same default shared
 * preferences. The static helpers read pref_scheduleType (Manual, Daily, Weekly or Monthly)
 * together with the time, week-day and month-day keys. From these they derive the next or previous
 * run in epoch milliseconds, a readable summary, or a 12- or 24-hour time label. The fragment
 * inflates the preference screen and shows only the sub-preferences that fit the chosen type.
 * While resumed, it listens for preference changes so it can refresh summaries and send a local
 * broadcast when scheduling switches between manual and automatic.
 */
package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

public class BackupScheduleFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Held in fields because updatePreferenceState removes these from the screen, and from then on
	 * they can only be added back through these references.
	 */
	private Preference timePreference = null;
	private Preference weekDayPreference = null;
	private Preference dayPreference = null;
    /**
     * Last known automatic/manual state, compared in onSharedPreferenceChanged so the broadcast
     * goes out only on a switch and not on every edit.
     */
    private boolean autoBackupEnabled = true;


	/**
	 * Returns 0 for Manual; otherwise returns the next run in epoch milliseconds, no earlier than
	 * one minute from now. A calendar set to the current time is moved onto the chosen day and
	 * hours:minutes, then pushed one day, week or month ahead if that lands before the threshold.
	 * Example: Daily at 02:00 called at 10:00 gives today 02:00, which is past, so the result is
	 * tomorrow 02:00. Seconds and milliseconds keep their current values, since only hour and
	 * minute are set.
	 */
	public static long nextRunTime(Context context) {
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);

		String scheduleType = prefs.getString("pref_scheduleType", "Manual");

		// A stored type other than the four known names matches no branch, and the method returns
		// the current time unchanged.
		if ( scheduleType.equalsIgnoreCase("Manual")) {
			return 0;
		}

		// Evaluate next run time
		Calendar cal = Calendar.getInstance();
       	
		cal.setTimeInMillis(System.currentTimeMillis());

		// backup must start at least one minute from now
		long now  = cal.getTimeInMillis() +  60 * 1000; 

		if ( scheduleType.equalsIgnoreCase("Daily") ) {
			String time = prefs.getString("pref_scheduleTime", "00:00");

			// Expects the stored time as hours:minutes; a value without a colon throws
			// ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
			String[] strTime = time.split("\\:");
			cal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(strTime[0]));
			cal.set(Calendar.MINUTE,  Integer.parseInt(strTime[1]));

			// backup must start at least one minute from now
			long dt = cal.getTimeInMillis();
			// Comparing with now rather than the real current time means a slot less than a minute
			// away is also pushed to the next day.
			if (dt < now) {

				cal.add(Calendar.DAY_OF_YEAR,  1);
			}
		}
		else if ( scheduleType.equalsIgnoreCase("Weekly")) {
			String day = prefs.getString("pref_scheduleWeekDay", "Sunday");

			// determine which day of the week this is
			int weekDayNumber = weekDayNumber(day);
			// DAY_OF_WEEK moves within the week that contains today, as bounded by the locale's
			// first day of week, so the result can fall earlier than today. Example: with
			// Sunday-first weeks, Sunday chosen on a Wednesday lands on the past Sunday, and the
			// check below moves it to the coming one.
			cal.set(Calendar.DAY_OF_WEEK, weekDayNumber);
			String time = prefs.getString("pref_scheduleTime", "00:00");

			String[] strTime = time.split("\\:");
			cal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(strTime[0]));
			cal.set(Calendar.MINUTE,  Integer.parseInt(strTime[1]));

			long dt = cal.getTimeInMillis();
			if (dt < now) {
				// schedule for next week
				cal.add(Calendar.WEEK_OF_YEAR,  1);
			}
		}
		else if ( scheduleType.equalsIgnoreCase("Monthly")) {

			String day = prefs.getString("pref_scheduleDay", "1");

			// determine which day of the month this is
			int dayOfMonth = Integer.parseInt(day);
			// Calendar is lenient by default, so a day beyond the month's length rolls over, for
			// example 31 in April becomes 1 May.
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String time = prefs.getString("pref_scheduleTime", "00:00");

			String[] strTime = time.split("\\:");
			cal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(strTime[0]));
			cal.set(Calendar.MINUTE,  Integer.parseInt(strTime[1]));

			long dt = cal.getTimeInMillis();
			if (dt < now) {
				cal.add(Calendar.MONTH,  1);
			}
		}
		return cal.getTimeInMillis();
	}

	/**
	 * Counterpart of nextRunTime: returns 0 for Manual; otherwise it places the slot in the
	 * current day, week or month and steps back one unit when that slot is more than a minute
	 * ahead. Example: Daily at 23:00 called at 10:00 gives today 23:00, which is ahead, so the
	 * result is yesterday 23:00.
	 */
	public static long previousRunTime(Context context) {
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);

		String scheduleType = prefs.getString("pref_scheduleType", "Manual");

		if ( scheduleType.equalsIgnoreCase("Manual")) {
			return 0;
		}

		Calendar cal = Calendar.getInstance();
       	
		cal.setTimeInMillis(System.currentTimeMillis());

		// backup must start at least one minute from now
		long threshHold  = cal.getTimeInMillis() +  60 * 1000; 

		if ( scheduleType.equalsIgnoreCase("Daily") ) {
			String time = prefs.getString("pref_scheduleTime", "00:00");

			String[] strTime = time.split("\\:");
			cal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(strTime[0]));
			cal.set(Calendar.MINUTE,  Integer.parseInt(strTime[1]));

			long dt = cal.getTimeInMillis();
			// A slot within the coming minute counts as the previous run, the same slot
			// nextRunTime skips past, so the two methods never return the same time.
			if (dt > threshHold) {

				cal.add(Calendar.DAY_OF_YEAR,  -1);
			}
		}
		else if ( scheduleType.equalsIgnoreCase("Weekly")) {
			String day = prefs.getString("pref_scheduleWeekDay", "Sunday");

			// determine which day of the week this is
			int weekDayNumber = weekDayNumber(day);
			cal.set(Calendar.DAY_OF_WEEK, weekDayNumber);
			String time = prefs.getString("pref_scheduleTime", "00:00");

			String[] strTime = time.split("\\:");
			cal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(strTime[0]));
			cal.set(Calendar.MINUTE,  Integer.parseInt(strTime[1]));

			long dt = cal.getTimeInMillis();
			if (dt > threshHold) {
				
				cal.add(Calendar.WEEK_OF_YEAR,  -1);
			}
		}
		else if ( scheduleType.equalsIgnoreCase("Monthly")) {

			String day = prefs.getString("pref_scheduleDay", "1");

			// determine which day of the month this is
			int dayOfMonth = Integer.parseInt(day);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			String time = prefs.getString("pref_scheduleTime", "00:00");

			String[] strTime = time.split("\\:");
			cal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(strTime[0]));
			cal.set(Calendar.MINUTE,  Integer.parseInt(strTime[1]));

			long dt = cal.getTimeInMillis();

			if (dt > threshHold) {				
				cal.add(Calendar.MONTH,  -1);
			}
		}
		return cal.getTimeInMillis();
	}

	public static Boolean getOverWifiOnly(Context context) {

		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);

		// Defaults to true when the key was never written, so backups are limited to Wi-Fi unless
		// the user turns the option off.
		Boolean wifiOnly = prefs.getBoolean("pref_overWifiOnly", true);
		return wifiOnly;
	}


	public static Boolean getWhileChargingOnly(Context context) {
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);

		// Defaults to false, so charging is not required unless the user sets it.
		Boolean chargingOnly = prefs.getBoolean("pref_whileChargingOnly", false);
		return chargingOnly;
	}

	/**
	 * The framework recreates fragments through a public no-argument constructor.
	 */
	public BackupScheduleFragment() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preferences must be inflated before the findPreference lookups below can find
		// anything.
		addPreferencesFromResource(R.xml.hl_backup_schedule);

		timePreference = findPreference("pref_scheduleTime");
		weekDayPreference = findPreference("pref_scheduleWeekDay");
		dayPreference = findPreference("pref_scheduleDay");
        // Seeds the last known mode so that later change events broadcast only on a real switch.
        autoBackupEnabled = !((ListPreference) findPreference("pref_scheduleType")).getValue().equals("Manual");
		// Makes the screen match the stored type before the change listener is registered in
		// onResume.
		updatePreferenceState();
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		// Runs for every key, including time and day edits, so summaries are refreshed before the
		// mode-switch check.
		updatePreferenceState();
        boolean autoBackup = !((ListPreference) findPreference("pref_scheduleType")).getValue().equals("Manual");
        if(autoBackup!=autoBackupEnabled) {
            // Sent through LocalBroadcastManager, so only receivers registered in this process for
            // this action get it; the extra carries the new state.
            Intent intent = new Intent(
                    "com.jalrorio.mobilemagnet.intent.action.AUTOBACKUPCHANGED");
            intent.putExtra("autoBackup",autoBackup);
            LocalBroadcastManager.getInstance(
                    getActivity()).sendBroadcast(intent);
            // Updated after sending, so further edits within the same mode send nothing.
            autoBackupEnabled = autoBackup;
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so change callbacks arrive only while the
		// fragment is in the foreground.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);			

		// Kinda hackish thinks - trying to get rid of the top/bottom padding and dividers in the PrefeenceFragment
		if ( !listPadded ) {
			View view = getView();

			// The view may not exist yet; in that case the flag stays false and the adjustment is
			// tried again on a later resume.
			if ( view != null ) {
				// PreferenceFragment lists its items in the ListView with id android.R.id.list;
				// zero padding and zero divider height remove the default spacing.
				ListView theList = (ListView)view.findViewById(android.R.id.list);
				theList.setPadding(0,  0, 0, 0);
				theList.setDividerHeight(0);
				// Stops the styling from running again on later resumes of the same instance.
				listPadded = true;
				
			}
		}
	}

	@Override
	public void onPause() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	/**
	 * Starts false and is set once the list styling has been applied.
	 */
	public boolean listPadded;
	
	/**
	 * Shows only what the chosen type needs: Manual shows no sub-preference, Daily shows the time,
	 * Weekly the time and week day, and Monthly the time and month day. It runs after every
	 * preference change, so each branch both adds and removes to reach the right set, and
	 * refreshes the summaries it shows. It relies on onCreate having cached the three preferences.
	 */
	private void updatePreferenceState() {

		final ListPreference scheduleType = (ListPreference) findPreference("pref_scheduleType");
		String type = scheduleType.getValue();

		// The summary uses the displayed entry, not the stored value.
		scheduleType.setSummary(scheduleType.getEntry());

		PreferenceScreen prefScreen = getPreferenceScreen();

		if ( type.equalsIgnoreCase("Manual")) {
			prefScreen.removePreference(timePreference);
			prefScreen.removePreference(weekDayPreference);
			prefScreen.removePreference(dayPreference);
		}
		else if ( type.equalsIgnoreCase("Daily")) {
			// Shows the TimePreference's time string, formatted for the device's 12- or 24-hour
			// setting, as its summary.
			final TimePreference prefTime = (TimePreference) timePreference;
			prefTime.setSummary(formatTime(getActivity(), prefTime.getTime()));
			prefScreen.addPreference(timePreference);
			prefScreen.removePreference(weekDayPreference);
			prefScreen.removePreference(dayPreference);						
		}
		else if ( type.equalsIgnoreCase("Weekly")) {
			final TimePreference prefTime = (TimePreference) timePreference;
			prefTime.setSummary(formatTime(getActivity(),prefTime.getTime()));
			prefScreen.addPreference(timePreference);				

			ListPreference weekDay = (ListPreference) weekDayPreference;

			weekDay.setSummary(weekDay.getEntry());

			prefScreen.addPreference(weekDayPreference);
			prefScreen.removePreference(dayPreference);
			
		}
		else if ( type.equalsIgnoreCase("Monthly")) {
			final TimePreference prefTime = (TimePreference) timePreference;
			prefTime.setSummary(formatTime(getActivity(),prefTime.getTime()));
			prefScreen.addPreference(timePreference);				

			prefScreen.removePreference(weekDayPreference);

			ListPreference day = (ListPreference) dayPreference;
			day.setSummary(day.getEntry());

			prefScreen.addPreference(dayPreference);				
			
		}
	}

	// Maps the string week day names to calendar constants
	private static int weekDayNumber(String weekday) {

		if (weekday.equalsIgnoreCase("Sunday")) {
			return Calendar.SUNDAY;
		}
		else if (weekday.equalsIgnoreCase("Monday")) {
			return Calendar.MONDAY;
		}
		else if (weekday.equalsIgnoreCase("Tuesday")) {
			return Calendar.TUESDAY;
		}
		else if (weekday.equalsIgnoreCase("Wednesday")) {
			return Calendar.WEDNESDAY;
		}
		else if (weekday.equalsIgnoreCase("Thursday")) {
			return Calendar.THURSDAY;
		}
		else if (weekday.equalsIgnoreCase("Friday")) {
			return Calendar.FRIDAY;
		}
		else {
			// Any name not matched above, including an unknown one, maps to Saturday.
			return Calendar.SATURDAY;
		}
	}
	
    /**
     * Builds a readable schedule line from the stored preferences. Example: Weekly on Monday at
     * 14:30 on a 12-hour device gives the Weekly label, " on ", the Monday label, " at " and "2:30
     * PM". Manual gives only the no-schedule string. The joining words are fixed English text.
     */
    static String getScheduleSummary(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String scheduleType = prefs.getString("pref_scheduleType", "Manual");

        String summary;
        if (scheduleType.equalsIgnoreCase("Manual")) {
            summary =  context.getString(R.string.hl_no_schedule);
        } else {
            summary = getScheduleTypeLabel(context, prefs.getString("pref_scheduleType", "Manual"));
        }
        if (scheduleType.equalsIgnoreCase("Daily")) {
            summary += " at ";
            summary += formatTime(context, prefs.getString("pref_scheduleTime", "00:00"));
        } else if (scheduleType.equalsIgnoreCase("Monthly")) {
            summary += " ";
            summary += context.getString(R.string.hl_day_of_the_month);
            summary += " ";
            summary += getDayOfMonthLabel(context, prefs.getString("pref_scheduleDay", "1"));
            summary += " at ";
            summary += formatTime(context,prefs.getString("pref_scheduleTime", "00:00"));

        } else if (scheduleType.equalsIgnoreCase("Weekly")) {
            summary += " on ";
            summary += getWeekDayLabel(context, prefs.getString("pref_scheduleWeekDay", "Sunday"));
            summary += " at ";
            summary += formatTime(context, prefs.getString("pref_scheduleTime", "00:00"));
        }
        return summary;
    }

    /**
     * Finds the stored value in the values array and returns the label at the same index, so both
     * arrays must have the same length and order. Returns an empty string when no value matches.
     */
    static String getScheduleTypeLabel(Context context, String string) {

        CharSequence[] labels = context.getResources().getTextArray(R.array.pref_scheduleTypes_entries);
        CharSequence[] values = context.getResources().getTextArray(R.array.pref_scheduleTypes_entriesvalues);

        int valueCount = values.length;
        for (int i = 0; i < valueCount; i++) {
            if (values[i].equals(string)) {
                return (String) labels[i];
            }
        }
        return "";
    }

    /**
     * Same index lookup as getScheduleTypeLabel, applied to the week-day arrays.
     */
    static String getWeekDayLabel(Context context, String string) {

        CharSequence[] labels = context.getResources().getTextArray(R.array.pref_scheduleWeekDays_entries);
        CharSequence[] values = context.getResources().getTextArray(R.array.pref_scheduleWeekDays_entriesvalues);

        int valueCount = values.length;
        for (int i = 0; i < valueCount; i++) {
            if (values[i].equals(string)) {
                return (String) labels[i];
            }
        }
        return "";
    }

    static String getWeekDayValue(Context context, int index) {

        CharSequence[] values = context.getResources().getTextArray(R.array.pref_scheduleWeekDays_entriesvalues);
        // An index outside the values array throws ArrayIndexOutOfBoundsException.
        return (String) values[index];
    }

    /**
     * Same index lookup as getScheduleTypeLabel, applied to the month-day arrays.
     */
    static String getDayOfMonthLabel(Context context, String string) {

        CharSequence[] labels = context.getResources().getTextArray(R.array.pref_scheduleDays_entries);
        CharSequence[] values = context.getResources().getTextArray(R.array.pref_scheduleDays_entriesvalues);

        int valueCount = values.length;
        for (int i = 0; i < valueCount; i++) {
            if (values[i].equals(string)) {
                return (String) labels[i];
            }
        }
        return "";
    }

    /**
     * Returns the stored string unchanged on 24-hour devices; otherwise it maps hours onto 1 to 12
     * with AM or PM. Examples: "00:05" becomes "12:05 AM", "12:00" becomes "12:00 PM" and "17:30"
     * becomes "5:30 PM".
     */
    static String formatTime(Context context, String time) {
        String translatedTime = "";

        boolean is24 = DateFormat.is24HourFormat(context);

        if (is24) {
            return time;
        }
        String[] strTime = time.split("\\:");
        int hours = Integer.parseInt(strTime[0]);
        int minutes = Integer.parseInt(strTime[1]);

        boolean isPm = false;
        if (hours == 0) {
            hours = 12;
        } else if (hours == 12) {
            isPm = true;
        } else if (hours > 12) {
            hours = hours - 12;
            isPm = true;
        }

        String amPmString= "AM";
        if (isPm)
            amPmString = "PM";

        // %02d pads minutes to two digits; hours are not padded.
        translatedTime = String.format("%d:%02d %s",hours, minutes, amPmString);

        return translatedTime;
    }
}
