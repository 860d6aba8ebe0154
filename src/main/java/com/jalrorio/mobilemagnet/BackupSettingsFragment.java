/*
 * Shows the backup settings screen, keeps its schedule rows matched to the chosen schedule type,
 * and checks content-type switches and the Wi-Fi-only switch as they change. The screen is
 * inflated from an XML resource by loadPreferences. reloadPreferences discards and rebuilds it
 * whenever code writes a stored value back, so the widgets match storage.
 * onSharedPreferenceChanged is registered only between onResume and onPause. It turns a
 * content-type switch back off when access for that type is refused, and asks before allowing
 * mobile data. It also broadcasts locally when the schedule type moves to or from "Manual", then
 * refreshes which rows are shown.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.gardania.mediaextractor.AppPreferences;
import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.gardania.mediaextractor.utils.ShellExecutor;

import java.util.ArrayList;

public class BackupSettingsFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Captured right after each inflation, before updateScheduleVisibility can take them out of
	 * the schedule category, because a removed row can no longer be found by key and these
	 * references are the only way to add it back.
	 */
	private Preference timePref = null;
	private Preference weekDayPref = null;
	private Preference dayPref = null;

	/**
	 * Last values this fragment acted on; they are compared with storage so the mobile-data dialog
	 * and the auto-backup broadcast fire only on a real change, and both are re-read on every
	 * load.
	 */
	private boolean overWifiOnly = true;
	private boolean autoBackupEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// reset builds the turned-off message and then the whole screen, so the screen exists from
		// creation on.
		reset();
	}

	private void loadPreferences() {
		// Adds the resource's rows to the current screen; reloadPreferences sets the screen to
		// null first, so each call starts from a fresh hierarchy.
		addPreferencesFromResource(R.xml.hl_main_prefs);
		
		timePref = findPreference("pref_scheduleTime");
		weekDayPref = findPreference("pref_scheduleWeekDay");
		dayPref = findPreference("pref_scheduleDay");

		onAutoBackupUpdated();

		overWifiOnly = BackupScheduleFragment.getOverWifiOnly(getActivity());
		ListPreference autoBackupPref = (ListPreference) findPreference("pref_scheduleType");
		// Any schedule type other than the exact value "Manual" counts as automatic backup.
		autoBackupEnabled = !autoBackupPref.getValue().equals(
				"Manual");

		updateScheduleVisibility();
	}

	/**
	 * Empty here; loadPreferences calls it on every load.
	 */
	public void onAutoBackupUpdated() {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		AppPreferences perms = AppPreferences.getInstance(getActivity());

		// Types the changed switch needs access for; since each key matches one branch at most,
		// the list holds zero or one entry.
		ArrayList<FileType> requiues = new ArrayList<FileType>();

		if (key.equalsIgnoreCase("pref_backupContacts")) {
			// A missing value defaults to true, and only a switch that is on is checked, so
			// turning a type off never asks for access.
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.CONTACTS))
					requiues.add(FileType.CONTACTS);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupCalendar")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.EVENTS))
					requiues.add(FileType.EVENTS);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupCallLog")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.CALLOG))
					requiues.add(FileType.CALLOG);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupSMS")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.SMS))
					requiues.add(FileType.SMS);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupMMS")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.MMS))
					requiues.add(FileType.MMS);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupWallpaper")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.WALLPAPER))
					requiues.add(FileType.WALLPAPER);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupPictures")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.PHOTO))
					requiues.add(FileType.PHOTO);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupMusic")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.MUSIC))
					requiues.add(FileType.MUSIC);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupVideos")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.VIDEO))
					requiues.add(FileType.VIDEO);
			} 
		}
		if (key.equalsIgnoreCase("pref_backupDocuments")) {
			if (sharedPreferences.getBoolean(key, true)) {
				if (!perms.isAllowed(FileType.DOCUMENT))
					requiues.add(FileType.DOCUMENT);
			}
		}
		
		if(!requiues.isEmpty())
		{
			// On refusal the switch is stored as false and the screen rebuilt so the checkbox
			// shows it off. The commit fires this listener again for the same key, but that pass
			// reads false, adds nothing and shows no second dialog.
			if (!AppPreferences.checkPermissions(getActivity(), requiues)) {
				sharedPreferences.edit().putBoolean(key, false).commit();
				reloadPreferences();
				
				new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hl_allow_access_go_to_settings)
                .setTitle(R.string.hl_allow_access)
                .setCancelable(false)
                .setPositiveButton(R.string.hl_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                }).show();
				
			}
		}
		
		if(key.equalsIgnoreCase("pref_overWifiOnly")) {
			boolean prefValue = sharedPreferences.getBoolean(key, true);
			// Example: stored and field both true means nothing happens; unchecking gives false
			// against true, so the confirmation dialog opens.
			if(prefValue != overWifiOnly) {
				if(prefValue == false) {
					new AlertDialog.Builder(getActivity())
						.setMessage(R.string.hl_mobile_data_warning)
						.setTitle(R.string.hl_mobile_data_warning_title)
						.setCancelable(false)
						.setPositiveButton(R.string.hl_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int arg1) {
								// Accepting mobile data clears the receiver's static
								// mobileConnected flag and records false in the field, while
								// storage already holds false.
								ConnectivityBroadcastReceiver.mobileConnected = false;
								overWifiOnly = false;
								dlg.dismiss();
							}
						}).setNegativeButton(R.string.hl_popup_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dlg, int arg1) {
								// Cancel writes true back; the re-entered listener then sees true
								// equal to the unchanged field and does nothing more.
								sharedPreferences.edit().putBoolean(key, true).commit();
								reloadPreferences();
								dlg.dismiss();
							}
						}).show();
					// Returning here skips the schedule-type check and the row refresh for this
					// pass.
					return;
				} else {
					overWifiOnly = prefValue;
				}
			}
		}
		
		// Runs for every key. Example: Daily to Weekly sends nothing, while Daily to Manual
		// broadcasts autoBackup=false once and updates the field.
		ListPreference autoBackupPref = (ListPreference) findPreference("pref_scheduleType");
		boolean prefValue = !autoBackupPref.getValue().equals("Manual");
		
		if(prefValue != autoBackupEnabled) {
			Intent settingsIntent = new Intent("com.jalrorio.mobilemagnet.intent.action.AUTOBACKUPCHANGED");
			settingsIntent.putExtra("autoBackup", prefValue);
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(settingsIntent);
			autoBackupEnabled = prefValue;
		}

		updateScheduleVisibility();
	}

	public void onResume() {
		super.onResume();
		// Changes are heard only while the fragment is resumed.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	private void updateScheduleVisibility() {
		// update scheduler
		ListPreference autoBackupPref = (ListPreference) findPreference("pref_scheduleType");
		String type = autoBackupPref.getValue();
		// Shows the chosen entry's label as the summary.
		autoBackupPref.setSummary(autoBackupPref.getEntry());

		PreferenceScreen screen = getPreferenceScreen();
		PreferenceCategory catSchedule = (PreferenceCategory) screen
				.findPreference("pref_Schedule");

		// Each branch both adds and removes, so the category ends with only the rows for that
		// type: none for Manual, time for Daily, time and week day for Weekly, time and day of
		// month for Monthly. Any other value leaves the rows as they are.
		if (type.equalsIgnoreCase("Manual")) {
			catSchedule.removePreference(timePref);
			catSchedule.removePreference(weekDayPref);
			catSchedule.removePreference(dayPref);
		} else if (type.equalsIgnoreCase("Daily")) {
			TimePreference tp = (TimePreference) timePref;
			// The summary is set before the row is added back, so it shows the stored time at
			// once.
			tp.setSummary(BackupScheduleFragment.formatTime(getActivity(), tp.getTime()));
			catSchedule.addPreference(timePref);
			catSchedule.removePreference(weekDayPref);
			catSchedule.removePreference(dayPref);
		} else if (type.equalsIgnoreCase("Weekly")) {
			TimePreference tp = (TimePreference) timePref;
			tp.setSummary(BackupScheduleFragment.formatTime(getActivity(), tp.getTime()));
			catSchedule.addPreference(timePref);
			ListPreference lp = (ListPreference) weekDayPref;
			lp.setSummary(lp.getEntry());
			catSchedule.addPreference(weekDayPref);
			catSchedule.removePreference(dayPref);
		} else if (type.equalsIgnoreCase("Monthly")) {
			TimePreference tp = (TimePreference) timePref;
			tp.setSummary(BackupScheduleFragment.formatTime(getActivity(), tp.getTime()));
			catSchedule.addPreference(timePref);
			catSchedule.removePreference(weekDayPref);
			ListPreference lp = (ListPreference) dayPref;
			lp.setSummary(lp.getEntry());
			catSchedule.addPreference(dayPref);
		}

		PreferenceCategory catTypes = (PreferenceCategory) screen
				.findPreference("pref_ContentTypes");

		// The null check matters because this method runs again on each change without a rebuild,
		// and by then the row has already been removed.
		if (!BackupDirUtils.isAvailable()) {
			Preference docsPref = findPreference("pref_backupDocuments");
			if (docsPref != null)
				catTypes.removePreference(docsPref);
		}

		// Root-only rows stay only when the superuser_features resource flag is true and
		// ShellExecutor reports root; otherwise each is removed if still present.
		if(!getResources().getBoolean(R.bool.superuser_features) || !ShellExecutor.isRoot()) {
			Preference preference = findPreference("pref_backupAPKs");
			if(preference != null)
				catTypes.removePreference(preference);
			preference = findPreference("pref_backupAccounts");
			if(preference != null)
				catTypes.removePreference(preference);
			preference = findPreference("pref_backupBluetooth");
			if(preference != null)
				catTypes.removePreference(preference);
			preference = findPreference("pref_backupWifiSettings");
			if(preference != null)
				catTypes.removePreference(preference);
			preference = findPreference("pref_backupLocale");
			if(preference != null)
				catTypes.removePreference(preference);			
		}
	}

	public void reset() {
		BackupPreferencesFragment.buildTurnedOffMessage(AppPreferences.getInstance(getActivity()), getActivity());
		reloadPreferences();
	}

	private void reloadPreferences() {
		// Dropping the screen also brings back any rows removed earlier, so
		// updateScheduleVisibility decides from scratch after loadPreferences.
		setPreferenceScreen(null);
		loadPreferences();
	}
}
