/*
 * Shows and maintains the backup content-type switches, which are stored as "pref_backup*"
 * booleans in the default shared preferences. In wizard mode onCreate only inflates the screen.
 * Otherwise it first forces off every type that lacks permission or root support, then rebuilds
 * the screen. While resumed, it listens for changes: switching on a type whose permission is
 * missing triggers a permission request, and if that returns false the switch is reverted and a
 * dialog is shown. Five types (APKs, accounts, Bluetooth, Wi-Fi settings, locale) count only when
 * the superuser_features resource is true and ShellExecutor.isRoot() holds.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.gardania.mediaextractor.AppPreferences;
import com.gardania.mediaextractor.utils.BackupDirUtils;
import com.gardania.mediaextractor.utils.ShellExecutor;

import java.util.ArrayList;

/**
 * Preference screen whose switches are kept consistent with granted permissions, both when the
 * screen is built and each time a switch changes.
 */
public class BackupPreferencesFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set once onResume has cleared the list's padding and divider, so that work runs only once
	 * for this instance; it is never reset here.
	 */
	public boolean paddingApplied;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be set before onCreate runs. A missing "wizard" key reads as false and
		// takes the refresh path.
		if (getArguments().getBoolean("wizard")) {
			setupPreferences();
		} else {
			// Both branches end with the screen inflated, because refreshBackupState rebuilds it
			// through reloadPreferences.
			refreshBackupState();
		}
	}

	/**
	 * Returns true as soon as any switch counts as on. An unset key defaults to true for every
	 * type except bookmarks, so with nothing stored the result is true. Documents count only when
	 * BackupDirUtils reports support. The five root types count only if their switch,
	 * superuser_features and ShellExecutor.isRoot() are all true; short-circuiting means isRoot()
	 * is called only when the switch and the resource are true.
	 */
	static boolean hasAnyBackupEnabled(Context ctx) {
		boolean enabled = false;
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		boolean superuser = ctx.getResources().getBoolean(
				R.bool.superuser_features);
		// Example: every stored switch is false except pref_backupAPKs, and the device is not
		// rooted; the APK term fails on isRoot(), so the result is false.
		enabled = sharedPrefs.getBoolean("pref_backupContacts", true)
				|| sharedPrefs.getBoolean("pref_backupCalendar", true)
				|| sharedPrefs.getBoolean("pref_backupCallLog", true)
				|| sharedPrefs.getBoolean("pref_backupSMS", true)
				|| sharedPrefs.getBoolean("pref_backupMMS", true)
				|| sharedPrefs.getBoolean("pref_backupBookmarks", false)
				|| sharedPrefs.getBoolean("pref_backupPictures", true)
				|| sharedPrefs.getBoolean("pref_backupVideos", true)
				|| (sharedPrefs.getBoolean("pref_backupDocuments", true) && BackupDirUtils
						.isDocumentsSupported())
				|| sharedPrefs.getBoolean("pref_backupMusic", true)
				|| (sharedPrefs.getBoolean("pref_backupAPKs", true)
						&& superuser && ShellExecutor.isRoot())
				|| (sharedPrefs.getBoolean("pref_backupAccounts", true)
						&& superuser && ShellExecutor.isRoot())
				|| (sharedPrefs.getBoolean("pref_backupBluetooth", true)
						&& superuser && ShellExecutor.isRoot())
				|| (sharedPrefs.getBoolean("pref_backupWifiSettings", true)
						&& superuser && ShellExecutor.isRoot())
				|| (sharedPrefs.getBoolean("pref_backupLocale", true)
						&& superuser && ShellExecutor.isRoot())
				|| sharedPrefs.getBoolean("pref_backupWallpaper", true);

		return enabled;
	}

	/**
	 * Builds a "Turned off" message listing the enabled content types that
	 * cannot be backed up, and switches their preferences off as a side
	 * effect.
	 * 
	 * @return message string, empty if nothing was turned off
	 */
	public static String buildTurnedOffMessage(
			AppPreferences backupPreferences, Context ctx) {
		// Labels are accumulated here, and the heading is prepended only at the end.
		String turnedOffMessage = "";
		String hl_turned_off = ctx.getString(R.string.hl_turned_off) + " ";
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// All forced-off writes go into this single editor, so they are stored together by the one
		// commit at the end.
		SharedPreferences.Editor editor = sharedPrefs.edit();

		boolean superuser = ctx.getResources().getBoolean(
				R.bool.superuser_features);
		// Each block follows the same pattern. If the permission is missing, the label is listed
		// only when the switch is currently on (unset counts as on), but false is written either
		// way. Example: Contacts and SMS are both on and both lack permission, so the result is
		// the turned-off heading, then the Contacts label, ", ", and the SMS label.
		if (!backupPreferences.hasPermission(FileType.CONTACTS)) {
			if (sharedPrefs.getBoolean("pref_backupContacts", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Contacts);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Contacts);
				}
			}
			editor.putBoolean("pref_backupContacts", false);
		}
		if (!backupPreferences.hasPermission(FileType.EVENTS)) {
			if (sharedPrefs.getBoolean("pref_backupCalendar", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Calendar);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Calendar);
				}
			}
			editor.putBoolean("pref_backupCalendar", false);
		}
		if (!backupPreferences.hasPermission(FileType.CALLOG)) {
			if (sharedPrefs.getBoolean("pref_backupCallLog", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_CallLog);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_CallLog);
				}
			}
			editor.putBoolean("pref_backupCallLog", false);
		}
		if (!backupPreferences.hasPermission(FileType.SMS)) {
			if (sharedPrefs.getBoolean("pref_backupSMS", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_SMS);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_SMS);
				}
			}
			editor.putBoolean("pref_backupSMS", false);
		}
		if (!backupPreferences.hasPermission(FileType.MMS)) {
			if (sharedPrefs.getBoolean("pref_backupMMS", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_MMS);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_MMS);
				}
			}
			editor.putBoolean("pref_backupMMS", false);
		}
		if (!backupPreferences.hasPermission(FileType.WALLPAPER)) {
			if (sharedPrefs.getBoolean("pref_backupWallpaper", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Wallpaper);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Wallpaper);
				}
			}
			editor.putBoolean("pref_backupWallpaper", false);
		}
		if (!backupPreferences.hasPermission(FileType.PHOTO)) {
			if (sharedPrefs.getBoolean("pref_backupPictures", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Pictures);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Pictures);
				}
			}
			editor.putBoolean("pref_backupPictures", false);
		}
		if (!backupPreferences.hasPermission(FileType.MUSIC)) {
			if (sharedPrefs.getBoolean("pref_backupMusic", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Music);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Music);
				}
			}
			editor.putBoolean("pref_backupMusic", false);
		}
		if (!backupPreferences.hasPermission(FileType.VIDEO)) {
			if (sharedPrefs.getBoolean("pref_backupVideos", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Videos);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Videos);
				}
			}
			editor.putBoolean("pref_backupVideos", false);
		}
		if (!backupPreferences.hasPermission(FileType.DOCUMENT)) {
			if (sharedPrefs.getBoolean("pref_backupDocuments", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Documents);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Documents);
				}
			}
			editor.putBoolean("pref_backupDocuments", false);
		}

		// Root types are also forced off when superuser features are disabled or the device is not
		// rooted, so on a non-rooted device all five are written false on every call.
		if (!backupPreferences.hasPermission(FileType.APK) || !superuser
				|| !ShellExecutor.isRoot()) {
			if (sharedPrefs.getBoolean("pref_backupAPKs", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_APKs);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_APKs);
				}
			}
			editor.putBoolean("pref_backupAPKs", false);
		}

		if (!backupPreferences.hasPermission(FileType.ACCOUNTS) || !superuser
				|| !ShellExecutor.isRoot()) {
			if (sharedPrefs.getBoolean("pref_backupAccounts", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Accounts);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Accounts);
				}
			}
			editor.putBoolean("pref_backupAccounts", false);
		}

		if (!backupPreferences.hasPermission(FileType.BLUETOOTH) || !superuser
				|| !ShellExecutor.isRoot()) {
			if (sharedPrefs.getBoolean("pref_backupBluetooth", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx
							.getString(R.string.hl_pref_Bluetooth);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx
							.getString(R.string.hl_pref_Bluetooth);
				}
			}
			editor.putBoolean("pref_backupBluetooth", false);
		}

		if (!backupPreferences.hasPermission(FileType.WIFI_SETTINGS) || !superuser
				|| !ShellExecutor.isRoot()) {
			if (sharedPrefs.getBoolean("pref_backupWifiSettings", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx
							.getString(R.string.hl_pref_WifiSettings);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx
							.getString(R.string.hl_pref_WifiSettings);
				}
			}
			editor.putBoolean("pref_backupWifiSettings", false);
		}

		if (!backupPreferences.hasPermission(FileType.LOCALE) || !superuser
				|| !ShellExecutor.isRoot()) {
			if (sharedPrefs.getBoolean("pref_backupLocale", true)) {
				if (turnedOffMessage.isEmpty()) {
					turnedOffMessage += ctx.getString(R.string.hl_pref_Locale);
				} else {
					turnedOffMessage += ", ";
					turnedOffMessage += ctx.getString(R.string.hl_pref_Locale);
				}
			}
			editor.putBoolean("pref_backupLocale", false);
		}

		// The commit happens before the return, so callers see the switches already updated.
		// Because the same preferences are written, a listener registered on them is notified of
		// each value that changed.
		editor.commit();
		// An empty return means no switch that was on had to be turned off. Types that were
		// already off are rewritten as false but never listed.
		if (!turnedOffMessage.isEmpty()) {
			turnedOffMessage = hl_turned_off + turnedOffMessage;
		}
		return turnedOffMessage;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		"in onSharedPreferenceChanged key is ".concat(key); //$NON-NLS-1$
		AppPreferences backupPreferences = AppPreferences.getInstance(getActivity());
		// Holds at most one type, because the key names checked below are all distinct.
		ArrayList<FileType> fileTypes = new ArrayList<FileType>();
		// A type is added only when the changed switch is now on and its permission is missing.
		// Bookmarks and the five root types are not checked here.
		if (key.equalsIgnoreCase("pref_backupContacts")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.CONTACTS)) {
			fileTypes.add(FileType.CONTACTS);
		}
		if (key.equalsIgnoreCase("pref_backupCalendar")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.EVENTS)) {
			fileTypes.add(FileType.EVENTS);
		}
		if (key.equalsIgnoreCase("pref_backupCallLog")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.CALLOG)) {
			fileTypes.add(FileType.CALLOG);
		}
		if (key.equalsIgnoreCase("pref_backupSMS")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.SMS)) {
			fileTypes.add(FileType.SMS);
		}
		if (key.equalsIgnoreCase("pref_backupMMS")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.MMS)) {
			fileTypes.add(FileType.MMS);
		}
		if (key.equalsIgnoreCase("pref_backupWallpaper")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.WALLPAPER)) {
			fileTypes.add(FileType.WALLPAPER);
		}
		if (key.equalsIgnoreCase("pref_backupPictures")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.PHOTO)) {
			fileTypes.add(FileType.PHOTO);
		}
		if (key.equalsIgnoreCase("pref_backupMusic")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.MUSIC)) {
			fileTypes.add(FileType.MUSIC);
		}
		if (key.equalsIgnoreCase("pref_backupVideos")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.VIDEO)) {
			fileTypes.add(FileType.VIDEO);
		}
		if (key.equalsIgnoreCase("pref_backupDocuments")
				&& sharedPreferences.getBoolean(key, true)
				&& !backupPreferences.hasPermission(FileType.DOCUMENT)) {
			fileTypes.add(FileType.DOCUMENT);
		}

		// Short-circuiting means requestPermissions is called only when a type was collected. A
		// false result reverts the switch.
		if (!fileTypes.isEmpty()
				&& !AppPreferences.requestPermissions(getActivity(), fileTypes)) {
			// Committing false notifies this listener again for the same key. That second pass
			// reads false, collects nothing and stops, so there is no loop.
			sharedPreferences.edit().putBoolean(key, false).commit();

			// The dialog cannot be cancelled by back or an outside tap; only the OK button closes
			// it.
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.hl_allow_access_go_to_settings)
					.setTitle(R.string.hl_allow_access)
					.setCancelable(false)
					.setPositiveButton(R.string.hl_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).show();

		}
	}

	/**
	 * Applies the permission and root rules to the stored switches, then rebuilds the screen so it
	 * shows the corrected values.
	 */
	public void refreshBackupState() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		sharedPrefs.edit();

		AppPreferences backupPreferences = AppPreferences
				.getInstance(getActivity());
		// The returned message is discarded; this call is made for its side effect of writing
		// unavailable types as false.
		buildTurnedOffMessage(backupPreferences, getActivity());

		reloadPreferences();
	}

	/**
	 * Inflates the switches, then removes the ones this device cannot support. The conditions
	 * match the ones buildTurnedOffMessage uses to force types off.
	 */
	private void setupPreferences() {
		addPreferencesFromResource(R.xml.hl_content_type_prefs);

		findPreference("pref_backupContacts");

		// The Documents switch is hidden under the same support check that hasAnyBackupEnabled
		// applies.
		if (!BackupDirUtils.isDocumentsSupported()) {
			getPreferenceScreen().removePreference(
					findPreference("pref_backupDocuments"));
		}

		boolean superuser = getResources().getBoolean(
				R.bool.superuser_features);
		// The root-only switches are removed only when they exist in the inflated screen.
		if (!superuser || !ShellExecutor.isRoot()) {
			Preference pref = findPreference("pref_backupAPKs");
			if (pref != null) {
				getPreferenceScreen().removePreference(pref);
			}

			pref = findPreference("pref_backupAccounts");
			if (pref != null) {
				getPreferenceScreen().removePreference(pref);
			}

			pref = findPreference("pref_backupBluetooth");
			if (pref != null) {
				getPreferenceScreen().removePreference(pref);
			}

			pref = findPreference("pref_backupWifiSettings");
			if (pref != null) {
				getPreferenceScreen().removePreference(pref);
			}

			pref = findPreference("pref_backupLocale");
			if (pref != null) {
				getPreferenceScreen().removePreference(pref);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means changes are handled only while the
		// fragment is in the foreground.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// If the view does not exist yet, the flag stays false and the adjustment is retried on
		// the next resume.
		if (!paddingApplied) {
			View view = getView();
			if (view != null) {
				// android.R.id.list is the ListView that PreferenceFragment uses to show the
				// preferences.
				ListView listView = (ListView) view
						.findViewById(android.R.id.list);
				listView.setPadding(0, 0, 0, 0);
				listView.setDividerHeight(0);
				paddingApplied = true;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * The current screen is cleared first, because addPreferencesFromResource adds to any existing
	 * screen. Without this, items would be duplicated and previously removed switches could
	 * reappear alongside them.
	 */
	private void reloadPreferences() {
		setPreferenceScreen(null);
		setupPreferences();
	}
}
