package com.jalrorio.mobilemagnet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.PhoneType;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MobileMagnet plugin
 */
public class HLMobileMagnetPlugin 
{
	public static final String 	INSUFFICIENT_SPACE_INTENT = "com.jalrorio.mobilemagnet.intent.action.INSUFFICIENTSPACE";
	public static final String 	AUTO_BACKUP_CHANGED_INTENT = "com.jalrorio.mobilemagnet.intent.action.AUTOBACKUPCHANGED";
	
	public static final String 	BACKUP_NOTIFICATION_INTENT = "com.jalrorio.mobilemagnet.intent.action.BACKUPNOTIFICATION";
	
	public static final String 	RESTORE_NOTIFICATION_INTENT = "com.jalrorio.mobilemagnet.intent.action.RESTORENOTIFICATION";

	/**
	 * Backup/restore activity states.
	 */
	protected static MainActivity.ActivityState state = MainActivity.ActivityState.Idle;
	
	/**
	 * Library version
	 */
	public String GetLibraryFile(){
    	return "2.1.120";
    }

	/**
	 * Content types that can be backed up.
	 */
	public enum HLFileType {

		UNKNOWN (0),
        MUSIC (1),
        PHOTO (2),
        VIDEO (3),
        DOCUMENT (4),
        CONTACTS (5),
        EVENTS (6),
        SMS (7),
        MMS (8),
        CALLOG (9),
        UNUSED1 (10),
        UNUSED2 (11),
        WALLPAPER (12),
        UNUSED3 (13),
        UNUSED4 (14),
        UNUSED5 (15),
        UNUSED6 (21),
        UNUSED7 (22),
        UNUSED8 (23),
        UNUSED9 (24),
        UNUSED10 (25),
        UNUSED11 (26),
        UNUSED12 (27),
        UNUSED13 (28),
        UNUSED14 (29),
        UNUSED15 (30),
        OTHER (999);
	     
	    private final int value;
	    HLFileType(int value){
	        this.value=value;
	    }

	    public final int getFileTypeValue(){
	        return this.value;
	    }

	    /**
		 * Returns the enum that matches the given integer value.
		 * @param i
		 *            an enum value
		 * @return the enum constant with that value
		 */
		public static HLFileType fromInt(final int i) {
			for( final HLFileType val : HLFileType.values() ) {
				if( val.getFileTypeValue() == i ) {
					return val;
				}
			}
			return HLFileType.UNKNOWN;
		}
	};
	
	//enumeration backupEvents
	/**
	 * Events that occurred as a result of backup or backup scheduler.
	 */
	public enum HLBackupEvent {
		UNKNOWN (0),
		BackupManual (1),
		BackupSchedule (2),
		BackupRestart (3),
		BackupStoppedByUser (4),
		BackupComplete (5),
		BackupStoppedNetworkFailure (6),
		BackupStoppedWifiToLTE (7),
		BackupCompleteQuotaExceeded (8),
		BackupNotStartedNoWifi (9),
		BackupNotStartedNotCharging (10),
		BackupNotStartedNoInternet (11),
		BackupNotStartedDozeMode (12),
		BackupNotStartedPowerSavingMode (13),
		BackupEventInternal1 (14),
		BackupEventInternal2 (15),
		IOSBackupCompleteWithSomeFilesNotTransferredInsufficientInternalStorage (16),
		IOSBackupCompleteWithSomeFilesNotTransferredOther (17),
		IOSAppToBackgroundDuringBackup (18),
		IOSAppToForegroundDuringBackup (19),
		BackupCompleteWithFailures (20),
		BackupAuthenticationError (21),
		BackupNoLastBackup (22),
		BackupDeviceNotRegistered (23);

	    private final int value;
	    HLBackupEvent(int value){
	        this.value=value;
	    }

	    public final int getBackupEventValue(){
	        return this.value;
	    }
	    

	    /**
		 * Returns the enum that matches the given integer value.
		 * @param i an enum value
		 * @return the enum constant with that value
		 */
	    public static HLBackupEvent fromInt(final int i) {
			for( final HLBackupEvent val : HLBackupEvent.values() ) {
				if( val.getBackupEventValue() == i ) {
					return val;
				}
			}
			return HLBackupEvent.UNKNOWN;
		}
	};


	static protected String userIdKey = "UserID";
	static protected String deviceIdKey = "DeviceID";
	static protected String friendlyNameKey = "FriendlyName";
	static protected String quotaKey = "Quota";
	static protected String apiKeyKey = "APIKey";
	static protected String phoneNameKey = "PhoneName";
	static protected String phoneUuidKey = "PhoneUUID";

	private Context context;

	/**
	 * Constructor
	 * @param ctx - an Android Context object
	 */
	public HLMobileMagnetPlugin(Context ctx)
	{
		context = ctx;

		PreferenceManager.setDefaultValues(context, R.xml.hl_main_prefs, false);
		PreferenceManager.setDefaultValues(context, R.xml.hl_backup_schedule, false);

	}


    /**
     * Start or continue backup, depending on the state of the backup
     * @return 1 if the account is not configured, 0 otherwise
     */
	public int launchBackup(Activity callingActivity)
	{
		if( !isConfigured(callingActivity) ) return 1;
		
		Intent intent = null;
		//if a backup is in progress, open the status view
		if( MainActivity.isBackingUp() ){

			intent = new Intent(callingActivity, BackupProgressActivity.class);
			
		}else{
			//backup is not running... show login screen
			intent = new Intent(callingActivity, LoginProgressActivity.class);
			intent.putExtra("mode", "backup");
			intent.putExtra("startUpWizard", true);
		}
		
		callingActivity.startActivity(intent);
		return 0;
	}
	
	/**
     * Start restore, or show the progress of a running backup or restore.
     * @return 1 if the account is not configured, 0 otherwise
     */
	public int launchRestore(Activity callingActivity)
	{
		if( !isConfigured(callingActivity) ) return 1;
		
		Intent intent = null;
		
		if( MainActivity.isBackingUp() ){
			//backup is in progress...
			intent = new Intent(callingActivity, BackupProgressActivity.class);
			
		}else if( MainActivity.isRestoring() ){
			//restore is in progress
			intent = new Intent(callingActivity, RestoreProgressActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
		}else{
			
			//backup is not running... show login screen
			intent = new Intent(callingActivity, LoginProgressActivity.class);
			intent.putExtra("mode", "restore");
			intent.putExtra("startUpWizard", true);
		}
		
		callingActivity.startActivity(intent);
		return 0;
		
	}
	
	/**
     * Launch the settings menu. 
     * @return 1 if the account is not configured, 0 otherwise
     */
	public int launchSettings(Activity callingActivity)
	{
		
		if( !isConfigured(callingActivity) ) return 1;
		
		Intent intent = null;
		if ( MainActivity.isBackingUp() ) {
			
			intent = new Intent(callingActivity, BackupProgressActivity.class);
			
		} else {
							
			intent = new Intent(callingActivity, LoginProgressActivity.class);
			intent.putExtra("mode", "settings");
			intent.putExtra("startUpWizard", true);
		}
		
		callingActivity.startActivity(intent);
		return 0;
		
	}


    /**
     * The account is activated by storing the credentials.
     * @param userName - The userName
     * @param deviceId - The device ID
     * @param userQuotaGb - The account quota for the device
     * @param apiKey - the API key
     * @param isProduction - whether the production environment is used
     * @return false if the account was already initialised, true otherwise
     */
	public boolean InitialiseBackupBucket(String userName, String deviceId, double userQuotaGb, String apiKey, boolean isProduction) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
		
		
		editor.putBoolean("production", isProduction);
		editor.commit();
	
		// initMagnet needs to know what type it is
		if (MainActivity.magnet == null) {
			MagnetType mMagnetType = MagnetType.AMAZON_S3; 
			editor.putInt("pref_magnetType", mMagnetType.getMediaTypeValue());
			editor.commit();
			MainActivity.magnetType = mMagnetType;
		}

		// initMagnet runs before the user check, so the production flag and magnet type written
		// above are stored even when this call returns false for an already initialised account.
		MainActivity.initMagnet(context);
		
		String usr = MediaMagnet.GetKeyValue(db, userIdKey);
		// Only the user ID is tested, so a partially stored account with a user ID but no device
		// ID or quota is still reported as already initialised and is not rewritten.
		if (!usr.isEmpty())
			return false;   //already inited
		
		// The user name is written twice: once under a key prefixed with the magnet type name, and
		// once under the generic user ID key that isConfigured and the other getters read.
		MediaMagnet.PutEncryptedKeyValue(db, MainActivity.magnetType.toString() + "_username", userName);
		new StringBuilder("set key " + MainActivity.magnetType.toString() + "_username" + " to " + userName);
		
		MediaMagnet.PutEncryptedKeyValue(db, userIdKey, userName);
		MediaMagnet.PutEncryptedKeyValue(db, deviceIdKey, deviceId);
		// The quota is stored as the decimal text of the double, so 5 GB is saved as "5.0", and
		// GetQuotaLimit parses it back with Double.parseDouble.
		MediaMagnet.PutEncryptedKeyValue(db, quotaKey, "" + userQuotaGb);
		editor.putFloat("userPlan", (float)userQuotaGb);
		editor.commit();
		
		MediaMagnet.PutEncryptedKeyValue(db, apiKeyKey, apiKey);
		
		//Register the device off the calling thread
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				MainActivity.registerDevice(context);
			}
		};
		
		Thread thread = new Thread(runnable);  
		thread.start();
		
		// The database instance is released here on the success path; the early return for an
		// already initialised account leaves it unreleased.
		MediaMagnet.releaseDatabaseInstance(db);
		
		return true;
		
	}


    /**
     * Check configuration to make sure the user name, device id and quota 
     * used to identify the device have all been set. If they haven't, 
     * the backup account is not configured yet.
     * @param callingActivity - The calling activity
     * @return boolean
     */
    private boolean isConfigured(Activity callingActivity){
		
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
		try {
			String strUserId = MediaMagnet.GetKeyValue(db, userIdKey);
			String strDeviceId = MediaMagnet.GetKeyValue(db, deviceIdKey);
			String strQuota = MediaMagnet.GetKeyValue(db, quotaKey);
			// All three values must be non-empty; a blank quota alone makes the account count as
			// not configured and makes every launch method return 1.
			if( strUserId.isEmpty() || 
				strDeviceId.isEmpty() ||
				strQuota.isEmpty() ){
				
				return false;
				
			}	
		} catch (Exception e) {
			// Any failure while reading counts as not configured, and the instance is released
			// here because this path returns before the release at the end.
			e.printStackTrace();
			MediaMagnet.releaseDatabaseInstance(db);
			return false;
		}
		
		MediaMagnet.releaseDatabaseInstance(db);
		return true;
	}
	
    /**
     * Update the account's storage quota.
     * @param planQuota - amount in GBs
     * @return boolean indicating result of operation
     */
	public boolean UpdateQuotaLimit(double planQuota) {
		
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
		boolean res = MediaMagnet.PutEncryptedKeyValue(db, quotaKey, "" + planQuota);
		MediaMagnet.releaseDatabaseInstance(db);
		return res;
	}
	
    /**
     * Set the types of content that will be automatically backed up.
     * @param contentTypes - a list of content type and a value to set a type ON or OFF
     */
	public boolean SetContentToBackup(List<ContentTypeSettings> contentTypes) {

		// Settings are refused while a backup runs so that the running backup keeps the same
		// content types; an empty list is refused too, leaving the "setContentTypes" marker unset.
		if( MainActivity.isBackingUp() || contentTypes.size() == 0)
			return false;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		FileInfo.FileType ft;

		for (ContentTypeSettings ct : contentTypes){
			
			// The value is mapped through its integer code, so HLFileType and FileInfo.FileType
			// must use the same numbers for each type; any type not listed below is ignored
			// without error.
			ft = FileInfo.FileType.fromInt(ct.ContentType.getFileTypeValue());
			
			switch(ft){
				case PHOTO:{
					editor.putBoolean("pref_backupPictures", ct.setOn );
		           	break;
				}case VIDEO:{
					editor.putBoolean("pref_backupVideos", ct.setOn);
		           	break;
				}case MUSIC:{
					editor.putBoolean("pref_backupMusic", ct.setOn);
		           	break;
				}case DOCUMENT:{
					editor.putBoolean("pref_backupDocuments", ct.setOn);
			        break;
				}case WALLPAPER:{
					editor.putBoolean("pref_backupWallpaper", ct.setOn);
			        break;
				}
			    case CONTACTS:{
			    	editor.putBoolean("pref_backupContacts", ct.setOn);
			    	break;
			    }
			    case EVENTS:{
			    	editor.putBoolean("pref_backupCalendar", ct.setOn);
			    	break;
			    }
			    case SMS:{
			    	editor.putBoolean("pref_backupSMS", ct.setOn);
			    	break;
			    }
			    case MMS:{
			    	editor.putBoolean("pref_backupMMS", ct.setOn);
			    	break;
			    }
			    case CALLOG:{
			    	editor.putBoolean("pref_backupCallLog", ct.setOn);
			    	break;
			    }
				default:{
					break;
				}
			}
		}


		// The marker is set even when every entry fell to the default case and no content
		// preference changed.
		editor.putBoolean("setContentTypes", true);
		editor.commit();
		
		return true;
	}

    /**
     * Set backup to back up over wifi network only or over any active network
     * @param wifiOnly - set it to true to only allow backups over Wifi, false to back up over any network
     */
	public boolean SetBackupOnlyOnWIfi(boolean wifiOnly) {

		if( MainActivity.isBackingUp() )
			return false;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The default of true matches the assumed stored value when the preference has never been
		// written, so the first explicit call with true counts as no change.
		boolean previous = prefs.getBoolean("pref_overWifiOnly", true );
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("pref_overWifiOnly", wifiOnly );
		editor.commit();
		
		if( wifiOnly != previous ){
			if( !wifiOnly ){
				// Only the switch from wifi-only to any network clears the waiting flag, so a
				// backup held back for wifi may proceed; switching to wifi-only leaves the flag as
				// it is.
				ConnectivityBroadcastReceiver.mobileConnected = false;
			}
		}

		return true;
	}

    /**
     * Schedule backups to start automatically every day, every week or every month on a specified time.
     * @param frequency – the backup frequency (0-manual, 1-daily, 2-weekly, 3-monthly)
     * @param dayOfWeekOrDayOfMonth – the day of the week or of the month. Only used when backup frequency is weekly or monthly
     * @param hourOfDay – the hours part of the time using 24 hour format
     * @param minute - the minutes part of the time
     */
	public boolean SetScheduleBackup(int frequency, int dayOfWeekOrDayOfMonth, int hourOfDay, int minute) {

		if( MainActivity.isBackingUp() )
			return false;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();

		// An unknown frequency writes no schedule fields, yet the marker below is still set and
		// the alarm is still rescheduled from whatever schedule was already stored.
		switch(frequency){	//manual=0, daily=1, weekly=2, monthly=3
		case 0:{			//manual
			editor.putString("pref_scheduleType", "Manual" );
			break;
		}
		case 1:{			//daily
			// put some stuff that will get used by scheduler: "Manual", "Daily", "Weekly", "Monthly"
			editor.putString("pref_scheduleType", "Daily" );
			// The time is zero-padded to HH:mm, so 7 and 5 give "07:05"; hourOfDay is expected in
			// the 0 to 23 range.
			String timeString = String.format("%02d:%02d", hourOfDay, minute);
			editor.putString("pref_scheduleTime", timeString );
			break;
		}
		case 2:{		//weekly
			editor.putString("pref_scheduleType", "Weekly" );
			String dayString = BackupScheduleFragment.getWeekDayValue(context, dayOfWeekOrDayOfMonth);
			editor.putString("pref_scheduleWeekDay", dayString);
			String timeString = String.format("%02d:%02d", hourOfDay, minute);
			editor.putString("pref_scheduleTime", timeString );
			break;
		}
		case 3:{			//monthly
			editor.putString("pref_scheduleType", "Monthly" );
			// The day of the month is stored as plain text with no range check, so 31 is saved as
			// "31".
			editor.putString("pref_scheduleDay", "" + dayOfWeekOrDayOfMonth);
			String timeString = String.format("%02d:%02d", hourOfDay, minute);
			editor.putString("pref_scheduleTime", timeString );
			break;
		}
		}


		editor.putBoolean("setBackupSchedule", true);
		editor.commit();
		
		// The alarm is rescheduled only after commit, so nextRunTime reads the schedule just
		// written.
		long nextTime = BackupScheduleFragment.nextRunTime(context);
		MainActivity.scheduleAlarm(context, nextTime, 0L, false, false, false);
		
        return true;
	}

	
	//imports a last backup time when none has been recorded yet
	public boolean SetLastBackupDate(Date date){
		
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
		
		//check if once already set...
		String endDate = MediaMagnet.GetKeyValue(db, "backupEndDate");
		
		MediaMagnet.releaseDatabaseInstance(db);
		
		// The date is imported only when no backup end date has been recorded and the date is not
		// the epoch; once the app has finished a backup of its own, later calls return false.
		if( endDate.isEmpty() && date.getTime() != 0 ){
			//set setBackupEndDate
			new StringBuilder("called with date " + date );
			// A new backup progress object replaces the shared one, so this should not be called
			// while a backup or restore is running.
			MainActivity.backupService = new BackupProgress(MainActivity.magnet);
			MainActivity.backupPending = false;
			MainActivity.backupService.errorStatus = new ErrorStatus( ErrorStatus.ErrorCode.NoError, context.getString(R.string.hl_migrated_backup) );
			MainActivity.backupService.markStartDate();
			MainActivity.backupService.setEndDate(date);
			// Saving the state stores the end date that GetLastBackup reads back later.
			MainActivity.backupService.saveState(context);		//save the state in the DB
			return true;
		}else{
			new StringBuilder("not able to set the last backup date because " + (endDate.isEmpty() ? "bad date " + date : "backup done through the app already" ));
			return false;
		}
	}
	
	/**
	 * Get space used by type of content, read from the stored per-type statistics.
	 */
	public List<ContentConsumption> GetTotalSpaceUsedByType() {
		
		List<ContentConsumption> result = new ArrayList<ContentConsumption>();
	
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
		
		try{
			
			String[] values;
			double gbs;
			
			//get space used by photos
			String val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.PHOTO);
			if( !val.isEmpty() ){
				
				// Each stats value has the form "count,bytes"; for example "120,2147483648" gives
				// 120 files and 2147483648 bytes divided by GIGA_BYTE_UNIT.
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.PHOTO, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by videos
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.VIDEO);
			if( !val.isEmpty() ){
				
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.VIDEO, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by music
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.MUSIC);
			if( !val.isEmpty() ){
				
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.MUSIC, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by documents
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.DOCUMENT);
			if( !val.isEmpty() ){
				
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.DOCUMENT, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by contacts
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.CONTACTS);
			if( !val.isEmpty() ){
				
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.CONTACTS, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by events
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.EVENTS);
			if( !val.isEmpty() ){
				
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.EVENTS, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by sms
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.SMS);
			if( !val.isEmpty() ){
				
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.SMS, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by mms
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.MMS);
			if( !val.isEmpty() ){
				
				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.MMS, gbs, Integer.parseInt(values[0])));
			}
			
			//get space used by calllogs
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.CALLOG);
			if( !val.isEmpty() ){

				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.CALLOG, gbs, Integer.parseInt(values[0])));
			}
			
		   //get space used by wallpaper
			val = MediaMagnet.GetKeyValue(db, "Stats_" + FileInfo.FileType.WALLPAPER);
			if( !val.isEmpty() ){

				values = val.split(",");
				gbs = (Double.parseDouble(values[1])/BaseActivity.GIGA_BYTE_UNIT);
				result.add(new ContentConsumption(HLFileType.WALLPAPER, gbs, Integer.parseInt(values[0])));
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		MediaMagnet.releaseDatabaseInstance(db);
		return result;
	}
	

	/**
	 * Get the total space used by the account, cached in the preferences after the first query.
	 * @return - Total used.
	 * */
	public double GetTotalSpaceUsed() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		double totalUsed;

		// try getting it from prefs... this can turn out to be an expensive operation...
		if (!prefs.contains("userUsage")) {

			SharedPreferences.Editor editor = prefs.edit();

			MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
			String usr = MediaMagnet.GetKeyValue(db, userIdKey);
			MediaMagnet.releaseDatabaseInstance(db);
			// The method returns early before anything is cached, so a later call made after the
			// account is set up still queries the server.
			if (usr.isEmpty())
				return 0.0; // not inited

			// magnet has not been inited yet
			if (MainActivity.magnet == null) {
				MagnetType mMagnetType = MagnetType.AMAZON_S3;
				// The magnet type is written here but only committed together with the usage value
				// below.
				editor.putInt("pref_magnetType", mMagnetType.getMediaTypeValue());
				MainActivity.magnetType = mMagnetType;

				MainActivity.initMagnet(context);
			}
			totalUsed = MainActivity.magnet.hasData.GetTotalUsed();
			editor.putFloat("userUsage", (float) totalUsed);
			editor.commit();

			return totalUsed;

		} else {
			// read from prefs and avoid the expensive operation
			totalUsed = prefs.getFloat("userUsage", 0);
		}

		return totalUsed;
	}

    /**
     * Get the last backup Date and time
     * @return Date Object
     */
	public Date GetLastBackup() {
		
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
		// If parsing fails, the current time is returned instead of null, so a damaged stored date
		// looks like a backup that just finished.
		Date date = new Date();
		String endDate = "";
		
		try{
			//check if once already set...
			endDate = MediaMagnet.GetKeyValue(db, "backupEndDate");
			
			if( endDate.isEmpty() ){
				// This early return leaves the database instance unreleased.
				return null;
			}
			
			new StringBuilder("endDate is " + endDate);
			
			// The stored date must match this US-locale pattern, for example "03/07/24 9:05 PM";
			// it carries no time zone and is read in the device default zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy h:mm a", Locale.US);
			
			try {
				date = dateFormat.parse(endDate);
			} catch (ParseException e) {
				ContentTypeUtils.reportException(context, "Getting last backup date failed " + endDate, e);
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			ContentTypeUtils.reportException(context, "Getting last backup date failed " + endDate, e);
			e.printStackTrace();
		}
		
		MediaMagnet.releaseDatabaseInstance(db);
		return date;
	}

    /**
     * Get last backup event status
     * @return HLBackupEvent - returns the last backup event that occurred e.g. BackupStoppedNetworkFailure
     */
	public HLBackupEvent GetLastBackupStatusEvent() {

		// magnet has not been inited yet
		if (MainActivity.magnet == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			MagnetType mMagnetType = MagnetType.AMAZON_S3;
			editor.putInt("pref_magnetType", mMagnetType.getMediaTypeValue());
			editor.commit();
			MainActivity.magnetType = mMagnetType;
			MainActivity.initMagnet(context);
		}

		return BackupProgress.getLastBackupEvent(context);
	}

    /**
     * Get the next scheduled backup date and time
     * @return Date Object
     */
	public Date GetNextBackup() {
		
		long nextTime = BackupScheduleFragment.nextRunTime(context);

		// A result of 0 from the scheduler means no next run is scheduled, as with a manual
		// schedule, and is reported as null.
		if( nextTime == 0 )
			return null;
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(nextTime);
		Date nextDate = cal.getTime();
		return nextDate;
	}

    /**
     * Check if auto-backup is scheduled
     * @return boolean
     */
	public boolean GetAutoBackupSet() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String backupType = prefs.getString("pref_scheduleType", "Manual" );
		// Any schedule type other than "Manual", compared without regard to case, counts as
		// auto-backup; the default is Manual when the type was never set.
		return !backupType.equalsIgnoreCase("Manual");
	}

    /**
     * Get the set of types that can be auto backed up - check settings
     * @return contentTypes
     */

	public List<ContentTypeSettings> GetContentToBackup() {

		List<ContentTypeSettings> contentTypes = new ArrayList<ContentTypeSettings>();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Every type defaults to on when its preference has never been written, and the order of
		// this list is fixed.
		contentTypes.add(new ContentTypeSettings(HLFileType.PHOTO, prefs.getBoolean("pref_backupPictures", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.VIDEO, prefs.getBoolean("pref_backupVideos", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.MUSIC, prefs.getBoolean("pref_backupMusic", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.DOCUMENT, prefs.getBoolean("pref_backupDocuments", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.CONTACTS, prefs.getBoolean("pref_backupContacts", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.EVENTS, prefs.getBoolean("pref_backupCalendar", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.SMS, prefs.getBoolean("pref_backupSMS", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.MMS, prefs.getBoolean("pref_backupMMS", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.CALLOG, prefs.getBoolean("pref_backupCallLog", true)));
		contentTypes.add(new ContentTypeSettings(HLFileType.WALLPAPER, prefs.getBoolean("pref_backupWallpaper", true)));
		
		return contentTypes;
	}

    /**
     * Get the setting that determines if backup is over Wifi only or over any network
     * @return boolean
     */
	public boolean GetBackupOnlyOnWIfi() {

		return BackupScheduleFragment.getOverWifiOnly(context);
	}

    /**
     * Get the storage quota the user has 
     * @return double
     */
	public double GetQuotaLimit() {

		MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
		// The value -1 is returned when the stored quota cannot be parsed, while 0 means no quota
		// has been stored.
		double quota = -1;
		
		try {
			String strQuota = MediaMagnet.GetKeyValue(db, quotaKey);
			if( strQuota.isEmpty() ){
				
				// This early return leaves the database instance unreleased.
				return 0;
				
			}else{
				
				try{
					quota = Double.parseDouble(strQuota);
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		MediaMagnet.releaseDatabaseInstance(db);
		return quota;
	}

    /**
     * Is restore running? 
     * @return boolean
     */
	public boolean IsRestoreRunning() {

		return MainActivity.isRestoring();
	}
	
	public boolean SetFriendlyName(String friendlyName)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		
		// magnet has not been inited yet
		if (MainActivity.magnet == null) {
			MagnetType mMagnetType = MagnetType.AMAZON_S3;
			editor.putInt("pref_magnetType", mMagnetType.getMediaTypeValue());
			editor.commit();
			MainActivity.magnetType = mMagnetType;
			MainActivity.initMagnet(context);
		}

		// The old name is read before it is overwritten below, so that a change can be detected.
		String oldPhoneName = prefs.getString("prefPhonename", "");
		boolean sync = false;
		if (MainActivity.magnet.hasData != null) {
			
			//friendly name is stored in the settings 
		    //If it is same, no need to call SetFriendlyName
			
			editor.putString("prefPhonename", friendlyName);
			editor.commit();
			
			// The server is called only when the device is registered and the name has changed, or
			// when the last attempt to update it did not succeed.
			if( MainActivity.isRegistered(context) && 
					( !oldPhoneName.equals(friendlyName) || !prefs.getBoolean("friendlyNameUpToDate", false) ) ){

				int rc = MainActivity.magnet.hasData.SetFriendlyName(friendlyName);
				
				// A resource-already-exists reply counts as success, so sending the same name
				// again does not leave the name marked as out of date.
				if( rc == ErrorStatus.ErrorCode.NoError.getCode() ||
						rc == ErrorStatus.ErrorCode.ResourceAlreadyExists.getCode() ){
					editor.putBoolean("friendlyNameUpToDate", true );
					sync = true;
				}else{
					editor.putBoolean("friendlyNameUpToDate", false );
				}
				editor.commit();
			}

			// The upload phone is only replaced when one with a non-empty name already exists; it
			// then receives the new name and keeps its folder (the account server's device folder).
			if (!"".equals(MainActivity.magnet.GetUploadPhone().phoneName)) {
				MagnetPhoneInfo pi = new MagnetPhoneInfo(friendlyName, PhoneType.ANDROID);
				pi.folderuuid = MainActivity.magnet.GetUploadPhone().folderuuid;
				MainActivity.magnet.SetUploadPhone(pi);
			}
		}
		// The result is true only when the server accepted the name on this call; a name saved
		// only locally returns false.
		return sync;
	}
}
