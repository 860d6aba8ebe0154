/*
 * Drives a restore run from start to wrap-up through static flags and counters that
 * RestoreIntentService, MainActivity and the transfer callbacks read and write. The constructor
 * publishes itself as the shared instance, startRestoreService launches the service, and onListSet
 * and onExtractedListSet release the service's semaphore once enough type lists have arrived.
 * cancelRestore and requestStop set the service flags that onRestoreDone tests. Once its gate
 * passes, onRestoreDone marks unfinished types, saves results, broadcasts the outcome, clears the
 * download error rows and drops the instance.
 */
package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrorio.magnetbasics.ErrorStatus.ErrorCode;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.mediamagnet.MagnetDatabase;
import com.jalrorio.mediamagnet.MagnetFileInfo;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.jalrorio.mobilemagnet.BackupTransferCallback.TransferStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RestoreManager{
  
    /**
     * Set by the constructor and cleared at the end of onRestoreDone, so getInstance returns null
     * between runs.
     */
    static RestoreManager instance;
    private HashMap<FileType, List<MagnetFileInfo>> restoreFilesByType;
    private HashMap<FileType, List<FileInfo>> extractedFilesByType = new HashMap<FileType, List<FileInfo>>();
    private Context context = null; 
    /**
     * Counts of onListSet and onExtractedListSet calls; each is compared for equality with its
     * threshold, so the semaphore is released only on the call that reaches it.
     */
    private int extractedListCount = 0, setListCount = 0;
    MagnetPhoneInfo phoneInfo;
    ArrayList<FileType> fileTypes;
    
    private BackupTransferCallback callback ;
    
    RestoreManager(ArrayList<FileType> filetypes, MagnetPhoneInfo pi, Context ctx) {
    	restoreFilesByType = new HashMap<FileType, List<MagnetFileInfo>>();
    	fileTypes = filetypes;
    	phoneInfo = pi; 
    	this.context = ctx;
    	// Publishing here replaces any earlier instance; the transfer callbacks reach this object
    	// only through getInstance.
    	instance = this;
    	callback = (BackupTransferCallback) MainActivity.magnet.GetCallback();
    }
    
    public static RestoreManager getInstance() {
		return instance;
    }
    
    public void cancelRestore() {
    	
    	// The cancelled flag lets the gate in onRestoreDone pass on its next call whatever the
    	// counts are.
    	RestoreIntentService.cancelled = true;
    	// The code is set before its message is loaded, so the stored message describes the
    	// cancellation.
    	MainActivity.deviceStore.restoreStatus.code = ErrorCode.Cancelled;
    	MainActivity.deviceStore.restoreStatus.loadMessage(context);
    	MainActivity.setRestoring(false);
    	// Both the transfer library and the extractor are stopped, unlike requestStop, which
    	// leaves the extractor running.
    	MainActivity.magnet.CancelAllOperations();
    	MainActivity.extractor.stopExtraction();
    	LocalBroadcastManager lbmanager = LocalBroadcastManager.getInstance(context);
    	Intent iNotify = new Intent("com.jalrorio.mobilemagnet.intent.action.RESTORENOTIFICATION");
    	// This broadcast carries a stats extra but no status extra; onRestoreDone sends the same
    	// action with both.
    	iNotify.putExtra("stats", "restore stopped");
    	lbmanager.sendBroadcast(iNotify);
    
    	
    }
    
    /**
     * Softer stop: with stopRequested set, onRestoreDone finishes as soon as the extractor is idle
     * instead of waiting for every count to balance.
     */
    public void requestStop(){
    	RestoreIntentService.stopRequested = true;
    	MainActivity.magnet.CancelAllOperations();
    }
    
    public boolean isRestoreCancelled(){
    	return RestoreIntentService.cancelled;
    }
    
    /**
	 * Release service.
	 */
	public static void releaseService() {
		// The semaphore is touched only when the service has created one; otherwise the call does
		// nothing.
		if(RestoreIntentService.semaphore != null) {
			RestoreIntentService.semaphore.release();
		}
	}
	 
    /**
	 * Checks if is service running.
	 *
	 * @return true, if is service running
	 */
	public boolean isServiceRunning() {
		return !RestoreIntentService.isStopped();
	}
   
    public void startRestoreService() {
    	// The phone info is placed in the shared device store before the service is started, so it
    	// is in place when the service runs.
    	MainActivity.deviceStore.phoneInfo = phoneInfo;
    	Intent intent = new Intent(context, RestoreIntentService.class);
    	// The chosen types travel as a serializable extra.
    	intent.putExtra("filetypes",fileTypes);
    	// From Android 8.0 (API 26) a background start needs startForegroundService; earlier
    	// versions use startService.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    		context.getApplicationContext().startForegroundService(intent);
    	else
    		context.getApplicationContext().startService(intent);
    }
 
    /**
     * Callers may call this repeatedly. Example of balanced counts: 3 types with 2 restored and 1
     * failed early, and 40 files with 38 restored and 2 failed, pass the gate; 37 restored and 2
     * failed out of 40 do not, unless the run was cancelled or stopped with the extractor idle.
     */
    public void onRestoreDone() {
    	
    	// finish at once when cancelled or stopped while the extractor is idle, otherwise only when all counts are in
    	if(!RestoreIntentService.cancelled && (!RestoreIntentService.stopRequested || MainActivity.extractor.isExtracting()) 
      	 && !(((TransferCallbackHandler.numFilesRestored + TransferCallbackHandler.numFilesFailedBeforeRestore) == TransferCallbackHandler.numFilesToRestore)
      	    		&&
          	   ((MainActivity.deviceStore.filesRestored + MainActivity.deviceStore.numFailed) == MainActivity.deviceStore.totalFiles))) 
       	   return;    	    	   	    
    	
    	// Type statuses are settled first, then the overall error status and its message are
    	// derived, and only then are the results saved.
    	updateCancelledStates();
    	MainActivity.deviceStore.updateErrorStatus();
    	MainActivity.deviceStore.restoreStatus.loadMessage(context);
    	MainActivity.deviceStore.saveResults(context);
    	MainActivity.setRestoring(false);
    	
    	LocalBroadcastManager lbmanager = LocalBroadcastManager.getInstance(context);
    	Intent iNotify = new Intent("com.jalrorio.mobilemagnet.intent.action.RESTORENOTIFICATION");
    	
    	
    	// When createUsageFilter returns an activity, it is refreshed on its UI thread; a null
    	// return skips the refresh.
    	RestoreProgressActivity activity = RestoreProgressActivity.createUsageFilter();
    	if(activity != null){
    		activity.refreshOnUiThread();
    	}
        
    	// NoError, NoFilesToTransfer and Cancelled all count as success and clear the
    	// notifications; any other code shows a retry notification with the status message
    	// appended to the restore title.
    	if(MainActivity.deviceStore.restoreStatus.code.equals(ErrorCode.NoError) || MainActivity.deviceStore.restoreStatus.code.equals(ErrorCode.NoFilesToTransfer) 
        		|| MainActivity.deviceStore.restoreStatus.code.equals(ErrorCode.Cancelled)){
        	
        	BackupNotifications.cancelNotifications(context);
                       
       		iNotify.putExtra("status", "success");
     		
     	} else {
     		BackupNotifications.showRetryNotification(context, context.getString(R.string.hl_notification_restore) + "" + MainActivity.deviceStore.restoreStatus.msg, false);
     		
     		iNotify.putExtra("status", "failure");
     	}
    	
    	MagnetDatabase db = MediaMagnet.getDatabaseInstance(context);
    	String statsString = MediaMagnet.GetDownloadErrorsStats(db).toString();
    	// The trailing separator is dropped, so a stats string such as "x|y|" is broadcast as
    	// "x|y".
    	if(statsString.endsWith("|")){
    		statsString = statsString.substring(0, statsString.length() - 1);
    	}
    	iNotify.putExtra("stats", statsString);
     	lbmanager.sendBroadcast(iNotify);

     	// The error rows are deleted only after their stats have been broadcast, then the database
     	// instance is released.
     	MediaMagnet.DeleteDownloadErrorRows(db);
		MediaMagnet.releaseDatabaseInstance(db);
		
		MainActivity.onRestoreComplete();
		// Clearing the instance makes getInstance return null; RestoreBatchFinished checks for
		// that and then skips onRestoreDone.
		instance = null;
	}
	/**
	 * Settles the per-type statuses after a run. When cancelled, any type with fewer items
	 * restored than expected, or still Extracting or Queued, becomes Cancelled and the method
	 * returns.
	 */
	public void updateCancelledStates() {
		if(RestoreIntentService.cancelled) {
			if(MainActivity.deviceStore.photosRestored < MainActivity.deviceStore.numPhotos
					|| MainActivity.deviceStore.photoStatus == TransferStatus.Extracting || MainActivity.deviceStore.photoStatus == TransferStatus.Queued)
				MainActivity.deviceStore.photoStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.videosRestored < MainActivity.deviceStore.numVideos
					|| MainActivity.deviceStore.videoStatus == TransferStatus.Extracting || MainActivity.deviceStore.videoStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.videoStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.documentsRestored < MainActivity.deviceStore.numDocuments
					|| MainActivity.deviceStore.documentStatus == TransferStatus.Extracting || MainActivity.deviceStore.documentStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.documentStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.songsRestored < MainActivity.deviceStore.numSongs
					|| MainActivity.deviceStore.musicStatus == TransferStatus.Extracting || MainActivity.deviceStore.musicStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.musicStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.contactsRestored < MainActivity.deviceStore.contactsTotal
					|| MainActivity.deviceStore.contactsStatus == TransferStatus.Extracting || MainActivity.deviceStore.contactsStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.contactsStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.eventsRestored < MainActivity.deviceStore.eventsTotal
					|| MainActivity.deviceStore.eventsStatus == TransferStatus.Extracting || MainActivity.deviceStore.eventsStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.eventsStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.callLogRestored < MainActivity.deviceStore.callLogTotal
					|| MainActivity.deviceStore.callLogStatus == TransferStatus.Extracting || MainActivity.deviceStore.callLogStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.callLogStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.smsRestored < MainActivity.deviceStore.smsTotal
					|| MainActivity.deviceStore.smsStatus == TransferStatus.Extracting || MainActivity.deviceStore.smsStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.smsStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.mmsRestored < MainActivity.deviceStore.mmsTotal
					|| MainActivity.deviceStore.mmsStatus == TransferStatus.Extracting || MainActivity.deviceStore.mmsStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.mmsStatus = TransferStatus.Cancelled;
			if(MainActivity.deviceStore.wallpaperRestored < MainActivity.deviceStore.wallpaperTotal
					|| MainActivity.deviceStore.wallpaperStatus == TransferStatus.Extracting || MainActivity.deviceStore.wallpaperStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.wallpaperStatus = TransferStatus.Cancelled;
			return;
		} 
		// Without cancellation, a media type short of its total becomes Cancelled if it never left
		// Extracting or Queued, else Error; e.g. 8 of 10 photos while Restoring gives Error, 0 of
		// 10 while Queued gives Cancelled. Complete media types keep their status.
		if(MainActivity.deviceStore.photosRestored < MainActivity.deviceStore.numPhotos){
			if(MainActivity.deviceStore.photoStatus == TransferStatus.Extracting || MainActivity.deviceStore.photoStatus == TransferStatus.Queued)
				MainActivity.deviceStore.photoStatus = TransferStatus.Cancelled;
			else 
				MainActivity.deviceStore.photoStatus = TransferStatus.Error;
		}
		// The else binds to the inner if, so it applies only when the videos are short.
		if(MainActivity.deviceStore.videosRestored < MainActivity.deviceStore.numVideos)
			if(MainActivity.deviceStore.videoStatus == TransferStatus.Extracting || MainActivity.deviceStore.videoStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.videoStatus = TransferStatus.Cancelled;
			else 
				MainActivity.deviceStore.videoStatus = TransferStatus.Error;
		if(MainActivity.deviceStore.documentsRestored < MainActivity.deviceStore.numDocuments)
    		if(MainActivity.deviceStore.documentStatus == TransferStatus.Extracting || MainActivity.deviceStore.documentStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.documentStatus = TransferStatus.Cancelled;
			else 
				MainActivity.deviceStore.documentStatus = TransferStatus.Error;	
		if(MainActivity.deviceStore.songsRestored < MainActivity.deviceStore.numSongs)
    		if(MainActivity.deviceStore.musicStatus == TransferStatus.Extracting || MainActivity.deviceStore.musicStatus == TransferStatus.Queued)
    			MainActivity.deviceStore.musicStatus = TransferStatus.Cancelled;
			else 
				MainActivity.deviceStore.musicStatus = TransferStatus.Error;	
		// Data types differ: a short count or a type still Downloading or Restoring gives Error,
		// and a Queued type with a full count becomes Cancelled; e.g. 0 of 0 contacts while Queued
		// gives Cancelled.
		if(MainActivity.deviceStore.contactsRestored < MainActivity.deviceStore.contactsTotal
				|| MainActivity.deviceStore.contactsStatus == TransferStatus.Downloading || MainActivity.deviceStore.contactsStatus == TransferStatus.Restoring)
    		MainActivity.deviceStore.contactsStatus = TransferStatus.Error;
		else if(MainActivity.deviceStore.contactsStatus == TransferStatus.Queued)
			MainActivity.deviceStore.contactsStatus = TransferStatus.Cancelled;
		if(MainActivity.deviceStore.eventsRestored < MainActivity.deviceStore.eventsTotal
				|| MainActivity.deviceStore.eventsStatus == TransferStatus.Downloading || MainActivity.deviceStore.eventsStatus == TransferStatus.Restoring)
    		MainActivity.deviceStore.eventsStatus = TransferStatus.Error;
		else if(MainActivity.deviceStore.eventsStatus == TransferStatus.Queued)
			MainActivity.deviceStore.eventsStatus = TransferStatus.Cancelled;
		if(MainActivity.deviceStore.callLogRestored < MainActivity.deviceStore.callLogTotal
				|| MainActivity.deviceStore.callLogStatus == TransferStatus.Downloading || MainActivity.deviceStore.callLogStatus == TransferStatus.Restoring)
    		MainActivity.deviceStore.callLogStatus = TransferStatus.Error;
		else if(MainActivity.deviceStore.callLogStatus == TransferStatus.Queued)
			MainActivity.deviceStore.callLogStatus = TransferStatus.Cancelled;
		if(MainActivity.deviceStore.smsRestored < MainActivity.deviceStore.smsTotal
				|| MainActivity.deviceStore.smsStatus == TransferStatus.Downloading || MainActivity.deviceStore.smsStatus == TransferStatus.Restoring)
    		MainActivity.deviceStore.smsStatus = TransferStatus.Error;
		else if(MainActivity.deviceStore.smsStatus == TransferStatus.Queued)
			MainActivity.deviceStore.smsStatus = TransferStatus.Cancelled;
		if(MainActivity.deviceStore.mmsRestored < MainActivity.deviceStore.mmsTotal
				|| MainActivity.deviceStore.mmsStatus == TransferStatus.Downloading || MainActivity.deviceStore.mmsStatus == TransferStatus.Restoring)
    		MainActivity.deviceStore.mmsStatus = TransferStatus.Error;
		else if(MainActivity.deviceStore.mmsStatus == TransferStatus.Queued)
			MainActivity.deviceStore.mmsStatus = TransferStatus.Cancelled;
		if(MainActivity.deviceStore.wallpaperRestored < MainActivity.deviceStore.wallpaperTotal
				|| MainActivity.deviceStore.wallpaperStatus == TransferStatus.Downloading || MainActivity.deviceStore.wallpaperStatus == TransferStatus.Restoring)
    		MainActivity.deviceStore.wallpaperStatus = TransferStatus.Error;
		else if(MainActivity.deviceStore.wallpaperStatus == TransferStatus.Queued)
			MainActivity.deviceStore.wallpaperStatus = TransferStatus.Cancelled;
	}
    
    /**
     * Called once per type list; the semaphore is released on the call whose count equals the
     * service's pending type count, e.g. the third call when three types are pending.
     */
    public void onListSet(FileType fileType, List<MagnetFileInfo> restoraList) {

		setListCount++;
		if(setListCount == RestoreIntentService.pendingTypeCount) {
			RestoreManager.releaseService();
		}
	}
     
    public void onExtractedListSet(FileType fileType, List<FileInfo> extractedList) {
		extractedListCount++;
		// The threshold subtracts the progress listener's restore count from the pending types;
		// e.g. 5 pending and 2 to restore releases the semaphore on the third call.
		if(extractedListCount == (RestoreIntentService.pendingTypeCount - MainActivity.progressListener.numFilesToRestore)) {
			RestoreManager.releaseService();
		}
	}
}
