/*
 * Shows the restore landing page and runs the checks that come before a restore. A tap on the
 * restore button passes a guard flag, then a network check, sign-in, a running-backup check, and
 * device registration. Registration runs in RegistrationCheckTask off the UI thread when the
 * device is not yet registered. A Wi-Fi-only check follows, then startRestore, which opens the
 * phone chooser. onResume fills the page from stored usage and from the last restore's status and
 * end date kept in the database.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrorio.controls.DefaultListControl;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.gardania.mediaextractor.utils.BackupDirUtils;

public class RestoreLandingFragment extends Fragment {

	private View rootView;
	/**
	 * Set by the first tap and held across dialogs and the background task, so further taps are
	 * ignored. It is cleared when the flow ends at a dismissed dialog, at the backup-in-progress
	 * notice, or after the chooser opens.
	 */
	private boolean restoreInProgress = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle extras) {

		rootView = inflater.inflate(R.layout.hl_restore_landing_page, parent, false);
		
		Button restoreButton = (Button) rootView.findViewById(R.id.restore_now);
		// Restore is possible only when the backup directory is available; onResume applies this
		// again and may disable the button.
		restoreButton.setEnabled(BackupDirUtils.isAvailable());
		restoreButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Checking and setting the flag happen together, so a tap while a flow is running
				// returns at once.
				synchronized (this) 
				{
				    if (restoreInProgress) return;
				    else restoreInProgress = true;
				}
				
				if(!ContentTypeUtils.hasNetworkConnection(getActivity(), true))
				{
					new AlertDialog.Builder(getActivity())
	                .setMessage(R.string.hl_no_internet_connection)
	                .setTitle(R.string.hl_no_internet_title)
	                .setCancelable(false)
	                .setPositiveButton(android.R.string.ok,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton){
	                        dialog.dismiss();
	                        restoreInProgress = false;
	                    }
	                })
	                .show();
				}
				else
				{
					// When not signed in, InitAuthenticate is tried; false shows a dialog that
					// ends the flow, otherwise FinishAuthenticate is called before going on.
					if (!MainActivity.magnet.IsAuthenticated())
					{
						ErrorStatus status = new ErrorStatus();
						if (!MainActivity.magnet.InitAuthenticate(status))
						{
							new AlertDialog.Builder(getActivity())
			                .setMessage(R.string.hl_no_sign_in)
			                .setTitle(R.string.hl_no_sign_in_title)
			                .setCancelable(false)
			                .setPositiveButton(R.string.hl_ok,
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int whichButton){
			                        dialog.dismiss();
			                        restoreInProgress = false;
			                    }
			                })
			                .show();
							return;
						}
						MainActivity.magnet.FinishAuthenticate();						
					}
					
					// A running backup blocks the restore; the flag is cleared right away because
					// the notice takes no callback here.
					if(MainActivity.isBackingUp())
					{
						((BaseActivity)getActivity()).showBackupInProgress(R.string.hl_run_restore);
						restoreInProgress = false;
					}
					else if (MainActivity.isRegistered(getActivity())) {
						checkWifiAndRestore();
					} else new RegistrationCheckTask().execute();
				}
			}
		});
		
		DefaultListControl logButton = (DefaultListControl) rootView.findViewById(R.id.view_restore_report);
		logButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();	
								
				intent.setClass(getActivity(), RestoreProgressActivity.class);

				startActivity(intent);
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing userUsage reads as 0, which disables the button and shows the no-content
        // labels; any positive value enables the button when the backup directory is available.
        float usage = prefs.getFloat("userUsage", 0.0f);
        
        TextView header = (TextView) rootView.findViewById(R.id.backup_status_0);
        TextView subTitle = (TextView) rootView.findViewById(R.id.backup_status_1);
        TextView stepCount = (TextView) rootView.findViewById(R.id.backup_items_step);
        Button restoreButton = (Button) rootView.findViewById(R.id.restore_now);
        
        if(usage > 0.0f)
        {
        	restoreButton.setEnabled(BackupDirUtils.isAvailable());
        	
            header.setText(R.string.hl_title_restore);
            subTitle.setText(R.string.hl_restore_subtitle);
            restoreButton.setText(R.string.hl_restore_now_label);
        } 
        else
        {
        	restoreButton.setEnabled(false);
        	
            header.setText(R.string.hl_restore_no_content_title);
            subTitle.setText(R.string.hl_restore_no_content_subtitle);
            restoreButton.setText(R.string.hl_get_started_label);
        }
        
        stepCount.setText("");
        
        MagnetDatabase restoreDB = MediaMagnet.getDatabaseInstance(getActivity());
        // The database instance is released as soon as both keys are read.
        String restoreStatus = MediaMagnet.GetKeyValue(restoreDB, "restoreStatusCode");
        String restoreTime = MediaMagnet.GetKeyValue(restoreDB, "restoreEndDate");
        MediaMagnet.releaseDatabaseInstance(restoreDB);
        
        View logButton = rootView.findViewById(R.id.view_restore_report);
        View logText = rootView.findViewById(R.id.report);
        DefaultListControl logMessage = (DefaultListControl) rootView.findViewById(R.id.view_restore_report);
        // An empty status means no restore was recorded, so the report row is styled disabled;
        // otherwise the formatted end date fills the status format string.
        if(restoreStatus.isEmpty())
        {
        	logMessage.applyDisabledStyle();
        	logMessage.setDetailText(getString(R.string.hl_restore_status_0));
        }
        else
        {
        	String statusFormat = getString(R.string.hl_restore_status_1);
        	logMessage.applyEnabledStyle();
        	logMessage.setDetailText(String.format(statusFormat, BackupProgress.formatDate(restoreTime)));
        }
        
        FragmentActivity activity = getActivity();
		
	}

	/**
	 * Shows a non-cancelable progress dialog, calls registerDevice on a worker thread, then on the
	 * UI thread either continues to the Wi-Fi check or ends the flow.
	 */
	class RegistrationCheckTask extends AsyncTask<String, Integer, Integer> {
	    ProgressDialog progressDialog;

	    public RegistrationCheckTask() {
	        super();
	    }
	    
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        progressDialog = new ProgressDialog(getActivity());
	        progressDialog.setTitle(R.string.hl_please_wait);
	        progressDialog.setMessage(getActivity().getString(R.string.hl_checking_registration));
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	    }
	    @Override
	    protected Integer doInBackground(String... params) {
	    	return checkRegistration( params );
	    }
	    /**
	     * Returns the integer code from registerDevice, which showRegistrationResult turns into an
	     * ErrorStatus.
	     */
	    protected Integer checkRegistration(String... params) {
	        return MainActivity.registerDevice(getActivity());
	    }
	    @Override
	    protected void onPostExecute(Integer result) {
	        showRegistrationResult(result);
	    }
	    
	    protected void showRegistrationResult(Integer answer) {
	        // The progress dialog is dismissed first, on both the success and the failure path.
	        progressDialog.dismiss();
	        super.onPostExecute(answer);
	        ErrorStatus status = ErrorStatus.fromInt(getActivity(), answer);
	        // ResourceAlreadyExists counts as registered, so a device registered earlier still
	        // goes on to the restore; any other code ends the flow with a dialog.
	        if (status.getCode() == ErrorStatus.ErrorCode.NoError ||
	                status.getCode() == ErrorStatus.ErrorCode.ResourceAlreadyExists) {
	            checkWifiAndRestore();
	        } else {
	            new AlertDialog.Builder(getActivity())
		                .setMessage(R.string.hl_register_device_restore)
		                .setTitle(R.string.hl_register_device_title)
		                .setCancelable(false)
		                .setPositiveButton(R.string.hl_ok,
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton){
		                        dialog.dismiss();
		                        restoreInProgress = false;
		                    }
		                })
		                .show();
	        }
	
	    }
	}
	
	/**
	 * When Wi-Fi-only is set and the device is not on Wi-Fi, OK starts the restore anyway and
	 * Cancel ends the flow; otherwise the restore starts at once.
	 */
	private void checkWifiAndRestore()
	{
	       if(BackupScheduleFragment.getOverWifiOnly(getActivity()) && !ContentTypeUtils.isOnWifi(getActivity()))
	        {

	            new AlertDialog.Builder(getActivity())
	            .setMessage(R.string.hl_restore_no_wifi_connection)
	            .setTitle(R.string.hl_restore_no_wifi_title)
	            .setCancelable(false)
	            .setPositiveButton(R.string.hl_ok,
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton){
	                	RestoreLandingFragment.this.startRestore();
	                	dialog.dismiss();
	                }
	            }).setNegativeButton(R.string.hl_popup_cancel,
	            		new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton){
	                    dialog.dismiss();
	                    restoreInProgress = false;
	                }
	            }) .show();
	        }
	        else startRestore();

	
	}
	
	/**
	 * Runs on the UI thread. On a failed first InitializeOperations it retries once after a five
	 * second delay posted to the UI thread, and the second result is not checked.
	 */
	private void startRestore()
	{
        // Captured once so the Runnable, which may run five seconds later, uses this same
        // activity.
        final FragmentActivity activity = getActivity();
        MainActivity.initMagnet(activity);
        // Both paths end here: the state becomes Restore, setRestoring(false) is called,
        // ChoosePhoneActivity is opened and the flag is cleared.
        final Runnable proceed = new Runnable() {
            public void run() {
        MainActivity.state = MainActivity.ActivityState.Restore;
        MainActivity.extractor.setRestoring(false);

        Intent intent = new Intent();	
		intent.setClass(activity, ChoosePhoneActivity.class);
		activity.startActivity(intent);
		restoreInProgress = false;
            }
        };
        if (!MainActivity.magnet.InitializeOperations())  //second try
        {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MainActivity.magnet.InitializeOperations();
                    proceed.run();
                }
            }, 5000);
        } else {
            proceed.run();
        }
	}
	
}
