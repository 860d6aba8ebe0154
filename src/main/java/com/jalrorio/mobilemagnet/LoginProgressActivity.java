/*
 * Signs the user in to the cloud service chosen by MainActivity.magnetType and then picks the next
 * screen. onCreate shows the service icon and, if the network is up, calls resumeLogin; otherwise
 * a retry dialog repeats until the network is back or the user closes it. For services with direct
 * login and a stored user name, resumeLogin runs LoginTask on a worker thread; for the rest it
 * calls InitAuthenticate after a short delay, and the attempt is completed in onActivityResult or
 * onResume. onUserAuthenticated passes the stored "startupStage" to loggedIn, which chooses
 * between the main screen, settings, phone name entry and content type setup. State is shared
 * through the static MainActivity.magnet, the default SharedPreferences keys "startupStage" and
 * "prefPhonename", and the magnet database.
 */
package com.jalrorio.mobilemagnet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.PhoneType;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MagnetType;
import com.jalrorio.mediamagnet.MediaMagnet;

public class LoginProgressActivity extends Activity {
	/**
	 * Set from the "startUpWizard" extra; in loggedIn it decides whether another screen is
	 * launched before this one finishes.
	 */
	private boolean startUpWizard = false;
	/**
	 * True only when the "switchUser" extra is set and the service type is ADrive; it stops
	 * resumeLogin from starting LoginTask automatically.
	 */
	private boolean switchingUser = false;
	private boolean hasPhoneName = false;
	/**
	 * Static, so it outlives each activity instance; onUserAuthenticated replaces it only with a
	 * non-null name.
	 */
	static private String username = "";
	/**
	 * Overwritten in onCreate by the "mode" extra, which may be null; passed on as "mode" to the
	 * next screens.
	 */
	private String launchMode = "backup";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hl_login_progress);

		startUpWizard = getIntent().getBooleanExtra("startUpWizard", false);
		if(getIntent().getBooleanExtra("switchUser", false)){
			// The shared magnet is cleared before the MainActivity.initMagnet call below; only the
			// ADrive type also marks a user switch.
			MainActivity.magnet = null;
			if(MainActivity.magnetType == MagnetType.ADrive){
				switchingUser = true;
			}
		}
		launchMode = getIntent().getStringExtra("mode");
		new StringBuilder().append("mode is ").append(launchMode);
		MainActivity.initMagnet(this);
		
		ImageView cloudIconView = (ImageView)findViewById(R.id.cloudIcon);
		String idString = MainActivity.magnetType.getIconName(); 			
		// The drawable is looked up by the name the service type supplies; getIdentifier returns 0
		// when no drawable has that name.
		int id = getResources().getIdentifier(idString, "drawable", getPackageName());
		cloudIconView.setImageResource(id);
		
		TextView progress = (TextView)findViewById(R.id.signing_in);
		String format = getString(R.string.hl_logging_in_cloudname);
		progress.setText(format);
			
		// No login step starts without a connection; the dialog loop in showNoInternetDialog is
		// the only way forward from here.
		boolean isConnected = ContentTypeUtils.hasNetworkConnection(this, true);
		if(isConnected == true){
			resumeLogin();
		}
		else
			showNoInternetDialog();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		new StringBuilder().append("onActivityResult with requestCode ").append(requestCode).append(" and resultCode = ").append(resultCode);
		// Request code 107 only reports success or abort, so on RESULT_OK the magnet's
		// FinishAuthenticate and GetUserName run on a separate thread; any other request code
		// hands its result and intent to the magnet directly.
		if(requestCode == 107){
			if(resultCode == RESULT_OK){ 
				new Thread()
				{
					@Override
					public void run()
					{
						MainActivity.magnet.FinishAuthenticate();
						MainActivity.magnet.GetUserName();
						SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginProgressActivity.this);				
						int startupStage = sharedPrefs.getInt("startupStage", 0);
						// Only stage 0 is raised to 1; a later stage is left as it is, so signing
						// in again does not move the wizard backward.
						if(startupStage == 0){
							SharedPreferences.Editor editor = sharedPrefs.edit();
			    			editor.putInt("startupStage", 1);
			    			editor.commit();
						}
					}
				}.start();
			}
			else
				finish(); // exit if authentication is aborted
		}
		else {
			// pass result to magnet
			MainActivity.magnet.FinishAuthenticate(resultCode, intent);
			
			// user has authenticated, fetch the username
			if(MainActivity.magnet.IsAuthenticated() == true)
			{
				MainActivity.magnet.GetUserName();
			}
		}
		
        super.onActivityResult(requestCode, resultCode, intent);
    }
	
	/**
	 * With stage 2 and a saved phone name the activity just finishes, first opening settings (mode
	 * "settings") or the main screen only in wizard mode; with no name it opens phone name entry;
	 * otherwise, in wizard mode, it stores the name and opens content type setup. For example,
	 * stage 1, name "Phone" and no wizard only finishes.
	 */
	void loggedIn(int startupStage)
	{
		new StringBuilder().append("in loggedIn with startupStage ").append(startupStage).append(" and startupwizard ").append(startUpWizard);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String phoneName = sharedPrefs.getString("prefPhonename", "");
		
		if(startupStage == 2 && !phoneName.isEmpty())
		{
			if(startUpWizard)
			{
				Intent intent;
				if(launchMode != null && launchMode.equals("settings")) 
					intent = new Intent(this, SettingsActivity.class);
				else {
					intent = new Intent(this, MainActivity.class);
					intent.putExtra("mode", launchMode);
				}
				startActivity(intent);
			}
			finish();
			return;
		} else if(phoneName.isEmpty()) {
			//go to the phone name settings activity
			Intent intent = new Intent(this, PhoneNameSettingsActivity.class);
			// The udid and mode extras are added only when MediaMagnet.hasData is set.
			if(MediaMagnet.hasData != null){
				intent.putExtra("udid", MainActivity.getAndroidId(this));
				intent.putExtra("mode", launchMode);
			}
			startActivity(intent);
		} else if(startUpWizard) {
			//set the phone name
			SharedPreferences.Editor editor = sharedPrefs.edit();
	        // Stores the name read above under the same preference key, then under phoneNameKey in
	        // the magnet database, which is released right after.
	        editor.putString("prefPhonename", phoneName);
	        editor.commit();
	        
	        // Mark phone name as entered
			MagnetDatabase db = MediaMagnet.getDatabaseInstance(this.getApplicationContext());
			MediaMagnet.PutEncryptedKeyValue(db, HLMobileMagnetPlugin.phoneNameKey, phoneName);
			MediaMagnet.releaseDatabaseInstance(db);
			
			Intent intent = new Intent(this, ContentTypeSettingsActivity.class);
			intent.putExtra("wizard", true);
			intent.putExtra("mode", launchMode);
			startActivity(intent);
		}
		// Reached by every branch except the stage-2 one, which finishes and returns on its own.
		finish();
	}
	
	/**
	 * Runs authenticate on a worker thread and keeps the screen on meanwhile; showResult, on the
	 * UI thread, shows a dialog that finishes the activity when authentication failed or the phone
	 * name code comes back.
	 */
	class LoginTask extends AsyncTask<String, Void, Integer>
	{
		/**
		 * authenticate returns resultOk on every path; failure is signalled through
		 * authenticationSucceeded instead.
		 */
		private int resultOk = 0;
		private int resultNoAction = 1;
		private int resultPhoneNameNeeded = 2;
		boolean authenticationSucceeded = true;
		/**
		 * Resolved when the task is created and used as the message of both dialogs in showResult.
		 */
		String failureMessage = LoginProgressActivity.this.getString(R.string.hl_authentication_failed);
		
		public LoginTask()
		{
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// keep screen on
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		@Override
		protected Integer doInBackground(String... params) {
			return authenticate(params);
		}
		
		protected void onPostExecute(Integer result) {
			showResult(result);
		}
		
		protected void showResult(Integer result) {
			new StringBuilder().append("onPostExecute with authenticationSucceeded ").append(authenticationSucceeded);
			if(authenticationSucceeded == false)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(LoginProgressActivity.this);
		    	alert.setMessage(failureMessage).setTitle(R.string.hl_authentication_failed_title)
		    	.setCancelable(false)
		    	.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.dismiss();
		    			finish();
		    		}
		    	}).show();
			}
			else if(result == resultPhoneNameNeeded)
			{
				// alert the user about the phone name
				AlertDialog.Builder alert = new AlertDialog.Builder(LoginProgressActivity.this);
		    	alert.setMessage(failureMessage).setTitle(R.string.hl_phone_name)
		    	.setCancelable(false)
		    	.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int which) {
		    			dialog.dismiss();
		    			finish();
		    		}
		    	}).show();
				return;
			}
			super.onPostExecute(result);
			
			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		/**
		 * Already authenticated sessions skip straight to the quota refresh. Otherwise a
		 * successful InitAuthenticate finishes authentication, raises stage 0 to 1, reads the
		 * phone UUID from the database and makes sure an upload phone is set; a failed one sets
		 * authenticationSucceeded to false.
		 */
		protected Integer authenticate(String... params) {
			if(MainActivity.magnet.IsAuthenticated() == false)
			{
				ErrorStatus errorStatus = new ErrorStatus();
				if(MainActivity.magnet.InitAuthenticate(errorStatus) == true)
				{
					authenticationSucceeded = true;
					MainActivity.magnet.FinishAuthenticate();
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginProgressActivity.this);				
					int startupStage = sharedPrefs.getInt("startupStage", 0);
					if(startupStage == 0){
						SharedPreferences.Editor editor = sharedPrefs.edit();
		    			editor.putInt("startupStage", 1);
		    			editor.commit();
					}
					MagnetDatabase db = MediaMagnet.getDatabaseInstance(LoginProgressActivity.this);
					// The database instance is released right after the single read.
					String phoneUuid = MediaMagnet.GetKeyValue(db, HLMobileMagnetPlugin.phoneUuidKey);
					MediaMagnet.releaseDatabaseInstance(db);
					String phoneName = sharedPrefs.getString("prefPhonename", "");
					if (phoneName.isEmpty() == false) {
						hasPhoneName = true;
						String oldPhoneName = sharedPrefs.getString("prefPhonename", "");
						// Both values come from the same preference key, so this comparison sees
						// the same string on each side.
						if (oldPhoneName.equals(phoneName) == false) {
							// Need to set the new name
							MagnetPhoneInfo mpi = new MagnetPhoneInfo(phoneName, PhoneType.ANDROID);
							mpi.folderuuid = phoneUuid;
							MainActivity.magnet.SetUploadPhone(mpi);
							SharedPreferences.Editor editor = sharedPrefs.edit();
			                editor.putString("prefPhonename", phoneName);
			                editor.commit();
						}
					} else {
						// no name set ... so use the uuid
		            	MagnetPhoneInfo mpi = new MagnetPhoneInfo(phoneUuid, PhoneType.ANDROID);
		            	mpi.folderuuid = phoneUuid;
		            	MainActivity.magnet.SetUploadPhone(mpi);
		            	// Save the name to the preferences
						SharedPreferences.Editor editor = sharedPrefs.edit();
		                editor.putString("prefPhonename", phoneUuid);
		                editor.commit();
					}
				}
				else
				{
					authenticationSucceeded = false;
					return resultOk;
				}
			}
			// Reached both when already authenticated and after a successful InitAuthenticate; the
			// quota refresh runs on its own thread.
			refreshQuotaAndUsage(LoginProgressActivity.this);
			MainActivity.magnet.GetUserName();
			return resultOk;
		}		
	}
	
	public void onUserAuthenticated(String user)
	{
		// A null user keeps the previous static username; the startup stage is read fresh from
		// preferences each call.
		if(user != null)
			username = user;
    	
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	int startupStage = sharedPrefs.getInt("startupStage", 0);
    	new StringBuilder().append("calling loggedIn with startupStage ").append(startupStage);
    	loggedIn(startupStage);
	}
	
	@Override
	public void onBackPressed() {
		// Back cannot cancel a login: the dialog only explains this, and its button closes the
		// dialog while the activity stays.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hl_logging_in);
		builder.setMessage(R.string.hl_no_cancel_login);
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // For services without direct login, coming back to this screen while authentication is
        // under way completes it here; direct-login services are handled by LoginTask instead.
        if(MainActivity.magnet != null && MainActivity.magnet.isAuthenticating() && !MainActivity.magnet.hasDirectLogin()){
        	MainActivity.magnet.FinishAuthenticate();
        	if(MainActivity.magnet.IsAuthenticated() == true)
        		MainActivity.magnet.GetUserName();
        }
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    private void resumeLogin(){
    	// see if we're logged on
		// keys are stored with the magnet type as part of the key
		MagnetDatabase db = MediaMagnet.getDatabaseInstance(this);
		// The key is the service type's string followed by "_username", so each service type keeps
		// its own stored user name.
		String username = MediaMagnet.GetKeyValue(db, MainActivity.magnetType.toString() + "_username");
		MediaMagnet.releaseDatabaseInstance(db);
		
		new StringBuilder().append("getting key ").append(MainActivity.magnetType.toString()).append("_username returned ").append(username);
		    		
		if(MainActivity.magnet.hasDirectLogin()){
			// A direct-login service signs in automatically only with a stored user name and no
			// user switch; otherwise nothing starts from here.
			if(username.isEmpty() == false && switchingUser == false)
			{
				// try to log in
				new LoginTask().execute();
			}
		}
		else{
			// The Handler is bound to the calling thread's looper, the UI thread from onCreate or
			// the dialog button, so InitAuthenticate runs there 500 ms later.
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					ErrorStatus authenticateError = new ErrorStatus();
					MainActivity.magnet.InitAuthenticate(authenticateError);
					if(MainActivity.magnet.IsAuthenticated() == true)
						{
							MainActivity.magnet.GetUserName();
							refreshQuotaAndUsage(LoginProgressActivity.this);
						}
				}			
			}, 500);
		}
    }
    
    private void showNoInternetDialog(){
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	alert.setMessage(R.string.hl_no_internet_connection).setTitle(R.string.hl_no_internet_title)
    	.setCancelable(false).setPositiveButton(R.string.hl_try_again, new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    			// Each failed retry opens a fresh dialog, so the loop ends only on a connection or
    			// on Close.
    			boolean isConnected = ContentTypeUtils.hasNetworkConnection(LoginProgressActivity.this, true);
    			if(isConnected == true)
    				resumeLogin();
    			else
    				showNoInternetDialog();
    		}
    	})
    	.setNegativeButton(R.string.hl_close, new DialogInterface.OnClickListener(){
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    			finish();
    		}
    	}).show();
    }
    
    /**
     * Returns at once when hasData is null. Otherwise, on a new thread, it fetches the user and
     * device figures, reports any error code, saves plan, usage and device count, compares device
     * usage with the stored value, then saves device usage and calls sendUsageUpdate.
     */
    public static void refreshQuotaAndUsage(final Context context)
	{
    	MediaMagnet originalMagnet = MainActivity.magnet;
    	final com.jalrorio.mediamagnet.MediaMagnet mediaMagnet = originalMagnet;
    	if(mediaMagnet.hasData == null)
    		return;
    	Runnable r = new Runnable()
		{
			public void run()
			{
				double[] HASUserInfo = mediaMagnet.hasData.GetUserDeviceInfo();
				ErrorStatus status = ErrorStatus.fromInt(context, mediaMagnet.hasData.GetLastError());
				if(status.getCode() != ErrorStatus.ErrorCode.NoError){
					ContentTypeUtils.reportError(context, "HASGetQuotaAndUsed failed:"+status.msg);
				}
				double userPlan = 0.0;
				double userUsage = 0.0;
				double deviceUsage = 0.0;
				int nDevices = 0;
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);    			
				SharedPreferences.Editor editor = sharedPrefs.edit();
	    		// Slots are plan, user usage, device usage and device count; the count is
	    		// truncated to int, so 3.0 becomes 3. If this branch is skipped, all figures stay
	    		// 0 and only deviceUsage 0 is written below.
	    		if(HASUserInfo.length > 1){
	    			userPlan = HASUserInfo[0];
	    			userUsage = HASUserInfo[1];
	    			deviceUsage = HASUserInfo[2];
	    			nDevices = (int)HASUserInfo[3];
	    			new StringBuilder().append("got userplan = ").append((float)userPlan).append(" and user usage = ").append((float)userUsage).append(" and numDevices = ").append(nDevices);
	    			editor.putFloat("userPlan", (float)userPlan);
	    			editor.putFloat("userUsage", (float)userUsage);
	    			editor.putInt("numDevices", nDevices);
	    		}
	    		double prevDeviceUsage = sharedPrefs.getFloat("deviceUsage", 0.0f);
	    		// device usage dropped to 0
	    		if(deviceUsage == 0 && prevDeviceUsage != deviceUsage && MainActivity.magnet != null){
	                MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
	                // dump all download errors
	                MediaMagnet.GetDownloadErrorsStats(db);

	                // clear all those errors as well
	                MediaMagnet.ClearStats(db);
	                MediaMagnet.releaseDatabaseInstance(db);
	            }
	    		editor.putFloat("deviceUsage", (float)deviceUsage);
	    		// Committed before sendUsageUpdate runs.
	    		editor.commit();
				BaseActivity.sendUsageUpdate(context);
			}
		};
		new Thread(r).start();
	}
}
