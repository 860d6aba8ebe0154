/*
 * Receives the media extractor's callbacks and routes them by MainActivity.state. In backup it
 * turns file lists into transfer entries, first by date and then as a full list. It feeds per-type
 * completion counts through a main-thread Handler into onTypeCounted, which releases the backup
 * lock. In restore it hands files to the extractor one at a time and records per-type progress and
 * totals in the device store. It also counts finished types in static counters that
 * RestoreManager.onRestoreDone checks before wrapping up.
 */
package com.jalrorio.mobilemagnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.mediamagnet.MagnetFileInfo;
import com.jalrorio.mediamagnet.MediaMagnet;
import com.jalrorio.mobilemagnet.MainActivity.ActivityState;
import com.jalrorio.mobilemagnet.BackupTransferCallback.TransferStatus;
import com.gardania.mediaextractor.ExtractListener;
import com.gardania.mediaextractor.constant.ExtractErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implements callbacks to get file list etc.
 */
public class TransferCallbackHandler extends ExtractListener {
	/**
	 * Static counters shared with RestoreManager: numFilesRestored grows by one per
	 * RestoreFinished call, and when its sum with numFilesFailedBeforeRestore reaches
	 * numFilesToRestore the restore is wrapped up.
	 */
	public static int numFilesToRestore=0;
	public static int numFilesRestored = 0;
	public static int numFilesFailedBeforeRestore = 0;
	
	
	/**
	 * A media type moves from ByDate to Full after its dated list is handled, then back to None;
	 * in backup a successful list for a type in None mode is ignored.
	 */
	public enum ListMode {None, ByDate, Full}
	/**
	 * Message sent when a file list has been handled.
	 */
	private final int fileListMsgWhat = 1;
	/**
	 * Message sent when a data file has been handled.
	 */
	private final int dataFileMsgWhat = 2;
	/**
	 * typesDoneCount counts every finished type, typesDoneFlaggedCount only those reported through
	 * the file list message; resetCounters zeroes both.
	 */
	private int typesDoneCount = 0;
	private int typesDoneFlaggedCount = 0;
	private ListMode photoListMode = ListMode.None;
	private ListMode videoListMode = ListMode.None;
	private ListMode musicListMode = ListMode.None;
	private ListMode documentListMode = ListMode.None;
	private ListMode apkListMode = ListMode.None;
	
	private final Handler handler;
	
	private BackupTransferCallback progressUi;
	
	private MediaMagnet mediaMagnet;
	
	private Context context;
	
	/**
	 * Instantiates a new transfer callback handler.
	 */
	public TransferCallbackHandler(Context context, MediaMagnet mag, BackupTransferCallback progressCallback){
		super();
		
		this.context = context;
		// Bound to the main looper, so onTypeCounted runs on the main thread in message order,
		// whichever thread sends.
		handler = new Handler(Looper.getMainLooper())  
	    {                
	        @Override
	        public void handleMessage(Message msg) 
	        {   
	            msg.getData();
	            
	            // The literals 1 and 2 match fileListMsgWhat and dataFileMsgWhat; other codes are
	            // ignored.
	            switch(msg.what){
	            case 1:
	            	onTypeCounted(true);
	        		return;
	            case 2:
	            	onTypeCounted(false);
	        		return;
	            }
	        }
	    };
		
		mediaMagnet = mag;
		progressUi = progressCallback;
	}	
	
	/**
	 * Counts a finished type and releases the backup lock once the expected types are done.
	 *
	 * @param isFileFileType whether the finished type is a file type
	 */
	public synchronized void onTypeCounted(boolean isFileFileType){
		
		// Either check can release the lock: the first when the last of the media categories
		// reports through a list message, the second when every category is done and uploadReady
		// is set.
		typesDoneCount++;
		if (isFileFileType)
			typesDoneFlaggedCount++;
		
		if (isFileFileType && typesDoneFlaggedCount == BackupIntentService.mediaCategories)
			// all the "File type" download are over
			BackupIntentService.releaseBackupLock();
		
		if (typesDoneCount == BackupIntentService.totalCategories && MainActivity.uploadReady)
			// all types are processed, and user requested backup to be over
			BackupIntentService.releaseBackupLock();
	}
	
	/**
	 * True while fewer types than the service's total categories have been counted.
	 */
	public boolean hasTypesPending(){
		return (typesDoneCount < BackupIntentService.totalCategories);
	}

	@Override
	public void GotFileList(FileType filetype, Vector<FileInfo> list, ExtractErrorCode code){
		if(MainActivity.state == ActivityState.Backup){
			if(code.equals(ExtractErrorCode.EC_SUCCESS) || code.equals(ExtractErrorCode.EC_NO_ERROR)){
				// ByDate: every file in the dated list is offered for transfer and only accepted
				// ones are counted; uploadReady is checked before each file, so a stop reports the
				// count so far and ends the type as cancelled.
				if(getListMode(filetype) == ListMode.ByDate) {
					int count = 0;
					
					for (FileInfo file: list){
						
						if (MainActivity.uploadReady){
							// uploadReady == user has requested cancel
							
				            progressUi.addBackupCount(filetype, count, false);
			        		handler.sendEmptyMessage(fileListMsgWhat);
				            progressUi.onTransferResult(filetype, ExtractErrorCode.EC_CANCELLED_BY_USER);
							return;
						}					
						
						MagnetFileInfo magfile = new MagnetFileInfo(file);
						boolean answer = mediaMagnet.AddFileForTransfer(magfile);
						
			            if (answer){ 
			            	count++;
						}
					}
					
					progressUi.addBackupCount(filetype, count, false);
					
					if (MainActivity.uploadReady) {
			            handler.sendEmptyMessage(fileListMsgWhat);
			            progressUi.onTransferResult(filetype, ExtractErrorCode.EC_CANCELLED_BY_USER);
						return;
					}
					
					// now get full file list
					setListMode(filetype, ListMode.Full);
					MainActivity.extractor.getFileList(filetype, null);
					
					
				}
				else if(getListMode(filetype) == ListMode.Full) {
					
					// The Full list is checked against uploadReady before and after conversion; on
					// those early returns the type stays in Full mode.
					if (MainActivity.uploadReady) {
			            handler.sendEmptyMessage(fileListMsgWhat);
			            progressUi.onTransferResult(filetype, ExtractErrorCode.EC_CANCELLED_BY_USER);
						return;
					}
					
					List<MagnetFileInfo> magList = new ArrayList<MagnetFileInfo>();
					
					for (FileInfo file: list){
						MagnetFileInfo magfile = new MagnetFileInfo(file);
						magList.add(magfile);
					}

					if (MainActivity.uploadReady) {
			            handler.sendEmptyMessage(fileListMsgWhat);
			            progressUi.onTransferResult(filetype, ExtractErrorCode.EC_CANCELLED_BY_USER);
						return;
					}
					
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
					// Deletion after backup follows the user preference, false when unset.
					mediaMagnet.AddMissingCloudFiles(magList, filetype, prefs.getBoolean("pref_deleteAfterBackup", false));
			        
			        setListMode(filetype, ListMode.None);
					
				}
			}
			else{
				// A failed list still counts its type, so the category counters can reach their
				// totals.
				handler.sendEmptyMessage(fileListMsgWhat);
				progressUi.onTransferResult(filetype, code);
			}
		}
		else{
			// A restore in progress, or one cancelled while another state is set, marks each
			// extracted file as already existing and then advances RestoreManager's extracted-list
			// count; a null list skips the marking.
			if(MainActivity.state == ActivityState.Restore
					|| (RestoreManager.getInstance() != null && RestoreManager.getInstance().isRestoreCancelled())){
				if(list != null){
					for (FileInfo file: list){
						MagnetFileInfo magfile = new MagnetFileInfo(file);
						mediaMagnet.AddFileForAlreadyExists(magfile);
					}
				}
				RestoreManager.getInstance().onExtractedListSet(filetype, list);
				return;
			}
			// Test state: a good list is checked for missing cloud files without deletion; a
			// failing code returns the activity to Idle.
			if(MainActivity.state == ActivityState.Test){
				if(code.equals(ExtractErrorCode.EC_SUCCESS) || code.equals(ExtractErrorCode.EC_NO_ERROR)){
					List<MagnetFileInfo> magList = new ArrayList<MagnetFileInfo>();
					for (FileInfo file: list){
						magList.add(new MagnetFileInfo(file));
					}
					mediaMagnet.AddMissingCloudFiles(magList, filetype, false);
					return;
				}
				MainActivity.state = ActivityState.Idle;
			}
		}
	}
	
	@Override
	public void CreatedDataFile(final FileType filetype, FileInfo file, int DownloadedCount, final ExtractErrorCode code){
		
		// Success adds the file's size to the transferred bytes and queues the file; failure
		// counts the type and reports the code directly on the calling thread.
		if(code.equals(ExtractErrorCode.EC_SUCCESS) || code.equals(ExtractErrorCode.EC_NO_ERROR)){
			MainActivity.backupService.addTransferredBytes(file.fileSize);
			
			MagnetFileInfo magfile = new MagnetFileInfo(file);
            mediaMagnet.AddFileForTransfer(magfile);
		}
		else{
			handler.sendEmptyMessage(dataFileMsgWhat);
			progressUi.onTransferResult(filetype, code);
			return;
		}
		
    	handler.sendEmptyMessage(dataFileMsgWhat);
    	// the result follows its count on the main thread: a batch end handled in between then
    	// sees the type still pending, and this result starts the pending upload
    	handler.post(new Runnable() { public void run() { progressUi.onTransferResult(filetype, code); } });
	}

	/**
	 * Zeroes both type counters so hasTypesPending and the lock checks start counting over.
	 */
	public void resetCounters(){
		typesDoneCount = 0;
		typesDoneFlaggedCount = 0;
	}
	
	@Override
	public boolean GetNextRestoreFile(FileInfo details) {
		
		// Copies the next queued restore file into the extractor's object; false tells the
		// extractor nothing is left.
		MagnetFileInfo file = mediaMagnet.GetNextFileToRestore();
		if(file!=null){
			details.accessblePath = file.accessblePath;
			details.fileSize = file.fileSize;
			details.fileType = file.fileType;
			details.lastModified = file.lastModified;
			details.path = file.path;
			details.targetPath = file.targetPath;
			return true;
		}
		return false;
	}
	
	@Override
	public void RestoreStarted(FileInfo fileType, long totalCount) {
		// Only the type of the FileInfo argument is used; the count goes to the UI as the item
		// total for that type.
		MainActivity.state = ActivityState.Restore;
		progressUi.addRestoreItems(fileType.fileType,(int) totalCount);
		progressUi.updateFileTypeRestoreStatus(fileType.fileType, TransferStatus.Restoring);
	}
	
	@Override
	public void RestoreProgress(FileInfo details, long progress) {
				
		// The progress value is passed as the restored count for the type, cast to int.
		progressUi.recordRestoreFileResult(details.fileType,(int) progress, true,0L);
		progressUi.sendRestoreCounts(details.fileType);
	}
	
	private void setRestoreTotal(FileType fileType, long totalCount )
	{
		
		// Only data types get a total; media types and any others fall to default and are ignored.
		// The long is cast to int.
		switch(fileType)
		{
		case CONTACTS : MainActivity.deviceStore.contactsTotal = (int) totalCount;
						return;
		case EVENTS : MainActivity.deviceStore.eventsTotal = (int) totalCount;
						return;
		case CALLOG : MainActivity.deviceStore.callLogTotal = (int) totalCount;
						return;
		case SMS : MainActivity.deviceStore.smsTotal = (int) totalCount;
						return;
		case MMS : MainActivity.deviceStore.mmsTotal = (int) totalCount;
						return;
		case BOOKMARKS : MainActivity.deviceStore.bookmarksTotal = (int)totalCount;
						return;
		case ACCOUNTS: MainActivity.deviceStore.accountsTotal = (int) totalCount;
						return;
		case BLUETOOTH : MainActivity.deviceStore.bluetoothTotal = (int)totalCount;
						return;
		case WIFI_SETTINGS : MainActivity.deviceStore.wifiSettingsTotal = (int)totalCount;
						return;
		case LOCALE : MainActivity.deviceStore.localeTotal = (int)totalCount;
						return;
		case WALLPAPER : MainActivity.deviceStore.wallpaperTotal = (int)totalCount;
						return;
		default : return;
			
		}
	}
	
	@Override
	public void RestoreFinished(FileInfo details, long successCount,
			long totalCount, ExtractErrorCode code) {
		MainActivity.state = ActivityState.Idle;
		
		// Failures add total minus success, e.g. 7 of 10 adds 3, and the type is marked Cancelled
		// if the user cancelled, otherwise Error.
		if(successCount < totalCount)
		{
			MainActivity.deviceStore.numItemsFailed += totalCount - successCount;
			if(code.equals(ExtractErrorCode.EC_CANCELLED_BY_USER) )
				progressUi.updateFileTypeRestoreStatus(details.fileType, TransferStatus.Cancelled);
			else 
				progressUi.updateFileTypeRestoreStatus(details.fileType, TransferStatus.Error);
		}
		else 
			progressUi.updateFileTypeRestoreStatus(details.fileType, TransferStatus.Restored);
		
		// The reported total replaces the stored one for data types, which updateCancelledStates
		// later compares against the restored count.
		setRestoreTotal(details.fileType,totalCount);
		
		
		numFilesRestored++;
		// Example: with 3 types to restore and 1 failed before restore, the second finish makes 2
		// + 1 = 3 and calls onRestoreDone, whose own gate still checks the file counts.
		if (numFilesRestored + numFilesFailedBeforeRestore == numFilesToRestore){
			
			RestoreManager.getInstance().onRestoreDone();
			
		}
	}

	
	@Override
	public void ExtractStarted(FileType filetype, long total) {
		progressUi.setRestoreCount(filetype, (int)total);
		progressUi.updateFileStatus(filetype, TransferStatus.Extracting);
	}
	@Override
	public void ExtractProgress(FileType filetype, long processed) {
		// Progress is ignored outside backup; media types add to the service's sent bytes, other
		// types to their own byte count and stay Extracting.
		if(MainActivity.isBackingUp() == false)
			return;
		
		if (ContentTypeUtils.isMediaType(filetype)){
			MainActivity.backupService.addSentBytes(processed);
			progressUi.notifyCountersChanged();
		}
		else{
			progressUi.addBackupBytes(filetype, processed);
			progressUi.updateFileStatus(filetype, TransferStatus.Extracting);
		}
	}
	/**
	 * Sets the list mode.
	 *
	 * @param filetype the filetype
	 * @param set the set
	 */
	public void setListMode(FileType filetype, ListMode set){
		// Only the five media types keep a mode; other types are ignored.
		switch(filetype){
		case PHOTO:
			photoListMode = set;
			return;
		case VIDEO:
			videoListMode = set;
			return;
		case MUSIC:
			musicListMode = set;
			return;
		case DOCUMENT:
			documentListMode = set;
			return;
		case APK:
			apkListMode = set;
			return;
		default:
			return;
		}
		
	}
	
	/**
	 * Gets the list mode.
	 *
	 * @param filetype the filetype
	 * @return the list mode, or None for types without one
	 */
	public ListMode getListMode(FileType filetype){
		switch(filetype){
		case PHOTO:
			return photoListMode;
		case VIDEO:
			return videoListMode;
		case MUSIC:
			return musicListMode;
		case DOCUMENT:
			return documentListMode;
		case APK:
			return apkListMode;
		default:
			return ListMode.None;
		}		
	}

	@Override
	public boolean isDuringTransfer() {
		// The extractor sees a transfer in progress exactly while MainActivity reports a restore
		// running.
		return MainActivity.isRestoring();
	}

	@Override
	public void RestoreBatchFinished(ExtractErrorCode code) {
		// Skipped once onRestoreDone has cleared the instance; otherwise the gate inside
		// onRestoreDone decides whether to finish.
		if(RestoreManager.getInstance() != null) {
			RestoreManager.getInstance().onRestoreDone();
		}
		
	}

	@Override
	public void GotDataCount(FileType fileType, int count, ExtractErrorCode code) {
	}

	@Override
	public void reportError(String comments, Exception e)
	{
		// An exception is reported together with the comment; without one, only the comment is
		// reported.
		if (e!=null)
			ContentTypeUtils.reportException(context, comments, e);
		else
			ContentTypeUtils.reportError(context, comments);
	}
	
	@Override
	public String getString(String resourceToken, String deviceName)
	{
		// Only this token, matched case-insensitively, gets a localized text with the app name
		// filled in; every other token returns deviceName unchanged.
		if (resourceToken.equalsIgnoreCase("No_SMS_Now"))
		{
			return String.format(context.getString(R.string.hl_No_SMS_Now), context.getString(R.string.app_name));
		}
		
		return deviceName;
	}
	
}
