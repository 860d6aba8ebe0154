/*
 * Shows a restore while it runs and the report once it ends, with one row per content type. The
 * rows are drawn from the shared counters in MainActivity.deviceStore. onCreate either hands off
 * to MainActivity or builds the rows, points the shared restore callback at this activity's
 * handler, and wires one button that cancels, retries or closes depending on its current label.
 * Messages from the callback drive updateSubtitle, updateAllStatuses and handleFileTypeUpdate.
 * Other threads can post refreshes through refreshOnUiThread and refreshSpeedOnUiThread.
 * updateHeader switches between the progress panel and the report panel according to
 * MainActivity.isRestoring(). The static instance exposes the live activity until onDestroy clears
 * it.
 */
package com.jalrorio.mobilemagnet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.jalrorio.magnetbasics.ErrorStatus.ErrorCode;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.jalrorio.mobilemagnet.BackupTransferCallback.TransferStatus;
import com.gardania.mediaextractor.constant.SecurityTypes;
import com.gardania.mediaextractor.utils.SmsAppUtils;
import com.gardania.mediaextractor.utils.SmsReceiver;

import java.util.HashMap;

/**
 * The static instance is assigned only after the notification redirect check in onCreate and is
 * cleared in onDestroy, so it refers to at most one activity that completed setup.
 */
public class RestoreProgressActivity extends BaseActivity {
	/**
	 * Request code used when launching the system add-account screen from the calendar prompt; as
	 * a non-final static it holds Java's default 0 until something assigns it.
	 */
	public static int ACCOUNT_REQUEST_CODE;
	/**
	 * Columns requested by hasCalendarAccount; only whether any calendar row comes back matters
	 * there, and the trailing numbers are the cursor column positions.
	 */
	public static final String[] CALENDAR_PROJECTION = new String[]{
		CalendarContract.Calendars._ID,                           // 0
		CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
		CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
		CalendarContract.Calendars.OWNER_ACCOUNT                  // 3
	};
    /**
     * Shown while a user-confirmed cancel is in progress; updateHeader dismisses it once the
     * restore status reads Cancelled and cancelling is still true.
     */
    private ProgressDialog progressDialog;
	/**
	 * Set in onCreate before any row is inflated; addContentType depends on it being non-null.
	 */
	public LayoutInflater inflater;
	private LinearLayout contentContainer;
    /**
     * Each FileType maps to its inflated row, so a type is inflated at most once;
     * updateFileTypeStatus does nothing for a type that has no entry here.
     */
    private HashMap<FileType, RelativeLayout> contentTypeViews = new HashMap<FileType, RelativeLayout>();
	/**
	 * The restore callback obtained from MainActivity.magnet. Its UI handler is set to this
	 * activity's handler so restore events reach handleMessage, and onDestroy sets it back to
	 * null.
	 */
	private BackupTransferCallback restoreCallback;
	/**
	 * Read from the boolean "notification" intent extra, defaulting to false.
	 */
	private boolean fromNotification;
	private static RestoreProgressActivity instance;
    /**
     * Becomes true when the user confirms a cancel from the button and back to false when
     * updateHeader dismisses progressDialog, so the dismiss only happens when this activity
     * created the dialog.
     */
    private boolean cancelling = false;
    /**
     * Filled from deviceStore.phoneInfo in onCreate when that info exists; otherwise it stays
     * empty.
     */
    private String phoneName = ""; //$NON-NLS-1$  
	/**
	 * Returns the activity that last completed onCreate past the redirect, or null before that or
	 * after its onDestroy.
	 */
	public static RestoreProgressActivity createUsageFilter(){
		return instance;
	}

	private void noOp(){

	}

	/**
	 * If the container is already bound and holds rows, those rows are removed. Otherwise, whether
	 * the field is null or the container is empty, the field is bound to the llContentTypeProgress
	 * view.
	 */
	private void initContentContainer() {
		if (contentContainer != null && contentContainer.getChildCount() > 0) {
			contentContainer.removeAllViews();
		} else {
			contentContainer = (LinearLayout) RestoreProgressActivity.this.findViewById(R.id.llContentTypeProgress);
		}
	}


    //Handler to receive the different events that are delivered to this activity
    //from the restore manager.
    private final Handler handler = new Handler() {
        // The handler is created with the no-argument constructor during activity construction, so
        // it uses the main looper and handleMessage runs on the UI thread where views can be
        // touched.
        @Override
        public void handleMessage(Message msg) {
            // Message.getData lazily creates an empty Bundle when none was attached, so bundle is
            // non-null; missing int and long keys then read as 0.
            Bundle bundle = msg.getData();
            // Codes 1 and 2 are handled the same way. Code 3 refreshes only when totalFiles is
            // positive, 4 refreshes the header and all rows, 5 only the header, 6 is ignored, 8
            // updates one type, and 11 shows a failure text.
            switch(msg.what){
            case 1:
                updateSubtitle(bundle);                
            	logFileProgress(bundle);
                break;
            case 2:
                updateSubtitle(bundle);
            	logFileProgress(bundle);
                break;
            case 3:
            	// A code 3 message without a totalFiles key reads as 0 and changes nothing on
            	// screen.
            	if (bundle.getInt("totalFiles") > 0){
                    updateSubtitle(bundle);
                    updateAllStatuses();
                }
                break;
            case 4:
                resetHeader();
                updateAllStatuses();
                break;
            case 5:
                resetHeader();
                break;
            case 6:
                break;
            case 8: //file type status update
                handleFileTypeUpdate(bundle);
            	break;
            	
            case 11: //failure message
                // The failure text replaces the progress subtitle through showAlert; the next
                // updateSubtitle or updateHeader call writes over it.
                String message = bundle.getString("message");
                showAlert(message);
            default:
                break;
            }
        }
    };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown, so the display does not sleep
        // during a long restore.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hl_content_transfer_progress);
        enableHomeButton();
        // Registration is paired with unregisterUsageReceiver in onDestroy, which also runs when
        // the redirect below finishes the activity early.
        registerUsageReceiver();

        fromNotification = getIntent().getBooleanExtra("notification", false);
        // Opened from a notification with no restore running, the activity opens MainActivity in
        // restore mode and finishes. The early return leaves instance and restoreCallback
        // untouched, which is why onDestroy checks instance == this before using restoreCallback.
        if (fromNotification && !MainActivity.isRestoring()) {
            Intent mActivityIntent = new Intent(this, MainActivity.class);
            mActivityIntent.putExtra("mode", "restore");
            mActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            // NEW_TASK lets the start work from a notification context, and SINGLE_TOP reuses a
            // MainActivity already at the top of its task instead of stacking another copy.
            mActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP );
            startActivity(mActivityIntent);
            finish();
            return;
        }
        // Assigned only after the redirect check so that a redirected activity never becomes the
        // static instance.
        instance = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
        	// The toolbar's navigation icon is routed through onBackPressed, so it gets the same
        	// cancel confirmation and SMS-app handling as the back key.
        	toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View view) {
        			onBackPressed();
        		}
        	});
        }
        	 
        

        // Has to run before initContentContainer and updateAllContentTypes below, because
        // addContentType inflates rows with this inflater.
        inflater = this.getLayoutInflater();

        //Instantiate the Magnet API instance
        MainActivity.initMagnet(this);

        //Get the callback instance  
        this.restoreCallback = (BackupTransferCallback) MainActivity.magnet.GetCallback();
        // Set the handler that will receive the events from the restore manager
        this.restoreCallback.setUiHandler(handler);

        // Declared final so the button's click listener can pass it to updateHeader later.
        final TextView progressTitle = (TextView)findViewById(R.id.progress_title);            
        final TextView subtitle = (TextView)findViewById(R.id.progress_subtitle);                        
        subtitle.setText(R.string.hl_total);
        ((TextView)findViewById(R.id.size_label)).setText(R.string.hl_to_download);

        // When a restore is already running, as when the activity is recreated or reopened, rows
        // are rebuilt from the existing counters. Otherwise notifications are cleared and a fresh
        // TransferCounters replaces the shared deviceStore before the rows are built.
        if (MainActivity.isRestoring()) {        	
        	initContentContainer();
        	updateAllContentTypes();
        }
        else {
        	//restore is not running
            BackupNotifications.cancelNotifications(this);
        	MainActivity.deviceStore = new TransferCounters(MainActivity.magnet);
        	// Gives this activity to the new counters right after they are created and before any
        	// row reads them.
        	MainActivity.deviceStore.attach(this);
        	initContentContainer();
			updateAllContentTypes();        	
        	noOp();
        }
        
        // By this point deviceStore is non-null, either created in the else branch or already used
        // by updateAllContentTypes in the running branch; phoneInfo alone may be null.
        if (MainActivity.deviceStore.phoneInfo != null) {
        	this.phoneName  = MainActivity.deviceStore.phoneInfo.phoneName;
        }
        	

        // retry button's action         
        final Button cancelButton = (Button) this.findViewById(R.id.btnCancel);
        // Sets the button label to Cancel, Retry or Close. The click listener reads that label
        // back to choose its action, so it must run before any click.
        updateHeader(cancelButton, progressTitle);
        if (MainActivity.deviceStore != null && MainActivity.isRestoring()){
        	noOp();    	
        }
        
		// The header is refreshed first so the label matches the current state. Then a running
		// restore asks for cancel confirmation, the Retry label restarts the flow at
		// ChoosePhoneActivity, and any other label (Close) clears notifications and finishes.
		cancelButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				new StringBuilder("in onClick with restoreinprogress = "). append(MainActivity.isRestoring());
				updateHeader(cancelButton, progressTitle);
                // The retry branch compares displayed text with the hl_retry_restore string, so
                // the label set in updateHeader must use that exact resource for retry to work.
                final String cancelLabel = cancelButton.getText().toString();
                if (MainActivity.isRestoring()) {
                	new AlertDialog.Builder(RestoreProgressActivity.this)
	        	        .setTitle(R.string.hl_stop_restore_title)
	        	        .setMessage(R.string.hl_sure_want_to_cancel)
	        	        .setPositiveButton(R.string.hl_Yes, new DialogInterface.OnClickListener() {
	        	            public void onClick(DialogInterface dialog, int which) {
	                           // Set before the dialog is shown so that updateHeader, on seeing
	                           // the Cancelled status, knows this activity owns progressDialog and
	                           // dismisses it.
	                           RestoreProgressActivity.this.cancelling = true;
	                           // The indeterminate dialog is parented to the static instance and
	                           // stays up until updateHeader dismisses it.
	                           RestoreProgressActivity.this.progressDialog = ProgressDialog.show(RestoreProgressActivity.instance, getString(R.string.hl_please_wait),
                                       getString(R.string.hl_cancelling_restore), true /* indeterminate */);
	        	        		   // With a RestoreManager present, the restore is cancelled and
	        	        		   // its per-type states are marked cancelled. Without one, only
	        	        		   // the global restoring flag is cleared, so the next
	        	        		   // updateHeader call shows the report.
	        	        		   if (RestoreManager.getInstance() != null) {
	        	        			   RestoreManager.getInstance().cancelRestore();
                                       RestoreManager.getInstance().updateCancelledStates();

	        	        		   } else  {
	        	        			   //progressdialog context will leak here. Ignore.
	        	        			   MainActivity.setRestoring(false);	        	        			  
	        	        		   }
	        	        		   // Rows and header are refreshed at once, so the button label
	        	        		   // and panels reflect the cancel without waiting for a handler
	        	        		   // message.
	        	        		   updateAllStatuses();
								   updateHeader(cancelButton, progressTitle);
	        	            }
	        	        })
	        	        .setNegativeButton(R.string.hl_No, new DialogInterface.OnClickListener() {
	        	        	public void onClick(DialogInterface dialog, int which) {
	        	        		dialog.dismiss();
	        	        	}
	        	        })
	        	        .show();
                }
                else if (cancelLabel.equals(RestoreProgressActivity.this.getString(R.string.hl_retry_restore))) {
                    BackupNotifications.cancelNotifications(RestoreProgressActivity.this);
                    MainActivity.initMagnet(RestoreProgressActivity.this);
                    // If initialization fails, it is tried once more after a 5 second delay posted
                    // to the UI thread's handler. The result of the second attempt is not checked,
                    // and the flow continues to ChoosePhoneActivity either way.
                    final Runnable proceed = new Runnable() {
                        @Override
                        public void run() {
                    // The callback is read again from the current magnet after re-initialisation
                    // and gets this activity's handler; a null callback is skipped rather than
                    // dereferenced.
                    RestoreProgressActivity.this.restoreCallback = (BackupTransferCallback) MainActivity.magnet.GetCallback();
                    if (RestoreProgressActivity.this.restoreCallback != null){
                        RestoreProgressActivity.this.restoreCallback.setUiHandler(RestoreProgressActivity.this.handler);

                    }
                    // State is set to Restore and the extractor's cancelled flag cleared before
                    // ChoosePhoneActivity starts, so the new run does not begin as cancelled.
                    MainActivity.state = MainActivity.ActivityState.Restore;
                   MainActivity.extractor.setCancelled(false);
                   Intent choosePhoneIntent = new Intent();
                   choosePhoneIntent.setClass(RestoreProgressActivity.this, ChoosePhoneActivity.class);
                   RestoreProgressActivity.this.startActivity(choosePhoneIntent);

                   // This screen is finished once ChoosePhoneActivity has been started.
                   finish();
                        }
                    };
                    if (!MainActivity.magnet.InitializeOperations()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.magnet.InitializeOperations();
                                proceed.run();
                            }
                        }, 5000l);
                    } else {
                        proceed.run();
                    }
                }
                else {
                    // The close path clears the restore notifications before finishing.
                    BackupNotifications.cancelNotifications(RestoreProgressActivity.this);
                    RestoreProgressActivity.this.finish();
                    
                }
				new StringBuilder("at end of onClick with restoreinprogress = "). append(MainActivity.isRestoring());
               }
           });
 		// A local broadcast with "stats" set to "restore begin" goes out on every onCreate that
 		// gets past the redirect, including re-entry into a restore that is already running.
 		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(
		        getApplicationContext());
		Intent Intnt = new Intent("com.jalrorio.mobilemagnet.intent.action.RESTORENOTIFICATION");
		Intnt.putExtra("stats", "restore begin");
		manager.sendBroadcast(Intnt);
	}
	
	/**
	 * A content type view is made up of fileTypeView, which is a relative layout, containing all the 
	 * UI widgets for the content type. updateFileTypeStatus updates the values of the UI widget.
	 */
	
	public void updateAllContentTypes() {
		// Only the listed types exist, in this fixed order, which also sets the order of rows in
		// the container. A type with a positive count gets a row with its count, restored count
		// and status. Otherwise it gets a zero-count row only if its status is not None. Only
		// photos, music, videos and documents pass a size and failed count; the rest pass 0 for
		// both. itemsDownloaded stays 0 and is used only in the zero-count branches.
		int itemsToDownload = 0, itemsDownloaded = 0;
		long size = 0;		
		if (MainActivity.deviceStore.numPhotos > 0) {
			itemsToDownload = MainActivity.deviceStore.photosRestored;
			size = MainActivity.deviceStore.photosSize;
			// Example: numPhotos 10, photosRestored 4 and photoStatus Cancelled. size becomes
			// actualPhotosSize instead of photosSize, and the call is addContentType(PHOTO, 10, 4,
			// Cancelled, actualPhotosSize, photosFailed).
			if (MainActivity.deviceStore.photoStatus == TransferStatus.Error ||
			     MainActivity.deviceStore.photoStatus == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualPhotosSize;
			addContentType(FileType.PHOTO, MainActivity.deviceStore.numPhotos,  itemsToDownload, MainActivity.deviceStore.photoStatus, 
					size, MainActivity.deviceStore.photosFailed);
		} else if (MainActivity.deviceStore.photoStatus != TransferStatus.None) {
			addContentType(FileType.PHOTO, 0,  itemsDownloaded, MainActivity.deviceStore.photoStatus, 0, 0);
		}
		
		if (MainActivity.deviceStore.numSongs > 0) {
			itemsToDownload = MainActivity.deviceStore.songsRestored;
			size = MainActivity.deviceStore.musicSize;
			if (MainActivity.deviceStore.musicStatus == TransferStatus.Error ||
			     MainActivity.deviceStore.musicStatus == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualMusicSize;
			addContentType(FileType.MUSIC, MainActivity.deviceStore.numSongs,  itemsToDownload, MainActivity.deviceStore.musicStatus, 
					size, MainActivity.deviceStore.songsFailed);
		} else if (MainActivity.deviceStore.musicStatus != TransferStatus.None) {
			addContentType(FileType.MUSIC, 0,  itemsDownloaded, MainActivity.deviceStore.musicStatus, 0, 0);
		}
		
		if (MainActivity.deviceStore.numVideos > 0) {
			itemsToDownload = MainActivity.deviceStore.videosRestored;
			size = MainActivity.deviceStore.videosSize;
			if (MainActivity.deviceStore.videoStatus == TransferStatus.Error ||
			     MainActivity.deviceStore.videoStatus == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualVideosSize;
			addContentType(FileType.VIDEO, MainActivity.deviceStore.numVideos,  itemsToDownload, MainActivity.deviceStore.videoStatus, 
					size, MainActivity.deviceStore.videosFailed);
		
		} else if (MainActivity.deviceStore.videoStatus != TransferStatus.None) {
			addContentType(FileType.VIDEO, 0,  itemsDownloaded, MainActivity.deviceStore.videoStatus, 0, 0);
		}
		
		if (MainActivity.deviceStore.numDocuments > 0) {
			itemsToDownload = MainActivity.deviceStore.documentsRestored;
			size = MainActivity.deviceStore.docsSize;
			if (MainActivity.deviceStore.documentStatus == TransferStatus.Error ||
			     MainActivity.deviceStore.documentStatus == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualDocsSize;
			addContentType(FileType.DOCUMENT, MainActivity.deviceStore.numDocuments,  itemsToDownload, MainActivity.deviceStore.documentStatus, 
					size, MainActivity.deviceStore.documentsFailed);
		} else if (MainActivity.deviceStore.documentStatus != TransferStatus.None) {
			addContentType(FileType.DOCUMENT, 0,  itemsDownloaded, MainActivity.deviceStore.documentStatus, 0, 0);
		}
		
		// Contacts and the types after it pass size 0, so updateFileTypeStatus shows them with the
		// plain numbers format rather than the size-based formats.
		if (MainActivity.deviceStore.numContacts > 0) {
			itemsToDownload = MainActivity.deviceStore.contactsRestored;
			addContentType(FileType.CONTACTS, MainActivity.deviceStore.numContacts,  itemsToDownload, MainActivity.deviceStore.contactsStatus, 0, 0);
		} else if (MainActivity.deviceStore.contactsStatus != TransferStatus.None) {
			addContentType(FileType.CONTACTS, 0,  itemsDownloaded, MainActivity.deviceStore.contactsStatus, 0, 0);
		}
			
		if (MainActivity.deviceStore.numEvents > 0) {
			itemsToDownload = MainActivity.deviceStore.eventsRestored;
			addContentType(FileType.EVENTS, MainActivity.deviceStore.numEvents,  itemsToDownload, MainActivity.deviceStore.eventsStatus, 0, 0);
		} else if (MainActivity.deviceStore.eventsStatus != TransferStatus.None) {
			addContentType(FileType.EVENTS, 0,  itemsDownloaded, MainActivity.deviceStore.eventsStatus, 0, 0);
		}
				
		if (MainActivity.deviceStore.numSms > 0) {
			itemsToDownload = MainActivity.deviceStore.smsRestored;
			addContentType(FileType.SMS, MainActivity.deviceStore.numSms,  itemsToDownload, MainActivity.deviceStore.smsStatus, 0, 0);
		} else if (MainActivity.deviceStore.smsStatus != TransferStatus.None) {
			addContentType(FileType.SMS, 0,  itemsDownloaded, MainActivity.deviceStore.smsStatus, 0, 0);
		}						
		
		if (MainActivity.deviceStore.numMms > 0) {
			itemsToDownload = MainActivity.deviceStore.mmsRestored;
			addContentType(FileType.MMS, MainActivity.deviceStore.numMms,  itemsToDownload, MainActivity.deviceStore.mmsStatus, 0, 0);
		} else if (MainActivity.deviceStore.mmsStatus != TransferStatus.None) {
			addContentType(FileType.MMS, 0,  itemsDownloaded, MainActivity.deviceStore.mmsStatus, 0, 0);
		}						
			
		if (MainActivity.deviceStore.numBookmarks > 0) {
			itemsToDownload = MainActivity.deviceStore.bookmarksRestored;
			addContentType(FileType.BOOKMARKS, MainActivity.deviceStore.numBookmarks,  itemsToDownload, MainActivity.deviceStore.bookmarksStatus, 0, 0);
		} else if (MainActivity.deviceStore.bookmarksStatus != TransferStatus.None) {
			addContentType(FileType.BOOKMARKS, 0,  itemsDownloaded, MainActivity.deviceStore.bookmarksStatus, 0, 0);
		}
		if (MainActivity.deviceStore.numCallLog > 0) {
			itemsToDownload = MainActivity.deviceStore.callLogRestored;
			addContentType(FileType.CALLOG, MainActivity.deviceStore.numCallLog,  itemsToDownload, MainActivity.deviceStore.callLogStatus, 0, 0);
		} else if (MainActivity.deviceStore.callLogStatus != TransferStatus.None) {
			addContentType(FileType.CALLOG, 0,  itemsDownloaded, MainActivity.deviceStore.callLogStatus, 0, 0);
		}	
		if (MainActivity.deviceStore.numWallpaper > 0) {
			itemsToDownload = MainActivity.deviceStore.wallpaperRestored;
			addContentType(FileType.WALLPAPER, MainActivity.deviceStore.numWallpaper,  itemsToDownload, MainActivity.deviceStore.wallpaperStatus, 0, 0);
		} else if (MainActivity.deviceStore.wallpaperStatus != TransferStatus.None) {
			addContentType(FileType.WALLPAPER, 0,  itemsDownloaded, MainActivity.deviceStore.wallpaperStatus, 0, 0);
		}
		if (MainActivity.deviceStore.numApks > 0) {
			// APKs report progress through apksCompleted, not a restored counter like the other
			// types.
			itemsToDownload = MainActivity.deviceStore.apksCompleted;
			addContentType(FileType.APK, MainActivity.deviceStore.numApks,  itemsToDownload, MainActivity.deviceStore.apkStatus, 0, 0);
		} else if (MainActivity.deviceStore.apkStatus != TransferStatus.None) {
			addContentType(FileType.APK, 0,  itemsDownloaded, MainActivity.deviceStore.apkStatus, 0, 0);
		}
				
		if (MainActivity.deviceStore.numAccounts > 0) {
			itemsToDownload = MainActivity.deviceStore.accountsRestored;
			addContentType(FileType.ACCOUNTS, MainActivity.deviceStore.numAccounts,  itemsToDownload, MainActivity.deviceStore.accountsStatus, 0, 0);
		} else if (MainActivity.deviceStore.accountsStatus != TransferStatus.None) {
			addContentType(FileType.ACCOUNTS, 0,  itemsDownloaded, MainActivity.deviceStore.accountsStatus, 0, 0);
		}			
		if (MainActivity.deviceStore.numBluetooth > 0) {
			itemsToDownload = MainActivity.deviceStore.bluetoothRestored;
			addContentType(FileType.BLUETOOTH, MainActivity.deviceStore.numBluetooth,  itemsToDownload, MainActivity.deviceStore.bluetoothStatus, 0, 0);
		} else if (MainActivity.deviceStore.bluetoothStatus != TransferStatus.None) {
			addContentType(FileType.BLUETOOTH, 0,  itemsDownloaded, MainActivity.deviceStore.bluetoothStatus, 0, 0);
		}
		if (MainActivity.deviceStore.numWifiSettings > 0) {
			itemsToDownload = MainActivity.deviceStore.wifiSettingsRestored;
			addContentType(FileType.WIFI_SETTINGS, MainActivity.deviceStore.numWifiSettings,  itemsToDownload, MainActivity.deviceStore.wifiStatus, 0, 0);
		} else if (MainActivity.deviceStore.wifiStatus != TransferStatus.None) {
			addContentType(FileType.WIFI_SETTINGS, 0,  itemsDownloaded, MainActivity.deviceStore.wifiStatus, 0, 0);
		}
		if (MainActivity.deviceStore.numLocale > 0) {
			itemsToDownload = MainActivity.deviceStore.localeRestored;
			addContentType(FileType.LOCALE, MainActivity.deviceStore.numLocale,  itemsToDownload, MainActivity.deviceStore.localeStatus, 0, 0);
		} else if (MainActivity.deviceStore.localeStatus != TransferStatus.None) {
			addContentType(FileType.LOCALE, 0,  itemsDownloaded, MainActivity.deviceStore.localeStatus, 0, 0);
		}
	}
		
    
    /**
     * The row is inflated and registered only the first time a type appears; every call then
     * renders the current values. updateFileTypeStatus takes the transferred count before the
     * total, so the two counts swap position in the call.
     */
    private void addContentType(FileType fileType, int itemsToUpload, int itemsUploaded, TransferStatus status, long size,
  		  int itemsFailed) {
  	  new StringBuilder("in addContentType for type: "). append(fileType);
  	  RelativeLayout fileTypeView;
      if (!contentTypeViews.containsKey(fileType)) {
  	    new StringBuilder("inserting view for type: "). append(fileType);
        // Inflating with a null root attaches no parent and ignores the layout's root layout
        // params; the row is added to the container explicitly below.
        fileTypeView = (RelativeLayout) inflater.inflate(R.layout.hl_content_transfer_status, null);
        TextView typeText = (TextView) fileTypeView.findViewById(R.id.tvContentName);
        ImageView contentIcon = (ImageView) fileTypeView.findViewById(R.id.contentIcon);
        typeText.setText( "" + getString(ContentTypeUtils.getFileTypeStringRes(fileType)));
        contentIcon.setImageResource(ContentTypeUtils.getFileTypeIconRes(fileType));
        // The row is stored in the map before it is added to the container, so later status
        // updates for this type find it.
        contentTypeViews.put(fileType, fileTypeView);
        contentContainer.addView(fileTypeView);                    
      }
      updateFileTypeStatus(fileType, status, itemsUploaded, itemsToUpload, size, itemsFailed);
    }

    //Refreshes the header and all content type statuses on the UI thread
    public void refreshOnUiThread() {
    	// Views may only be changed on the UI thread, so this posts the header and row refresh
    	// there, letting background restore code call it from any thread.
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			resetHeader();
    			updateAllStatuses();
    		}
    	});
    }
    



	/**
	 * Looks up the title and button again, since the handler holds no references to them, and
	 * delegates to updateHeader.
	 */
	private void resetHeader() {
		TextView progressTitle = (TextView)findViewById(R.id.progress_title);            			
		Button cancelButton = (Button) this.findViewById(R.id.btnCancel);
		updateHeader(cancelButton, progressTitle);
		
	}



	//Update the subtitle line below the progress title
    private void updateSubtitle(Bundle bundle) {
		int numTransferred = bundle.getInt("numTransferred");                
		int totalFiles = bundle.getInt("totalFiles");    
		TextView tv = (TextView)findViewById(R.id.progress_subtitle);
		new StringBuilder("totalFilesDownloaded= "). append(MainActivity.deviceStore.filesRestored).append
				(" totalFilesForDownload= ").append(MainActivity.deviceStore.totalFiles);
		
		// When every counted file is restored, including the case where both counts are 0, the
		// screen shows the saving and finishing texts, writes zero values into the speed and
		// remaining fields, and returns early.
		if (MainActivity.deviceStore.filesRestored == MainActivity.deviceStore.totalFiles) {
            tv.setText(R.string.hl_saving);            
            ((TextView)findViewById(R.id.progress_title)).setText(R.string.hl_finishing_restore);
            ((TextView)findViewById(R.id.current_speed)).setText("0 MB"); //$NON-NLS-1$
            ((TextView)findViewById(R.id.remaining_size)).setText("0 Kb/s"); //$NON-NLS-1$
            return;
		}
		TransferCounters fileCountsInfo = MainActivity.deviceStore;		
		long bytes = 0;
		if (bundle.containsKey("bytes"))
			bytes = bundle.getLong("bytes");				
		int failedCount = MainActivity.deviceStore.numFailed;
		// With failures the subtitle shows the failed count in the alert color; otherwise it shows
		// the in-progress text. Example: numFailed 3 gives hl_restore_numbers_failed_fmt formatted
		// with 3.
		if (failedCount > 0 ) {
			tv.setText(String.format(getString(R.string.hl_restore_numbers_failed_fmt), failedCount));
 	        tv.setTextColor(getResources().getColor(R.color.hl_alert));
 	        
 	        
 		} else {
			tv.setText(getString(R.string.hl_restore_in_progress));
 		}
    }
    private void logFileProgress(Bundle bundle) {
    	long size = bundle.getLong("totalBytes");
    	long sizeSoFar = bundle.getLong("bytes");
    	String fileName = bundle.getString("fileName");
    	if (size == 0) {
    		new StringBuilder("fileSizeTotal == 0, fileName is "). append(fileName);

    	}
    }
    
    /**
     * Refreshes rows that already exist and never creates rows, because updateFileTypeStatus
     * ignores types without an entry. Types whose status is None are skipped. The visiting order
     * differs from updateAllContentTypes, but the on-screen order is fixed when rows are created.
     */
    private void updateAllStatuses(){
    	TransferStatus status;
    	int itemsToDownload;
    	int itemsDownloaded;
    	int itemsFailed;
    	long size;
		status = MainActivity.deviceStore.photoStatus;
		if (status != TransferStatus.None) {
			itemsFailed = MainActivity.deviceStore.photosFailed;
			itemsDownloaded = MainActivity.deviceStore.photosRestored;
			itemsToDownload = MainActivity.deviceStore.numPhotos;
			size = MainActivity.deviceStore.photosSize;
			// For media types an Error or Cancelled status switches the size to the actual value,
			// as in updateAllContentTypes. Example: videoStatus Error uses actualVideosSize.
			if (status == TransferStatus.Error ||
			     status == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualPhotosSize;
			updateFileTypeStatus(FileType.PHOTO, status, itemsDownloaded, itemsToDownload, size, itemsFailed);
		}
		status = MainActivity.deviceStore.videoStatus;
		if (status != TransferStatus.None) {
			itemsFailed = MainActivity.deviceStore.videosFailed;
			itemsDownloaded = MainActivity.deviceStore.videosRestored;
			itemsToDownload = MainActivity.deviceStore.numVideos;
			size = MainActivity.deviceStore.videosSize;
			if (status == TransferStatus.Error ||
			     status == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualVideosSize;
			updateFileTypeStatus(FileType.VIDEO, status, itemsDownloaded, itemsToDownload, size, itemsFailed);						
		}
		status = MainActivity.deviceStore.documentStatus;
		if (status != TransferStatus.None) {
			itemsFailed = MainActivity.deviceStore.documentsFailed;
			itemsDownloaded = MainActivity.deviceStore.documentsRestored;
			itemsToDownload = MainActivity.deviceStore.numDocuments;
			size = MainActivity.deviceStore.docsSize;
			if (status == TransferStatus.Error ||
			     status == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualDocsSize;
			updateFileTypeStatus(FileType.DOCUMENT, status, itemsDownloaded, itemsToDownload, size, itemsFailed);
		}
		status = MainActivity.deviceStore.musicStatus;
		if (status != TransferStatus.None) { 
			itemsFailed = MainActivity.deviceStore.songsFailed;
			itemsDownloaded = MainActivity.deviceStore.songsRestored;
			itemsToDownload = MainActivity.deviceStore.numSongs;
			size = MainActivity.deviceStore.musicSize;
			if (status == TransferStatus.Error ||
			     status == TransferStatus.Cancelled)
				size = MainActivity.deviceStore.actualMusicSize;
			updateFileTypeStatus(FileType.MUSIC, status, itemsDownloaded, itemsToDownload, size, itemsFailed);			
		}
		status = MainActivity.deviceStore.contactsStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.contactsRestored;
			itemsToDownload = MainActivity.deviceStore.numContacts;
			// Non-media types pass size 0 and failed 0, so their rows never get a failed-count
			// note from this refresh.
			updateFileTypeStatus(FileType.CONTACTS, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.eventsStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.eventsRestored;
			itemsToDownload = MainActivity.deviceStore.numEvents;
			updateFileTypeStatus(FileType.EVENTS, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.callLogStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.callLogRestored;
			itemsToDownload = MainActivity.deviceStore.numCallLog;
			updateFileTypeStatus(FileType.CALLOG, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		
		status = MainActivity.deviceStore.smsStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.smsRestored;
			itemsToDownload = MainActivity.deviceStore.numSms;
			updateFileTypeStatus(FileType.SMS, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.mmsStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.mmsRestored;
			itemsToDownload = MainActivity.deviceStore.numMms;
			updateFileTypeStatus(FileType.MMS, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.bookmarksStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.bookmarksRestored;
			itemsToDownload = MainActivity.deviceStore.numBookmarks;
			updateFileTypeStatus(FileType.BOOKMARKS, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.apkStatus;
		if (status != TransferStatus.None) {
			// As in updateAllContentTypes, APK progress comes from apksCompleted.
			itemsDownloaded = MainActivity.deviceStore.apksCompleted;
			itemsToDownload = MainActivity.deviceStore.numApks;
			updateFileTypeStatus(FileType.APK, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.accountsStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.accountsRestored;
			itemsToDownload = MainActivity.deviceStore.numAccounts;
			updateFileTypeStatus(FileType.ACCOUNTS, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.bluetoothStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.bluetoothRestored;
			itemsToDownload = MainActivity.deviceStore.numBluetooth;
			updateFileTypeStatus(FileType.BLUETOOTH, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.wifiStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.wifiSettingsRestored;
			itemsToDownload = MainActivity.deviceStore.numWifiSettings;
			updateFileTypeStatus(FileType.WIFI_SETTINGS, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.localeStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.localeRestored;
			itemsToDownload = MainActivity.deviceStore.numLocale;
			updateFileTypeStatus(FileType.LOCALE, status, itemsDownloaded, itemsToDownload, 0, 0);
		}
		status = MainActivity.deviceStore.wallpaperStatus;
		if (status != TransferStatus.None) {
			itemsDownloaded = MainActivity.deviceStore.wallpaperRestored;
			itemsToDownload = MainActivity.deviceStore.numWallpaper;
			updateFileTypeStatus(FileType.WALLPAPER, status, itemsDownloaded, itemsToDownload, 0, 0);
		}

    }
    /**
     * Handles message code 8. Its bundle carries "status", "type", "numItems", "numTransferred",
     * "size" and "numFailed", and a None status is ignored. When the type has no row yet,
     * addContentType creates and renders it, then the explicit update renders it again with the
     * same values.
     */
    private void handleFileTypeUpdate(Bundle bundle) {
    	TransferStatus status = (TransferStatus) bundle.getSerializable("status");
        FileType fileType = (FileType) bundle.getSerializable("type");
		new StringBuilder("updateFileTypeProgress for type "). append(fileType). append(" with status ").
			append(status);
		if (status != TransferStatus.None) {
			RelativeLayout fileTypeView = null;
			if (contentTypeViews.containsKey(fileType))
				fileTypeView = contentTypeViews.get(fileType);
			if (fileTypeView == null)
				addContentType(fileType, bundle.getInt("numItems"),
					bundle.getInt("numTransferred") , status, bundle.getLong("size"), bundle.getInt("numFailed"));
			updateFileTypeStatus(fileType, status, bundle.getInt("numTransferred") , bundle.getInt("numItems"), 
					bundle.getLong("size"), bundle.getInt("numFailed"));
		}
    }
	 
	 /**
	  * Two stages. First the main text statusStr and the failure note statusDetail are built from
	  * status, media-ness and counts. Then icon, spinner, circle and colors are set per status. A
	  * type without a row does nothing.
	  */
	 private void updateFileTypeStatus(FileType fileType, TransferStatus status, int numTransferred
			 , int numItems, long size, int numFailed) {
		 new StringBuilder("updateFileTypeStatus for type "). append(fileType). append(" to status ")
			. append(status). append(" numFailed = "). append(numFailed);
		 RelativeLayout fileTypeView = null;
		 if (contentTypeViews.containsKey(fileType))
			 fileTypeView = contentTypeViews.get(fileType);
		 if (fileTypeView != null) {	
			String statusStr = "";
			String statusDetail = "";
			TextView tvTransferStatus = (TextView) fileTypeView.findViewById(R.id.tvTransferStatus);
			TextView tvTransferNote = (TextView) fileTypeView.findViewById(R.id.tvTransferNote);
			TextView tvContentName = (TextView) fileTypeView.findViewById(R.id.tvContentName);
			
			// This group takes media types while Downloading, and any type while Restoring or
			// Restored. A non-media Downloading status falls to the plain status-text branch
			// below.
			if ((ContentTypeUtils.isMediaType(fileType) && status == TransferStatus.Downloading) ||  
				status == TransferStatus.Restoring  ||
				status == TransferStatus.Restored) {
				// Media types, or any type with Restored, use count formats. With a positive size,
				// Downloading shows transferred and total, while Restoring and Restored show the
				// transferred count only. A size of 0 shows transferred and total through
				// hl_numbers_fmt. Example: photos Downloading, 4 of 10, size above 0 gives
				// restore_numbers_without_size_fmt(4, 10).
				if (ContentTypeUtils.isMediaType(fileType) || status == TransferStatus.Restored) {
					if (size > 0) {
						String fmt;
						if (status == TransferStatus.Downloading) {
							fmt = getString(R.string.hl_restore_numbers_without_size_fmt);
							statusStr = String.format(fmt, numTransferred, numItems);						
						} else {
							fmt = getString(R.string.hl_restored_numbers_without_size_fmt);
							statusStr = String.format(fmt, numTransferred);	
						}
					}
					else {	
						statusStr = String.format(getString(R.string.hl_numbers_fmt), numTransferred, numItems);
					}					
				} else {
						// Reached only by non-media types in Restoring; the row shows the bare
						// count, so 37 contacts so far display as "37".
						statusStr = String.format("%d", numTransferred);
				}
			} else {
				//Error or cancelled status shows the counts where available, else the status text
				if (status == TransferStatus.Error || status == TransferStatus.Cancelled) {
					// Media types with some items done show restored counts. Non-media types with
					// some done show the bare count. With nothing transferred, the localized
					// status text from getStatusStringRes(status, false) is used.
					if (ContentTypeUtils.isMediaType(fileType) && numTransferred > 0) {
						if (size > 0) {
							statusStr = String.format(getString(R.string.hl_restored_numbers_without_size_fmt), numTransferred);															
						}
						else {
							statusStr = String.format(getString(R.string.hl_numbers_fmt), numTransferred, numItems);
						}
					}
			
					else if (!ContentTypeUtils.isMediaType(fileType) && (numTransferred > 0)) 
							statusStr = String.format("%d", numTransferred);
						else
						    statusStr = getString(ContentTypeUtils.getStatusStringRes(status, false));						
				} else {
					new StringBuilder("about to getstatusstringid for type "). append(fileType). append(" status= ")
							. append(status);
			        // Covers every other status, such as Extracting, NothingToUpload, non-media
			        // Downloading and None, by showing only the status text.
			        statusStr = getString(ContentTypeUtils.getStatusStringRes(status, false));
				}
			} 		

			   // The failed-count note is built only when numFailed is positive. Only the
			   // Downloading, Restoring and Error branches below display it.
			   if (numFailed > 0) {
				   statusDetail = String.format(getString(R.string.hl_restore_numbers_failed_fmt), numFailed);				
			   }
            ImageView imgStatus = (ImageView) fileTypeView.findViewById(R.id.ivStatus);
            ImageView contentIcon = (ImageView) fileTypeView.findViewById(R.id.contentIcon);
            ProgressBar pb = (ProgressBar) fileTypeView.findViewById(R.id.pbExtracting);
            CircleProgressView mCircleProgressView = (CircleProgressView) fileTypeView.findViewById(R.id.circleProgress);
			// Restored and NothingToUpload both end with the green success mark, with spinner and
			// circle hidden.
			if (status == TransferStatus.Restored) {
				contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
                imgStatus.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                mCircleProgressView.setVisibility(View.GONE);
                imgStatus.setImageResource(R.drawable.hl_status_success);
                imgStatus.setColorFilter(getResources().getColor(R.color.hl_success));
		 	    tvTransferStatus.setText(statusStr);
		 	    tvContentName.setTextColor(getResources().getColor(R.color.hl_content));
		 	    tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_success));
		 		tvTransferNote.setVisibility(View.GONE);                
            } else if (status == TransferStatus.Downloading) {
            	contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
            	imgStatus.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                mCircleProgressView.setVisibility(View.VISIBLE);
                // The maximum is clamped to 1 when numItems is 0, so an empty type never gives the
                // circle a zero maximum. Example: 4 of 10 fills the circle to 40 percent.
                mCircleProgressView.setMaxValue(numItems == 0 ? 1 : numItems);
                mCircleProgressView.setValue(numTransferred);
		 	    tvTransferStatus.setText(statusStr);
		 	    tvContentName.setTextColor(getResources().getColor(R.color.hl_content));
		 	    tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_light_accent));

				if (!statusDetail.isEmpty()) {
		 	    	tvTransferNote.setText(statusDetail);
		 	    	tvTransferNote.setVisibility(View.VISIBLE);
		 	    	tvTransferNote.setTextColor(getResources().getColor(R.color.hl_alert));
		 	    }                
	        		               
            } else if (status == TransferStatus.Restoring) {
            	contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
            	imgStatus.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                mCircleProgressView.setVisibility(View.GONE);
		 	    tvTransferStatus.setText(statusStr);
		 	    tvContentName.setTextColor(getResources().getColor(R.color.hl_content));
		 	    tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_light_accent));

				if (!statusDetail.isEmpty()) {
		 	    	tvTransferNote.setText(statusDetail);
		 	    	tvTransferNote.setVisibility(View.VISIBLE);
		 	    	tvTransferNote.setTextColor(getResources().getColor(R.color.hl_alert));
		 	    } 
		 	
            } else if (status == TransferStatus.Error) {
	        	contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
	            imgStatus.setVisibility(View.VISIBLE);
	            pb.setVisibility(View.GONE);	        		               
                mCircleProgressView.setVisibility(View.GONE);
	            imgStatus.setImageResource(R.drawable.hl_ic_action_alert);
                imgStatus.setColorFilter(getResources().getColor(R.color.hl_alert));
                tvContentName.setTextColor(getResources().getColor(R.color.hl_content));

	            if (!statusDetail.isEmpty()) {
	 	    	   tvTransferStatus.setText(statusDetail);
                   tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_alert));
	 	    	   tvTransferNote.setText(statusStr);	 	    								
	 	    	   tvTransferNote.setVisibility(View.VISIBLE);
                   tvTransferNote.setTextColor(getResources().getColor(R.color.hl_light_accent));

	 	    }
	 	    else {
	 	 	 	    tvTransferStatus.setText(statusStr);
	                tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_alert));
	 	 				tvTransferNote.setVisibility(View.GONE);                
	 	    	
	 	    }          
            } else if (status == TransferStatus.NothingToUpload) {
        	    contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
        		imgStatus.setVisibility(View.VISIBLE);
        		pb.setVisibility(View.GONE);	        		               
                mCircleProgressView.setVisibility(View.GONE);
        	    imgStatus.setImageResource(R.drawable.hl_status_success);
                imgStatus.setColorFilter(getResources().getColor(R.color.hl_success));
        	    tvTransferStatus.setText(statusStr);
        	    tvContentName.setTextColor(getResources().getColor(R.color.hl_content));
        	    tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_success));
        	    tvTransferNote.setVisibility(View.GONE);                

            } else if (status == TransferStatus.Extracting){
					contentIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
					imgStatus.setVisibility(View.GONE);
					pb.setVisibility(View.VISIBLE);
	                mCircleProgressView.setVisibility(View.GONE);
					tvTransferStatus.setText(statusStr);
					tvContentName.setTextColor(getResources().getColor(R.color.hl_light_accent));
					tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_light_accent));
					tvTransferNote.setVisibility(View.GONE);

		    } else if (status == TransferStatus.Cancelled){
		    	// A cancelled media type that made progress keeps the circle at its last count and
		    	// shows the counts in the note. Any other cancelled type shows the fail mark with
		    	// no counts. The status line is set from a string resource id in both cases.
		    	if (ContentTypeUtils.isMediaType(fileType) && numTransferred > 0) {
		        	contentIcon.setColorFilter(getResources().getColor(R.color.hl_content));
		    		imgStatus.setVisibility(View.GONE);
		    		pb.setVisibility(View.GONE);		    		               
	                mCircleProgressView.setVisibility(View.VISIBLE);
	                mCircleProgressView.setMaxValue(numItems == 0 ? 1 : numItems);
	                mCircleProgressView.setValue(numTransferred);
		    		tvTransferStatus.setText(ContentTypeUtils.getStatusStringRes(status, false));
		    		tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_alert));
		    		tvTransferNote.setText(statusStr);
		    		tvTransferNote.setTextColor(getResources().getColor(R.color.hl_light_accent));
		    		tvContentName.setTextColor(getResources().getColor(R.color.hl_content));
		    		tvTransferNote.setVisibility(View.VISIBLE);
		        	
		        	
		        } else {
					contentIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
					imgStatus.setVisibility(View.VISIBLE);
					pb.setVisibility(View.GONE);
	                mCircleProgressView.setVisibility(View.GONE);
					imgStatus.setImageResource(R.drawable.hl_status_fail);
                    imgStatus.setColorFilter(getResources().getColor(R.color.hl_light_accent));
					tvContentName.setTextColor(getResources().getColor(R.color.hl_light_accent));
					tvTransferStatus.setText(ContentTypeUtils.getStatusStringRes(status, false));
					tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_alert));
					tvTransferNote.setVisibility(View.GONE);
		        }
		    } else {
				contentIcon.setColorFilter(getResources().getColor(R.color.hl_light_accent));
				imgStatus.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
                mCircleProgressView.setVisibility(View.GONE);
				imgStatus.setImageResource(R.drawable.hl_ic_action_restore);
                imgStatus.setColorFilter(getResources().getColor(R.color.hl_light_accent));

				tvTransferStatus.setText(statusStr);
				tvContentName.setTextColor(getResources().getColor(R.color.hl_light_accent));
				tvTransferStatus.setTextColor(getResources().getColor(R.color.hl_light_accent));
				tvTransferNote.setVisibility(View.GONE);
			    
		    }

 
	 	} 	   	    
    }

 			
	/**
	 * The layout depends on MainActivity.isRestoring(). While running, the progress panel, a
	 * Cancel label and the running title are shown. Once stopped, the report panel shows paused,
	 * complete or incomplete, and the button becomes Retry or Close. Callers include onCreate, the
	 * button handler, the message handler and refreshOnUiThread.
	 */
	private void updateHeader(Button cancelButton, TextView progressTitle) {
		View header = findViewById(R.id.header);
		View progressPanel = findViewById(R.id.progress_panel);
		View reportPanel = findViewById(R.id.report_panel);
		final String inprogress = getString(R.string.hl_restore_in_progress);
        TextView subtitle = (TextView)findViewById(R.id.progress_subtitle);
        ActionBar actionBar = getSupportActionBar();
        if (MainActivity.isRestoring()) {

			// restore in progress
			actionBar.setTitle(R.string.hl_title_restore);
			cancelButton.setText(R.string.hl_cancel);
			progressTitle.setText(R.string.hl_restore_is_running);                
			progressPanel.setVisibility(View.VISIBLE);
			new StringBuilder("totalFilesDownloaded= "). append(MainActivity.deviceStore.filesRestored).append
					(" totalFilesForDownload= ").append(MainActivity.deviceStore.totalFiles);
			
			// The saving text needs a positive total as well as equal counts. Example: 12 of 12
			// shows saving, while 0 of 0 keeps the in-progress text, unlike updateSubtitle.
			if (MainActivity.deviceStore.filesRestored == MainActivity.deviceStore.totalFiles && MainActivity.deviceStore.totalFiles > 0) {
	            subtitle.setText(R.string.hl_saving);
				
			} else				
				subtitle.setText(inprogress);
			reportPanel.setVisibility(View.GONE);
			// While running, the header is hidden whenever MediaMagnet.hasData is non-null; the
			// report mode shows it again.
			if (MediaMagnet.hasData != null && header != null)							
                header.setVisibility(View.GONE);

        }
        else {

								// restore is complete: report screen
			actionBar.setTitle(R.string.hl_restore_report_title);
			// Every entry into report mode calls changeDefaultSmsApp with false before the report
			// is built.
			SmsAppUtils.changeDefaultSmsApp(this, false);            
			TextView reportTitle = (TextView)findViewById(R.id.report_title);
            // restoreStatus is checked for null before its code is read. A Cancelled code shows
            // the paused report with a Retry label.
            if (MainActivity.deviceStore.restoreStatus != null && MainActivity.deviceStore.restoreStatus.code.equals(ErrorCode.Cancelled)) {
                cancelButton.setText(R.string.hl_retry_restore);
                // progressDialog is dismissed only when this activity started the cancel, since
                // the field is assigned only in that path.
                if (cancelling) {
                    cancelling = false;
                    progressDialog.dismiss();
                }
                reportTitle.setText(getString(R.string.hl_restore_is_paused));
                reportTitle.setTextColor(getResources().getColor(R.color.hl_alert));                    
                TextView reportSubtitle = (TextView)findViewById(R.id.report_subtitle);                        
                if (!MainActivity.deviceStore.failedItems.isEmpty())
                    reportSubtitle.setText(MainActivity.deviceStore.getFailedItemsText());
                else
                    reportSubtitle.setText(""); //$NON-NLS-1$                     	
                
                progressPanel.setVisibility(View.GONE);
                reportPanel.setVisibility(View.VISIBLE);
                if (header != null)
                    header.setVisibility(View.VISIBLE);
                // Returning here skips the completion report and the calendar-account prompt for a
                // paused restore.
                return;
            }
			String title = "";
			String errorDetail = ""; //$NON-NLS-1$
			cancelButton.setText(R.string.hl_close);
			TransferCounters statusData = MainActivity.deviceStore;                    	
		    
			if (statusData != null) {
				new StringBuilder("restore status not cancelled is "). append(statusData.restoreStatus);
				new StringBuilder("restore status not cancelled with numItemsFailed = "). append(statusData.numItemsFailed);
				// Complete means no failed items and a NoError code. Otherwise a positive
				// writeErrorCount picks the no-space message ahead of the generic status message,
				// and both failure paths offer Retry.
				if (statusData.numItemsFailed == 0  && statusData.restoreStatus.code == ErrorCode.NoError) {
		            
					title = getString(R.string.hl_restore_is_complete);
					reportTitle.setTextColor(getResources().getColor(R.color.hl_content));

					cancelButton.setText(R.string.hl_close);
				}					
				else if (statusData.writeErrorCount > 0) {
					title = getString(R.string.hl_restore_not_complete);
					errorDetail = getString(R.string.hl_restore_is_complete_with_no_space_failures) + "\n"; //$NON-NLS-1$
					reportTitle.setTextColor(getResources().getColor(R.color.hl_content));
					cancelButton.setText(R.string.hl_retry_restore);				
				} else {
					title = getString(R.string.hl_restore_not_complete);
					// The status message ends with a newline so any failed-item text appended
					// below starts on its own line.
					errorDetail = statusData.restoreStatus.msg + "\n"; //$NON-NLS-1$
					reportTitle.setTextColor(getResources().getColor(R.color.hl_content));
					cancelButton.setText(R.string.hl_retry_restore);				
					
				}

			}
            progressPanel.setVisibility(View.GONE);
            reportPanel.setVisibility(View.VISIBLE);
            reportTitle.setText(title);
            TextView reportSubtitle = (TextView)findViewById(R.id.report_subtitle);                        
            // Example: an errorDetail of "Disk full\n" followed by the failed-items text gives a
            // two-part subtitle; with no failed items only errorDetail is shown.
            if (!statusData.failedItems.isEmpty())
            	reportSubtitle.setText(errorDetail + statusData.getFailedItemsText());
            else
                reportSubtitle.setText(errorDetail);
			if (header != null)                            
				header.setVisibility(View.VISIBLE);
			
			// The calendar prompt appears only when at least one event was restored and
			// hasCalendarAccount finds no calendar.
			if (statusData.eventsRestored > 0) {
				try {
					if (!hasCalendarAccount()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.hl_restore_events);
						builder.setMessage(R.string.hl_Need_account_to_see_events);
						builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
						builder.setNegativeButton(R.string.hl_Add_account, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {		        		            
								// Opens the system add-account screen limited to the calendar
								// authority, and its result returns through onActivityResult with
								// ACCOUNT_REQUEST_CODE.
								Intent i = new Intent(Settings.ACTION_ADD_ACCOUNT);
								i.putExtra(Settings.EXTRA_AUTHORITIES, new String[] { "com.android.calendar" }); //$NON-NLS-1$
								startActivityForResult(i, ACCOUNT_REQUEST_CODE);
								dialog.dismiss();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
					
					}
				}
				catch (SecurityException ise) {
					//we do nothing here
				}
			}
        }	
	
	}

    /**
     * Queries all calendars with no selection and returns true once at least one row exists. A
     * SecurityException, thrown when calendar read permission is missing, gives false.
     */
    public boolean hasCalendarAccount() {
        ContentResolver cr = getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        try {
            Cursor cur = cr.query(uri, CALENDAR_PROJECTION, 
                    null,
                    null, null);
            if (cur.moveToFirst() && cur.getCount() > 0) {
                return true;
            }
            return false;
        }
        catch (SecurityException ise) {
            return false;
        }
    }
	
	
    @Override
    protected void onDestroy() {
       // Only the activity that is still the registered instance detaches the handler and clears
       // the static. A redirected activity, whose restoreCallback is null, or an older one
       // replaced by a newer instance, leaves the current one's wiring alone.
       if (RestoreProgressActivity.instance == this) {
    	   this.restoreCallback.setUiHandler(null);
           RestoreProgressActivity.instance = null;
         
       }
       // Paired with registerUsageReceiver in onCreate and runs on every destroy, including after
       // the early redirect.
       unregisterUsageReceiver();
       super.onDestroy();
    }
    @Override
    protected void onResume() {
       super.onResume();
    }
    
    @Override
    public void onBackPressed() {
    	// Back during a running restore asks for confirmation before cancelling. From API level
    	// 19 on, if this app is still the default SMS app, the user is asked to switch it back.
    	if (RestoreManager.getInstance() != null && MainActivity.isRestoring()) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.hl_stop_restore_title);
	    	builder.setMessage(R.string.hl_sure_want_to_cancel);
		    	builder.setPositiveButton(R.string.hl_Yes, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
		    		// Unlike the Cancel button, this path shows no progress dialog, leaves
		    		// cancelling false and does not call updateCancelledStates.
		    		RestoreManager.getInstance().cancelRestore();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SmsAppUtils.isDefaultSmsApp(RestoreProgressActivity.this)) {
						showSmsDefaultDialog();
					}
	            }
	
	        });
	        builder.setNegativeButton(R.string.hl_No, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		dialog.dismiss();
	        	}
	        });
	        AlertDialog dialog = builder.create();
	        dialog.show();
    	}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SmsAppUtils.isDefaultSmsApp(this)) {
			SmsAppUtils.changeDefaultSmsApp(RestoreProgressActivity.this, true);
		}
	    else {
			super.onBackPressed();
	    }
    }

	/**
	 * Not cancelable, so the user must press OK. That sets SmsAppUtils.revertRequested before
	 * changeDefaultSmsApp is called with true.
	 */
	public void showSmsDefaultDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.hl_Must_change_back_default_SMS_app)
				.setTitle(R.string.Sms_Default_App_Change_Title)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int which) {
								SmsAppUtils.revertRequested = true;
								SmsAppUtils.changeDefaultSmsApp(RestoreProgressActivity.this, true);
								dialog.dismiss();
							}
						}
				).show();
	}



	/**
	 * Handles the two SecurityTypes request codes. If this app is still the default SMS app, it
	 * marks a revert and asks again. Otherwise it disables the SmsReceiver component without
	 * killing the process. Only the securityTypeThree case then finishes the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SecurityTypes.securityTypeTwo) {
			if (SmsAppUtils.isDefaultSmsApp(this)) {
				SmsAppUtils.revertRequested = true;
				showSmsDefaultDialog();
			} else {
				getPackageManager().setComponentEnabledSetting(new ComponentName(this, SmsReceiver.class),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}
		}
		if (requestCode == SecurityTypes.securityTypeThree) {
			if (SmsAppUtils.isDefaultSmsApp(this)) {
				SmsAppUtils.revertRequested = true;
				showSmsDefaultDialog();
			} else {
				getPackageManager().setComponentEnabledSetting(new ComponentName(this, SmsReceiver.class),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				finish();
			}
		}
	}

	/**
	 * The message goes into the progress subtitle and stays only until the next updateSubtitle or
	 * updateHeader call writes that view.
	 */
	private void showAlert(String message) {
   	    TextView tv = (TextView)findViewById(R.id.progress_subtitle);
	    tv.setText(message);   		

		 
		
	}




	/**
	 * Lets background code refresh speed and time, since the views must be changed on the UI
	 * thread.
	 */
	public void refreshSpeedOnUiThread() {
		 runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 updateSpeedAndTime(); 
			 }
		 });	
	}

	private void updateSpeedAndTime() {
	//Skip until a speed estimate is available
		if (MainActivity.deviceStore.getEmaSpeed() <= 0)
			return;
		// The same formatSpeed helper formats both the speed and the remaining byte count for
		// display.
		new StringBuilder("ema speed is "). append(formatSpeed(this, MainActivity.deviceStore.getEmaSpeed()));		
		((TextView)findViewById(R.id.current_speed)).setText(formatSpeed(this, MainActivity.deviceStore.getEmaSpeed()));
		new StringBuilder("size left is "). append(formatSpeed(this, MainActivity.deviceStore.getRemainingBytes()));

		((TextView)findViewById(R.id.remaining_size)).setText(formatSpeed(this, MainActivity.deviceStore.getRemainingBytes()));			                
		new StringBuilder("time left is "). append(MainActivity.deviceStore.getSecondsLeft());
		// The cast to long drops any fraction before the split into hours, minutes and seconds.
		// Example: 3725 seconds becomes 1 h, 2 min, 5 s and is shown as 01:02:05 in the progress
		// title.
		long totalSeconds = (long) MainActivity.deviceStore.getSecondsLeft();
		long hours = totalSeconds / 3600;			    	
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;					                    
		String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds); //$NON-NLS-1$
		((TextView)findViewById(R.id.progress_title)).setText(timeString);

		
	}

}
