/*
 * Lets the user choose this device's name and checks it, ignoring case, against the names of the
 * account's other devices, which DeviceLoadTask loads in the background. If the button is pressed
 * before loading ends, a progress dialog is shown and onDevicesLoaded finishes the check and the
 * save once the list arrives. A valid name is stored in preferences and, encrypted, in the magnet
 * database. Then, based on startupStage and the mode extra, the screen routes to the main page,
 * the settings page or the content-type setup wizard, and closes.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;

import java.util.ArrayList;

public class PhoneNameSettingsActivity extends BaseActivity {


	/**
	 * Set to true on the background thread once the device list is ready, and read by the button
	 * handler on the UI thread.
	 */
	private boolean devicesLoaded = false;
	private ArrayList<MagnetPhoneInfo> phoneList = null;
	/**
	 * Non-null only while a save is waiting for the device list; onDevicesLoaded treats that as
	 * the signal to finish the save.
	 */
	private ProgressDialog progressDialog = null;
	private String mode = "backup";
	String udid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hl_name_pref_window);

		enableHomeButton();
		registerUsageReceiver();
		// Loading starts before the intent extras are read, but mode and udid are set before any
		// click can be handled.
		new DeviceLoadTask().execute();

		Intent intent = getIntent();
		udid = intent.getStringExtra("udid");
		mode = intent.getStringExtra("mode");
		Log.d("PhoneNameSettingsActivity", "mode is "+ mode);

		final SharedPreferences appPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		final String phoneName = appPreferences.getString("prefPhonename", "");
		
		// Get the Device name edit text.
	    final EditText deviceNameEditText = ((EditText) findViewById(
	    		R.id.device_name));
		deviceNameEditText.setText(phoneName);
		
		// Removes the forbidden characters from each edit. Returning null keeps the input as typed
		// when nothing was removed, so typing "a/b" becomes "ab" while "ab" passes unchanged.
		InputFilter filter = new InputFilter() {
			
		   public CharSequence filter(CharSequence source, int start, int end, 
			       Spanned dest, int dstart, int dend) {

			       StringBuilder stringBuilder = new StringBuilder(end - start);
			        boolean keepOriginal = true;

			       for (int i = start; i < end; i++) {
		                char c = source.charAt(i);
		                if (isAllowed(c))
		                	stringBuilder.append(c);
		                else 
		                	keepOriginal = false;
		            }
		            if (keepOriginal) 
		                return null;
		            else {
		                // For styled input, the filtered text is rebuilt as a SpannableString so
		                // the input's spans are carried over.
		                if (source instanceof Spanned) {
		                    SpannableString sp = new SpannableString(stringBuilder);
		                    TextUtils.copySpansFrom((Spanned) source, start, stringBuilder.length(), null, sp, 0);
		                    return sp;
		                } else {
		                    return stringBuilder;
		                }
		            }
			        
		   }

		    private boolean isAllowed(char c) {
		            return !"\\/{}^%`[]\"<>~#|'".contains(Character.toString(c));
		    }
		};
		deviceNameEditText.setFilters(new InputFilter[]{filter});
		// The go to backup button
		final Button deviceNameButton = (Button) findViewById(R.id.close);
		deviceNameButton.setOnClickListener(new View.OnClickListener() {
			
			// Depending on whether it is restore or backup, navigate to the
			// corresponding activity.
			@Override
			public void onClick(View v) {
				// get the device name
				final String newPhoneName = ((EditText) findViewById(R.id.device_name))
						.getText().toString().trim();

				MagnetDatabase db = MediaMagnet.getDatabaseInstance(getApplicationContext());

				if (newPhoneName.isEmpty()) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							PhoneNameSettingsActivity.this).setMessage(
							R.string.hl_need_phone_name).setTitle(
							R.string.hl_need_phone_name_title).setCancelable(false).setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							}).show();
					return;
				}

				// If the list is not ready, the dialog is shown and the handler returns;
				// onDevicesLoaded sees the dialog and completes this save.
				if (!devicesLoaded) {

					progressDialog = ProgressDialog.show(
							PhoneNameSettingsActivity.this,
							getString(R.string.hl_please_wait),
							getString(R.string.hl_validating_name), true);

					return;
				}

				// A match ignores case, so "Pixel" is rejected when a device named "pixel" exists.
				if (showAlert(newPhoneName)) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							PhoneNameSettingsActivity.this).setMessage(
							R.string.hl_phone_name_exists).setTitle(
							R.string.hl_need_phone_name_title).setCancelable(false).setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

									dialog.dismiss();

								}
							}).show();
					return;
				}
				// save the device name to the shared preferences.
				final SharedPreferences appPreferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				final SharedPreferences.Editor editor = appPreferences.edit();
				editor.putString("prefPhonename", newPhoneName);
				editor.commit();

				// The name is kept in two places: plain in preferences and encrypted in the magnet
				// database.
				MediaMagnet.PutEncryptedKeyValue(db, HLMobileMagnetPlugin.phoneNameKey, newPhoneName);
				MediaMagnet.releaseDatabaseInstance(db);

				// Start the next activity
				Intent intent = new Intent();
				// A startupStage of 2 means first-time setup is done, so the page returns to the
				// main or settings page. Any other value continues the setup wizard with the
				// wizard flag set and the mode passed on.
				int startupStage = appPreferences.getInt("startupStage", 0);

				// check whether this is in the context of first time config or not.
				if (startupStage == 2) {

					if (mode.equals("restore")) {

						intent.setClass(PhoneNameSettingsActivity.this,
								MainActivity.class);
						intent.putExtra("mode", mode);
					} else if (mode.equals("settings")) {
						intent.setClass(PhoneNameSettingsActivity.this,
								SettingsActivity.class);
					} else {
						intent.setClass(PhoneNameSettingsActivity.this,
								MainActivity.class);
						intent.putExtra("mode", mode);
					}
				} else { 
					intent.setClass(PhoneNameSettingsActivity.this,
							ContentTypeSettingsActivity.class);
					intent.putExtra("wizard", true);
					intent.putExtra("mode", mode);
				}

				startActivity(intent);
                finish();

			}
		});
	    
	    // The back button
	    Button backButton = (Button)findViewById(R.id.back);
	    if (backButton != null) {
		    backButton.setOnClickListener(
		    		new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				// The back button sends the same finish-all broadcast that
		    				// MainActivity sends on back.
		    				sendFinishAllBroadcast();
		    			}
					}
				);
	    }

	}

	@Override
	protected void onResume() {
		super.onResume();




    }

    @Override
    protected void onDestroy() {
        unregisterUsageReceiver();
        super.onDestroy();
    }


    /**
	 * An asynchronous device load task. This task will load all the devices
	 * linked to the account previously setup for current device.
	 * 
	 */
	class DeviceLoadTask extends AsyncTask<String, Void, Integer> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared before each load, so the list only holds the devices from the current load.
			phoneList = null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected Integer doInBackground(String... params) {

			
			// The list stays empty when no HAS client exists, and then every name passes the
			// duplicate check. A failed GetAllDevices is only logged, and devicesLoaded is still
			// set and 0 returned, so validation carries on with whatever the list holds.
			phoneList = new ArrayList<MagnetPhoneInfo>();
            if (MainActivity.magnet.hasData != null) {
                int err = MainActivity.magnet.hasData.GetAllDevices(phoneList);
                ErrorStatus status = ErrorStatus.fromInt(PhoneNameSettingsActivity.this, err);
                Log.d("PhoneNameSettingActivity", "called GetAllDevices got err " + status.code);
            }
			
			devicesLoaded = true;
			return 0;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(Integer Result) {
			onDevicesLoaded(Result);
		}

		/**
		 * This method is called when the devices linked to an account are
		 * loaded. If the user was waiting for validation, the entered name
		 * is checked and saved.
		 * 
		 */
		protected void onDevicesLoaded(Integer Result) {
			MagnetDatabase db = MediaMagnet.getDatabaseInstance(getApplicationContext());

			// Acts only when a save is waiting; if the user has not pressed the button yet, the
			// loaded list is simply kept for the button handler.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;

				final String newPhoneName = ((EditText) findViewById(R.id.device_name))
						.getText().toString().trim();

				// Runs the same duplicate check, save and routing as the button handler, using the
				// text in the field at the time loading finishes.
				if (showAlert(newPhoneName)) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							PhoneNameSettingsActivity.this).setMessage(
							R.string.hl_phone_name_exists).setTitle(
							R.string.hl_need_phone_name_title).setCancelable(false).setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();

								}
							}).show();
					return;
				}

				final SharedPreferences appPreferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());

				final SharedPreferences.Editor editor = appPreferences.edit();
				editor.putString("prefPhonename", newPhoneName);
				editor.commit();

				MediaMagnet.PutEncryptedKeyValue(db, HLMobileMagnetPlugin.phoneNameKey, newPhoneName);
				MediaMagnet.releaseDatabaseInstance(db);
				// Start the next activity
				final Intent intent = new Intent();
				int startupStage = appPreferences.getInt("startupStage", 0);
				// If we have completed the startup, then this is an update of phone name instead.
				if (startupStage == 2) {
					if (mode.equals("restore")) {

						intent.setClass(PhoneNameSettingsActivity.this,
								MainActivity.class);
						intent.putExtra("mode", mode);
					} else if (mode.equals("settings")) {
						intent.setClass(PhoneNameSettingsActivity.this,
								SettingsActivity.class);
					} else {
						intent.setClass(PhoneNameSettingsActivity.this,
								MainActivity.class);
						intent.putExtra("mode", mode);
					}
				} else { 
					intent.setClass(PhoneNameSettingsActivity.this,
							ContentTypeSettingsActivity.class);
					intent.putExtra("wizard", true);
					intent.putExtra("mode", mode);
				}

				startActivity(intent);
                finish();
			}
		}

	}
	
	/**
	 * Returns true when any loaded device name equals deviceName ignoring case, and false when the
	 * list is empty.
	 */
	private boolean showAlert(String deviceName) {

		for (MagnetPhoneInfo phoneInfo : phoneList) {
			if (phoneInfo.phoneName.equalsIgnoreCase(deviceName)) {

				return true;
			}
		}

		return false;
	}
}
