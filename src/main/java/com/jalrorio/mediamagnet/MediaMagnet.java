/*
 * Coordinates one cloud storage provider with a local transfer queue to back up and restore phone
 * data. CreateBackend chooses the provider for a MagnetType, and it must run before any method
 * that calls the provider directly. Files are then queued in the MagnetDatabase
 * (AddFileForTransfer, AddFileForDownload, AddMissingCloudFiles) and moved by a TransferManager
 * that UploadFiles or DownloadFiles starts; the manager reports back through
 * transferManagerFinished. Each cloud path is the cloud root, then the phone folder uuid and phone
 * type joined by an underscore, then a per-type folder taken from string resources, and several
 * parsers turn such paths back into local paths, file types and phone descriptions. Most provider
 * calls run on new threads and report through the MagnetCallback, and a shared cancelled flag lets
 * CancelAllOperations stop scans and relabel finished batches.
 */
package com.jalrorio.mediamagnet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo.FileType;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.PhoneType;
import com.jalrorio.magnetbasics.TransferType;
import com.gardania.mediaextractor.utils.BackupDirUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MediaMagnet  {
	

	public static final String TAG = "MediaMagnet";
	protected Context context;
	/**
	 * Gets its base path from the phone folder in InitAndLoadOnlineDictionary, so load only after
	 * the upload phone or an explicit phone is known.
	 */
	public DictionaryLoader onlineDictionary = null;

	/**
	 * Opened in the constructor and closed only by Close; every instance method that touches the
	 * queue or the key/value store goes through it.
	 */
	protected MagnetDatabase database;
	protected MagnetCallback callback = null;
	public static final int OWN_AUTH_ACTIVITY = 20001;
	/**
	 * Static and shared by all instances; when it is set, GetPhonesInfo asks it for the device
	 * list instead of listing cloud folders, and getPhoneFolder uses it to fill an empty folder
	 * uuid.
	 */
	public static HasJava hasData = null;
	/**
	 * Set by CancelAllOperations and cleared only by InitializeOperations; AddMissingCloudFiles
	 * polls it between steps and transferManagerFinished uses it to turn a clean finish into
	 * Cancelled.
	 */
	protected boolean cancelled = false;
	protected MagnetType backendType = MagnetType.UNKNOWN;
	/**
	 * Phone whose folder prefixes every uploaded path; while it is null, getPhoneFolder returns an
	 * empty string and uploaded paths start at the type folder.
	 */
	protected MagnetPhoneInfo uploadPhone = null;
	/**
	 * Stays null until CreateBackend handles a supported type; the methods that call it without a
	 * check need that call to have succeeded first.
	 */
	private CloudProvider backend = null;
	/**
	 * The constructor default is a lone slash; SetCloudRoot always leaves a trailing slash, but
	 * CreateBackend stores a given root exactly as passed.
	 */
	private String cloudRoot = "/";
	private boolean isRetry = false;
	
	/**
	 * Holds the running batch; it is replaced by each UploadFiles or DownloadFiles call and set
	 * back to null in transferManagerFinished.
	 */
	public TransferManager transferManager = null;
	
	private int maxRetries = 10;

	/**
	 * Opens the database at once and registers this object as the process-wide instance that
	 * GetMediaMagnet returns, replacing any earlier one.
	 */
	public MediaMagnet( Context context) {
		this.context = context;

		onlineDictionary = new DictionaryLoader(context);
		database = new MagnetDatabase(context);
		database.Open();
		magnetInstance = this;
		backendType = MagnetType.UNKNOWN;
	}

	/**
	 * Only the five wrapper-based providers and AMAZON_S3 create a backend; any other type leaves
	 * the previous backend in place and returns false, even though the callback and backendType
	 * have already been updated.
	 */
	public boolean CreateBackend(MagnetType type, String root,MagnetCallback callback) {
		this.callback = callback;
		this.backendType = type;
		if (root != null)
			cloudRoot = root;
		boolean result = false;

		switch (type) {
			case AMAZON_CLOUD:
			case ADrive:
			case GOOGLE_DRIVE:
			case ONE_DRIVE:
			case DROP_BOX:
				backend = new CloudWrappersApi(context, type, callback);
				result = true;
				break;
			case AMAZON_S3:
				backend = new S3Backend();
				((S3Backend) backend).init(callback, this,context);
				result = true;
				break;
		}
		
		// For ADrive, the true set in the switch is replaced by the wrapper's own report of
		// whether it was created.
		if (type == MagnetType.ADrive)
			result = ((CloudWrappersApi) backend).isCreated();
		return result;
	}

	/**
	 * Loads the dictionary for the current upload phone; with no upload phone set, the base path
	 * is the empty string.
	 */
	public void InitAndLoadOnlineDictionary() {

		String phoneFolder = getPhoneFolder(uploadPhone);
		onlineDictionary.setBasePath(phoneFolder);
		onlineDictionary.load();
	}

	public void InitAndLoadOnlineDictionary(MagnetPhoneInfo phoneInfo) {

		String phoneFolder = getPhoneFolder(phoneInfo);
		onlineDictionary.setBasePath(phoneFolder);
		onlineDictionary.load();
	}

	public void Close() {
		database.Close();
	}

	private static MediaMagnet magnetInstance = null;

	/**
	 * Returns the most recently constructed instance, or null after releaseMediaMagnet.
	 */
	public static MediaMagnet GetMediaMagnet() {
		return magnetInstance;
	}

	/**
	 * Cancellation runs on its own thread, so the static reference is cleared before cancellation
	 * has necessarily finished.
	 */
	public static void releaseMediaMagnet() {
		if (magnetInstance != null)
			magnetInstance.CancelAllOperations();
		magnetInstance = null;
	}


	public boolean hasDirectLogin() {
		if (backend == null)
			return false;
		else {
			return backend.hasAccess();
		}
	}

	public boolean isAuthenticating() {
		if(backend!=null){
			return backend.isAuthenticating();
		}else{
			return false;
		}
	}

	public boolean InitAuthenticate(ErrorStatus status) {
		return backend.initAuthenticate(status);
	}
	
	public boolean FinishAuthenticate() {
		return backend.finishAuthenticate();
	}

	public boolean FinishAuthenticate(int resultCode, Intent data) {
		return backend.finishAuthenticate(resultCode, data);

	}

	/**
	 * A missing backend counts as not authenticated rather than an error.
	 */
	public boolean IsAuthenticated() {
		boolean result = (backend != null ? backend.isAuthenticated() : false);
		StringBuilder builder = new StringBuilder();
		builder.append("in IsAuthenticated with result ");
		builder.append(result);
		return result;
	}

	public MagnetType getBackendType() {
		return backendType;
	}

	public MagnetCallback GetCallback() {
		return callback;
	}

	public void SetCallback(MagnetCallback callback) {
		this.callback = callback;
	}

	public void RecreateBackupTable() {
		database.RecreateBackupTable();
	}

	/**
	 * Only PHOTO, VIDEO, MUSIC and DOCUMENT get a stored timestamp; for every other type the
	 * editor still commits with no change, and the current time is returned anyway.
	 */
	public Date SaveLastBackupDate(FileType type) {

		Calendar cal = Calendar.getInstance();
		SharedPreferences prefs = context.getSharedPreferences("lastbackup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		switch (type) {
			case PHOTO:
				editor.putLong("photomilliseconds", cal.getTimeInMillis());
				break;
			case VIDEO:
				editor.putLong("videomilliseconds", cal.getTimeInMillis());
				break;
			case MUSIC:
				editor.putLong("musicmilliseconds", cal.getTimeInMillis());
				break;
			case DOCUMENT:
				editor.putLong("docmilliseconds", cal.getTimeInMillis());
				break;
			case CONTACTS:
			case CALLOG:
			case PLAYLISTS:
			case SMS:
			case OTHER:
			case UNKNOWN:
				break;
			default:
				break;

		}
		// commit writes synchronously, so a following GetLastBackupDate sees the new value.
		editor.commit();
		return cal.getTime();
	}

	/**
	 * Reads the same four keys that SaveLastBackupDate writes; a type that is never stored, or a
	 * stored value of zero, gives null instead of the epoch.
	 */
	public Date GetLastBackupDate(FileType type) {
		SharedPreferences prefs = context.getSharedPreferences("lastbackup", Context.MODE_PRIVATE);

		long ms = 0;
		switch (type) {
			case PHOTO:
				ms = prefs.getLong("photomilliseconds", 0);
				break;
			case VIDEO:
				ms = prefs.getLong("videomilliseconds", 0);
				break;
			case MUSIC:
				ms = prefs.getLong("musicmilliseconds", 0);
				break;
			case DOCUMENT:
				ms = prefs.getLong("docmilliseconds", 0);
				break;
			default:
				break;
		}

		if (ms == 0)
			return null;

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(ms);
		return cal.getTime();
	}

	public long GetTotalBackupSize() {
		return database.GetTotalBackupSize();
	}

	public static long GetTotalBackupSize(MagnetDatabase db) {
		return db.GetTotalBackupSize();
	}
	
	public long GetBackupSizeByType(FileType type) {
		return database.GetBackupSizeByType(type);
	}
	
	public static long GetBackupSizeByType(MagnetDatabase db,FileType type) {
		return db.GetBackupSizeByType(type);
	}
	

	/**
	 * The stored copy has its target path prefixed with the upload phone's cloud folder, so the
	 * caller's info is left as it was. The callback is told about one found file before the insert
	 * and regardless of its result.
	 */
	public boolean AddFileForTransfer(MagnetFileInfo info) {
		MagnetFileInfo copyInfo = new MagnetFileInfo(info);
		copyInfo.targetPath = PrefixCloudFolder(copyInfo.targetPath, copyInfo.fileType);

		if (callback != null)
			callback.foundFileForBackup(info.fileType, 1);

		return database.AddFileForBackup(copyInfo);

	}

	public int BackupCount(FileType type) {
		return database.BackupCount(type);
	}
	
	public static int BackupCount(MagnetDatabase db,FileType type) {
		return db.BackupCount(type);
	}


	/**
	 * The database receives the copy together with its cloud path after RemoveCloudFolder has
	 * removed the phone and type folders, which is resolved through the registered instance.
	 */
	public boolean AddFileForDownload(MagnetFileInfo info) {
		MagnetFileInfo copyInfo = new MagnetFileInfo(info);
		StringBuilder builder = new StringBuilder();
		builder.append("addfilefordownload targetpath is ");
		builder.append(copyInfo.targetPath);
		String path = GetMediaMagnet().RemoveCloudFolder(copyInfo.path,
				copyInfo.fileType);

		return database.AddFileForDownload(copyInfo, path);
	}

	public boolean AddFileForAlreadyExists(MagnetFileInfo info) {
		MagnetFileInfo copyInfo = new MagnetFileInfo(info);
		StringBuilder builder = new StringBuilder();
		builder.append("addfilealreadyexists targetpath is ");
		builder.append(copyInfo.targetPath);
		return database.AddFileForAlreadyExists(copyInfo);
	}

	public void ClearDownloadTables() {
		database.ClearDownloadTables();
	}
	
	public static void ClearDownloadTables(MagnetDatabase db) {
		db.ClearDownloadTables();
	}

	public int DeleteCount() {
		return database.DeleteCount();
	}
	
	public int MarkNeedsRetryAsPreparing() {
		return database.MarkNeedsRetryAsPreparing();
	}
	
	public boolean RemoveAllFilesForTransfer() {
		return database.DeleteBackupRows();
	}

	public boolean RemoveFilesForTransferByType(FileType type) {
		return database.DeleteBackupRowsByType(type);
	}
	
	public boolean UpdateNetworkErrorBackupRowsByType(FileType type) {
		return database.UpdateNetworkErrorBackupRowsByType(type);
	}
	
	public boolean RemoveFilesForRestoreByType(FileType type) {
		return database.DeleteRestoreRowsByType(type);
	}
	
	public boolean RemoveFilesForRestore( ) {
		return database.DeleteAllRestoreRows();
	}
	
	public boolean RemoveFilesForDelete( ) {
		return database.DeleteAllDeleteRows();
	}


	public static int DeleteCount(MagnetDatabase db) {
		return db.DeleteCount();
	}

	public static int MarkNeedsRetryAsPreparing(MagnetDatabase db) {
		return db.MarkNeedsRetryAsPreparing();
	}
	
	public static boolean RemoveAllFilesForTransfer(MagnetDatabase db) {
		return db.DeleteBackupRows();
	}
	
	public static boolean RemoveFilesForTransferByType(MagnetDatabase db,FileType type) {
		return db.DeleteBackupRowsByType(type);
	}
	
	public static boolean UpdateNetworkErrorBackupRowsByType(MagnetDatabase db,FileType type) {
		return db.UpdateNetworkErrorBackupRowsByType(type);
	}
	
	
	public static boolean RemoveFilesForRestoreByType(MagnetDatabase db,FileType type) {
		return db.DeleteRestoreRowsByType(type);
	}
	
	public static boolean RemoveFilesForRestore(MagnetDatabase db) {
		return db.DeleteAllRestoreRows();
	}
	
	public static boolean RemoveFilesForDelete(MagnetDatabase db) {
		return db.DeleteAllDeleteRows();
	}


	/**
	 * With a callback and an empty queue, the batch is reported as started and then finished with
	 * NoFilesToTransfer, and no TransferManager is made. Without a callback, a manager starts even
	 * for zero files. The return value is true in every case.
	 */
	public boolean UploadFiles() {
		int fileCount = database.BackupCount();
		if(callback != null){
			callback.batchStarted(TransferType.UPLOAD, fileCount);
			ErrorStatus error = new ErrorStatus();
			if(fileCount == 0){
				error.code = ErrorStatus.ErrorCode.NoFilesToTransfer;
				callback.batchFinished(TransferType.UPLOAD, error);
				return true;
			}
		}
		// FileType.OTHER is passed for uploads, while downloads pass the requested type.
		transferManager = new TransferManager(context , TransferType.UPLOAD , callback , database , backend , FileType.OTHER);
		transferManager.startTasks();
		return true;
	}

	public void UploadFileNoCallbacks(MagnetFileInfo info) {
		backend.uploadFileNoCallbacks(info);
	}

	/**
	 * Same flow as UploadFiles, but counts only the given type, and an empty download queue is
	 * reported as FileAlreadyExists.
	 */
	public boolean DownloadFiles(FileType type) {
		int fileCount = database.DownloadCount(type);
		if(callback != null){
			callback.batchStarted(TransferType.DOWNLOAD, fileCount);
			ErrorStatus error = new ErrorStatus();
			if(fileCount == 0){
				error.code = ErrorStatus.ErrorCode.FileAlreadyExists;
				callback.batchFinished(TransferType.DOWNLOAD, error);
				return true;
			}
		}
		transferManager = new TransferManager(context , TransferType.DOWNLOAD , callback , database , backend , type);
		transferManager.startTasks();
		return true;
	}
	
	public void DownloadFileNoCallbacks(MagnetFileInfo info) {
		backend.downloadFileNoCallbacks(info);
	}

	/**
	 * Returns at once; the backend call runs on a new thread, so this method hands back no result.
	 */
	public void ListSubfolders(String path) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				backend.listSubfolders(path);
			}
		};
		new Thread(task).start();

	}

	public void ListFiles(String path ,  boolean getNextPage) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				StringBuilder builder = new StringBuilder();
				builder.append("ListFiles for path ");
				builder.append(path);
				backend.listFiles(path ,  getNextPage);
			}
		};
		new Thread(task).start();
	}
	
	/**
	 * Builds phone folder plus type folder, the same prefix PrefixCloudFolder uses, and lists it
	 * asynchronously through ListFiles.
	 */
	public void ListFilesByType(MagnetPhoneInfo phoneInfo , FileType fileType,boolean getNextPage) {

		String phoneFolder = getPhoneFolder(phoneInfo);
		String folderName = GetCloudFolder(fileType);
		String folderPath = String.format("%s%s", phoneFolder, folderName);

		ListFiles(folderPath ,  getNextPage);

	}

	public void CreateFolder(String path) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				backend.createFolder(path);
			}
		};
		new Thread(task).start();
	}

	public void DeleteFolder(String path) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				StringBuilder builder = new StringBuilder();
				builder.append("delete folder for path ");
				builder.append(path);
				backend.deleteFolder(path);
			}
		};
		new Thread(task).start();

	}
	
	public void DeleteFile(String path) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				backend.deleteFile(path);
			}
		};
		new Thread(task).start();

	}
	
	
	public void FileExists(String path) {
		Runnable task = new Runnable() {
			
			@Override
			public void run() {
				backend.fileExists(path);
				
			}
		};
		new Thread(task).start();
		
	}

	/**
	 * Drains the delete queue on a background thread. Each row is marked deleted whether or not
	 * the cloud delete worked, and a failure only sets the shared status to GeneralError, which
	 * stays set for every later deletedFile call and for deletesFinished.
	 */
	public boolean DeleteExtraneousCloudFiles() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				ErrorStatus status = new ErrorStatus();
				MagnetFileInfo info = database.GetNextFileToDelete();
				while (info != null) {
					StringBuilder builder = new StringBuilder();
					builder.append("deleting file ");
					builder.append(info.path);
					if (backend.deleteFile(info.path) == false)
						status.code = ErrorStatus.ErrorCode.GeneralError;
					database.MarkFileAsDeleted(info);
					if (callback != null)
						callback.deletedFile(info, status);
					info = database.GetNextFileToDelete();
				}
				if (callback != null)
					callback.deletesFinished(status);
			}
		};
		new Thread(task).start();
		return true;
	}

	/**
	 * Compares device files with what the cloud folder for this type holds and queues uploads for
	 * what is missing or differs. When addDeletes is true, it also queues deletes for cloud files
	 * that no device file maps to. The folder path is built with the current upload phone before
	 * the thread starts.
	 */
	public boolean AddMissingCloudFiles(final List<MagnetFileInfo> deviceFiles,
			final FileType fileType , final boolean addDeletes) {
		String phoneFolder = getPhoneFolder(uploadPhone);
		String folderName = GetCloudFolder(fileType);
		final String folderPath = String.format("%s%s", phoneFolder, folderName);
		
		Runnable task = new Runnable() {

			public void run() {
				final List<MagnetFileInfo> cloudFiles = new ArrayList<MagnetFileInfo>();

				StringBuilder builder = new StringBuilder();
				builder.append("starting AddMissingCloudFiles, deviceFiles size = ");
				builder.append(deviceFiles.size());
				
				String path = folderPath;
				// Drops one trailing slash before the folder is listed.
				if (path.endsWith("/"))
					path = path.substring(0, folderPath.length() - 1);

				ErrorStatus status = backend.listFolderFiles(path, cloudFiles);

				// After the listing, a cancel reports zero added files and keeps the listing's
				// status code rather than Cancelled.
				if (cancelled) {
					if (callback != null)
						callback.addedMissingFilesForUpload(fileType, 0,
								status.code);
					return;
				}
				
				builder = new StringBuilder();
				builder.append("after listAllFiles, cloudFiles size = ");
				builder.append(cloudFiles.size());
				builder.append(" status = ");
				builder.append(status.code);

				// FileNotFound is accepted as an empty cloud folder, so every device file is then
				// queued; any other error stops with zero added.
				if (status.code != ErrorStatus.ErrorCode.NoError
						&& status.code != ErrorStatus.ErrorCode.FileNotFound) {
					if (callback != null)
						callback.addedMissingFilesForUpload(fileType, 0,
								status.code);
					return;
				}

				// Paths go in the same order as cloudFiles, so an index found in this list also
				// picks the matching MagnetFileInfo out of cloudFiles.
				CaseInsensitiveList cloudFilesPaths = new CaseInsensitiveList();
				for (MagnetFileInfo fileInfo : cloudFiles) {
					cloudFilesPaths.add(fileInfo.path);
					if (cancelled) {
						if (callback != null)
							callback.addedMissingFilesForUpload(fileType, 0,
									ErrorStatus.ErrorCode.Cancelled);
						return;
					}
				}
				
				CaseInsensitiveList allPhoneFilesPaths = new CaseInsensitiveList();
				
				int addedFiles = 0;

				for (MagnetFileInfo info : deviceFiles) {
					
					if (cancelled) {
						if (callback != null)
							callback.addedMissingFilesForUpload(fileType,
									addedFiles, ErrorStatus.ErrorCode.Cancelled);
						return;
					}
					// Builds the cloud form of the device path, upload phone folder plus type
					// folder plus target path, so it can be matched against the listed cloud
					// paths.
					String phoneFilePath = PrefixCloudFolder(info.targetPath,
							info.fileType);
					// queue the file when it is missing in the cloud or its size differs
					if(cloudFilesPaths.size() == 0){
						if (AddFileForTransfer(info)) {
							addedFiles++;
						}
					} else {
						int index = cloudFilesPaths.indexOfIgnoreCase(phoneFilePath);
						if (index == -1) {
							if (AddFileForTransfer(info)) {
								addedFiles++;
							}
						} else {
							MagnetFileInfo cloudFileInfo = cloudFiles.get(index);
							// A file with the same path but a different byte count is queued
							// again; for example, a local file of 2048 bytes against a cloud copy
							// of 1024 is re-uploaded.
							if(cloudFileInfo.fileSize != info.fileSize){
								if (AddFileForTransfer(info)) {
									addedFiles++;
								}
							}
						}

					}
					// Every device path is recorded whether it was queued or not, so files already
					// in the cloud are not marked for deletion below.
					allPhoneFilesPaths.add(phoneFilePath);
					
				}
				// A cloud path with no device counterpart gets a new MagnetFileInfo with only path
				// and type set before it goes into the delete queue.
				if(addDeletes){
					for(String cloudFileFullPath : cloudFilesPaths){
						if(allPhoneFilesPaths.contains(cloudFileFullPath))
							continue;
						MagnetFileInfo info = new MagnetFileInfo();
						info.path = cloudFileFullPath;
						info.fileType = fileType;
						database.AddFileForDelete(info);
					}
				}

				if (callback != null)
					callback.addedMissingFilesForUpload(fileType, addedFiles,
							status.code);
			}
		};

		new Thread(task).start();

		return true;
	}

	/**
	 * All of the work runs on a new thread, so the flag and the provider cancel may take effect
	 * after this returns. The cancelled flag stays set until InitializeOperations clears it.
	 */
	public void CancelAllOperations() {
		Runnable task = new Runnable() {

			@Override
			public void run() {
				cancelled = true;
				if(transferManager != null){
					transferManager.cancel();
				}
				if (backend != null) {
					backend.setCancel(true);
					backend.cancelAllOperations();
				}

			}
		};
		new Thread(task).start();
	}
	
	/**
	 * Resets cancellation only when the provider reports a connection; otherwise the flags stay as
	 * they were and false is returned.
	 */
	public boolean InitializeOperations(){
		if(backend.isConnected()){
			cancelled = false;
			backend.setCancel(false);
			return true;
		}
		return false;
	}

	/**
	 * Maps a type to its folder string from the app resources; OTHER, and any type without a case
	 * such as UNKNOWN, gives an empty string, which callers replace with cloudRoot.
	 */
	public String GetCloudFolder(FileType type) {
		String folder = "";

		Resources resources = context.getResources();
		switch (type) {
		case PHOTO:
			folder = resources.getString(R.string.folder_photos);
			break;
		case VIDEO:
			folder = resources.getString(R.string.folder_videos);
			break;
		case MUSIC:
			folder = resources.getString(R.string.folder_music);
			break;
		case DOCUMENT:
			folder = resources.getString(R.string.folder_documents);
			break;
		case CONTACTS:
			folder = resources.getString(R.string.folder_contacts);
			break;
		case EVENTS:
			folder = resources.getString(R.string.folder_events);
			break;
		case SMS:
			folder = resources.getString(R.string.folder_sms);
			break;
		case MMS:
			folder = resources.getString(R.string.folder_mms);
			break;
		case CALLOG:
			folder = resources.getString(R.string.folder_callog);
			break;
		case PLAYLISTS:
			folder = resources.getString(R.string.folder_playlists);
			break;
		case BOOKMARKS:
			folder = resources.getString(R.string.folder_bookmarks);
			break;
		case APK:
			folder = resources.getString(R.string.folder_apks);
			break;
		case ACCOUNTS:
			folder = resources.getString(R.string.folder_accounts);
			break;
		case BLUETOOTH:
			folder = resources.getString(R.string.folder_bluetooth);
			break;
		case WIFI_SETTINGS:
			folder = resources.getString(R.string.folder_wifisettings);
			break;
		case LOCALE:
			folder = resources.getString(R.string.folder_locale);
			break;
		case WALLPAPER:
			folder = resources.getString(R.string.folder_wallpaper);
			break;
		case OTHER:
			folder = "";
			break;
		}
		return folder;
	}

	/**
	 * Turns a cloud path into the local file path used for a download.
	 */
	public String GetLocalPathFromCloudFolder(String path, FileType type) {

		// Restore-type data goes straight into the backup directory under its bare file name; if
		// the path has no slash, lastIndexOf returns -1 and the whole path is used as the name.
		if (fileTypeNeedsRestore(type)) {
			// if restoring each of these data types to the cache dir then
			// get the filename only from the path, and use the cache dir
			String tempDir = BackupDirUtils.getBackupDir(context);
			StringBuilder builder = new StringBuilder();			
			builder.append("getting local path for data type in cachedir ");
			builder.append(tempDir);
			int filePos = path.lastIndexOf("/");
			String filename = path.substring(filePos + 1);

			String targetPath = tempDir + filename;
			builder = new StringBuilder();			
			builder.append("targetpath for type ");
			builder.append(type);
			builder.append(" is ");
			builder.append(tempDir);
			builder.append(filename);
			
			return targetPath;

		} else {

			String targetPath = path;
			String folder = GetCloudFolder(type);
			// An empty type folder falls back to cloudRoot, so the offset arithmetic below uses
			// the root's length instead.
			if (folder.isEmpty()) {
				StringBuilder builder = new StringBuilder();				
				builder.append("problem getting fileType ");
				builder.append(type);
				builder.append(" for path ");
				builder.append(path);	
				folder = cloudRoot;
			}

			// A path outside the cloud root is returned as it is rather than being placed in a
			// local directory.
			if (!path.startsWith(cloudRoot)) {
				StringBuilder builder = new StringBuilder();				
				builder.append("RemoveCloudFolder: does not start with cloud prefix ");
				builder.append(path);
				return path;
			}

			String tempName = "";
			int pos = cloudRoot.length();
			int slash = -1;

			// The searches start one character after the root. For root "/R/" and path
			// "/R/id_T/F/a.jpg", pos becomes 4, the underscore sits at 5, pos moves to 6, the
			// slash is found at 7, and tempName is "T".
			if (pos >= 0) {
				// step past cloud root
				pos = pos + 1;

				// get _ position by searching from pos forward
				int khub = path.indexOf('_', pos);
				// step past underscore
				pos = khub + 1;

				// get / position by searching from pos forward
				slash = path.indexOf('/', pos);

				if (pos < slash)
					tempName = path.substring(pos, slash);
			}
			
			String tempDir;
			// Files go to the SD card directory when that is available and resolves, and otherwise
			// to the backup directory.
			if (BackupDirUtils.isSdCardAvailable()) {
				File sdCardDir = BackupDirUtils.getSdCardDir();
				if (sdCardDir != null) {
					tempDir = sdCardDir.getAbsolutePath();
				} else {
					tempDir = BackupDirUtils.getBackupDir(context);
				}
			} else {
				tempDir = BackupDirUtils.getBackupDir(context);
			}

			// The part kept after the phone folder starts folder length minus one characters past
			// the slash. With the example above and a folder string "/F/", that is index 9, giving
			// "/a.jpg"; if the remainder does not start with the folder and the phone type is not
			// ANDROID, everything from the slash is kept, giving "/F/a.jpg".
			if (slash >= 0) {

				StringBuilder stringbuilder = new StringBuilder();
				stringbuilder.append(tempDir);
				if (path.substring(slash + folder.length() - 1).startsWith(
						folder))
					stringbuilder.append(path.substring(slash + folder.length()
							- 1));
				else if (MagnetPhoneInfo.GetPhoneType(tempName) == PhoneType.ANDROID)
					stringbuilder.append(path.substring(slash + folder.length()
							- 1));
				else
					stringbuilder.append(path.substring(slash));
				targetPath = stringbuilder.toString();
			} else {

				// With no slash after the phone folder, the whole cloud path is appended under the
				// local directory.
				StringBuilder stringbuilder = new StringBuilder();
				stringbuilder.append(tempDir);
				stringbuilder.append(path);
				targetPath = stringbuilder.toString();
			}

			return targetPath;
		}

	}

	/**
	 * Removes the cloud root, phone folder and, for ANDROID phones, the type folder from a cloud
	 * path. It is the reverse of PrefixCloudFolder: for root "/R/", folder "/F/" and path
	 * "/R/id_T/F/a.jpg", khub is 5, slash is 7, tempName is "T", and an ANDROID type yields
	 * substring(9) = "/a.jpg", while any other type yields "/F/a.jpg".
	 */
	public String RemoveCloudFolder(String path, FileType type) {

		
		String targetPath = path;
		String folder = GetCloudFolder(type);
		if (folder.isEmpty()) {
			StringBuilder builder = new StringBuilder();			
			builder.append("problem getting fileType ");
			builder.append(type);
			builder.append(" for path ");
			builder.append(path);	
			folder = cloudRoot;
		}

		if (!path.startsWith(cloudRoot)) {
			StringBuilder builder = new StringBuilder();				
			builder.append("RemoveCloudFolder: does not start with cloud prefix ");
			builder.append(path);
			return path;
		}

		String tempName = "";
		int pos = cloudRoot.length();
		int slash = -1;

		if (pos >= 0) {
			// step past cloud root
			pos = pos + 1;

			// get _ position by searching from pos forward
			int khub = path.indexOf('_', pos);

			// get / position by searching from pos forward
			slash = path.indexOf('/', pos);

			// phone type lies between the underscore and the slash
			if (khub < slash)
				tempName = path.substring(khub + 1, slash);
		}
		// A path with no slash after the root comes back unchanged.
		if (slash >= 0) {
			if (MagnetPhoneInfo.GetPhoneType(tempName) == PhoneType.ANDROID)
				targetPath = path.substring(slash + folder.length() - 1);
			else
				targetPath = path.substring(slash);
		}

		return targetPath;

	}

	/**
	 * Joins upload phone folder, type folder and the path, with one leading slash removed from the
	 * path. For phone folder "/R/id_T", folder "/F/" and "/a.jpg", the result is
	 * "/R/id_T/F/a.jpg"; a null path gives only the two folders.
	 */
	public String PrefixCloudFolder(String path, FileType type) {

		String fullpath = getPhoneFolder(uploadPhone);
		fullpath = fullpath + GetCloudFolder(type);

		if (path != null) {
			String tempPath = path;
			if (path.startsWith("/"))
				tempPath = path.substring(1);
			fullpath = fullpath + tempPath;
		}

		return fullpath;

	}

	/**
	 * Finds the type by looking at what follows the first slash after the phone folder. Paths
	 * outside the root, or with no such slash, give UNKNOWN.
	 */
	public FileType GetCloudFileType(String path) {
		FileType fileType = FileType.UNKNOWN;
		if (!path.startsWith(cloudRoot)) {
			StringBuilder builder = new StringBuilder();				
			builder.append("getcloudfiletype: does not start with cloud prefix ");
			builder.append(path);
			return fileType;
		}
		int pos = cloudRoot.length();
		if (pos >= 0) {
			// step past cloud root
			pos = pos + 1;
			// get / position by searching from pos forward
			int slash = path.indexOf('/', pos);
			if (slash >= 0) {
				// The folder part is wrapped in slashes so it can be compared by prefix with the
				// resource strings; for "/R/id_T/F", the test string is "/F/".
				String folderName = path.substring(slash);
				if (!folderName.startsWith("/"))
					folderName = "/" + folderName;
				if (!folderName.endsWith("/"))
					folderName = folderName + "/";
				Resources resources = context.getResources();
				// The tests run in a fixed order and the first match wins, so if one folder string
				// is a prefix of another, the earlier type takes it.
				if (folderName.startsWith(resources
						.getString(R.string.folder_music)))
					fileType = FileType.MUSIC;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_photos)))
					fileType = FileType.PHOTO;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_videos)))
					fileType = FileType.VIDEO;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_documents)))
					fileType = FileType.DOCUMENT;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_contacts)))
					fileType = FileType.CONTACTS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_events)))
					fileType = FileType.EVENTS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_sms)))
					fileType = FileType.SMS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_mms)))
					fileType = FileType.MMS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_callog)))
					fileType = FileType.CALLOG;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_playlists)))
					fileType = FileType.PLAYLISTS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_bookmarks)))
					fileType = FileType.BOOKMARKS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_apks)))
					fileType = FileType.APK;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_accounts)))
					fileType = FileType.ACCOUNTS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_bluetooth)))
					fileType = FileType.BLUETOOTH;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_wifisettings)))
					fileType = FileType.WIFI_SETTINGS;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_locale)))
					fileType = FileType.LOCALE;
				else if (folderName.startsWith(resources
						.getString(R.string.folder_wallpaper)))
					fileType = FileType.WALLPAPER;

			}
		}
		return fileType;
	}

	public boolean PutKeyValue(String key, String value) {
		return database.putKeyValue(key, value);
	}

	public boolean PutEncryptedKeyValue(String key, String value) {
		return database.putEncryptedKeyValue(key, value);
	}
	
	public static boolean PutEncryptedKeyValue(MagnetDatabase db,String key, String value) {
		return db.putEncryptedKeyValue(key, value);
	}

	public String GetKeyValue(String key) {
		return database.getKeyValue(key);
	}

	/**
	 * Opens a separate database for callers that lack a MediaMagnet instance; any failure while
	 * creating or opening it gives null, and the caller must hand the result to
	 * releaseDatabaseInstance.
	 */
	public static MagnetDatabase getDatabaseInstance(final Context context) {

		try {
			MagnetDatabase instance = new MagnetDatabase(context);
			instance.Open();

			return instance;

		} catch (Exception ex) {
		}

		return null;
	}

	public static String GetKeyValue(MagnetDatabase db, String key) {

		return db.getKeyValue(key);
	}

	public static void PutKeyValue(MagnetDatabase db, String key, String val) {

		db.putKeyValue(key, val);
	}

	/**
	 * Exceptions from closing are swallowed, so a second release of the same instance does not
	 * throw.
	 */
	public static void releaseDatabaseInstance(final MagnetDatabase instance) {

		try {
			instance.Close();
		} catch (Exception ex) {

		}
	}

	public boolean DeleteKeyValue(String key) {
		return database.deleteKeyValue(key);
	}

	public boolean KeyValueExists(String key) {
		return database.hasKey(key);
	}

	public static boolean DeleteKeyValue(MagnetDatabase db, String key) {
		return db.deleteKeyValue(key);
	}

	public static boolean KeyValueExists(MagnetDatabase db, String key) {
		return db.hasKey(key);

	}

	/**
	 * The row is marked restored before it is returned, so the caller takes it over and the
	 * database no longer offers it as pending.
	 */
	public MagnetFileInfo GetNextFileToRestore() {
		MagnetFileInfo info = database.GetNextFileToRestore();
		if (info != null)
			 database.MarkFileAsRestored(info);
		return info;
	}

	// data types that are restored from a file downloaded to the temp dir
	public boolean fileTypeNeedsRestore(FileType type) {
		// Twelve types answer true, the settings-like data, while media, documents, playlists,
		// OTHER and UNKNOWN answer false; GetLocalPathFromCloudFolder uses this to choose between
		// the flat backup directory and the folder-mapped path.
		boolean result = false;

		if (type == FileType.BOOKMARKS) {
			result = true;
		} else if (type == FileType.CALLOG) {
			result = true;
		} else if (type == FileType.CONTACTS) {
			result = true;
		} else if (type == FileType.EVENTS) {
			result = true;
		} else if (type == FileType.MMS) {
			result = true;
		} else if (type == FileType.SMS) {
			result = true;
		} else if (type == FileType.APK) {
			result = true;
		} else if (type == FileType.ACCOUNTS) {
			result = true;
		} else if (type == FileType.BLUETOOTH) {
			result = true;
		} else if (type == FileType.WIFI_SETTINGS) {
			result = true;
		} else if (type == FileType.LOCALE) {
			result = true;
		} else if (type == FileType.WALLPAPER) {
			result = true;
		}

		return result;
	}

	public void SetUploadPhone(MagnetPhoneInfo phoneInfo) {
		uploadPhone = phoneInfo;
	}

	public String GetCloudRoot() {
		return cloudRoot;
	}

	/**
	 * The trailing slash lets getPhoneFolder append the uuid directly after the root.
	 */
	public void SetCloudRoot(String cloudRoot) {
		this.cloudRoot = cloudRoot;
		if (!this.cloudRoot.endsWith("/"))
			this.cloudRoot = this.cloudRoot + "/";
	}
	
	public MagnetPhoneInfo GetUploadPhone() {
		return uploadPhone;
	}
	
	public boolean GetIsRetry() {
		return isRetry;
	}
	
	/**
	 * Outside a running batch there is no manager, and every error counts as not retryable.
	 */
	public boolean needsRetry(ErrorStatus.ErrorCode errorCode) {
		if(transferManager == null)
			return false;
		return transferManager.isRetryableError(errorCode);
	}
	
	/**
	 * Builds the phone list on a background thread, either from the cloud folders directly under
	 * the root or from hasData's device list, and always ends with one phonesList callback
	 * carrying the status of the source used.
	 */
	public void GetPhonesInfo() {
		Runnable task = new Runnable() {
			@Override
			public void run() {

				ErrorStatus status;
				List<MagnetPhoneInfo> phoneInfoList = new ArrayList<MagnetPhoneInfo>();

				if (hasData == null) {
					List<String> phonesfolders = new ArrayList<String>();

					String path = cloudRoot;
					// The trailing slash of the root is trimmed before listing, the same way
					// AddMissingCloudFiles trims its folder.
					if (path.endsWith("/"))
						path = path.substring(0, path.length() - 1);

					status = backend.listAllSubfolders(path, phonesfolders);

					if (status.code == ErrorStatus.ErrorCode.NoError) {

						for (String folderName : phonesfolders) {
							// Each folder name is parsed as uuid and phone type split at its last
							// underscore.
							MagnetPhoneInfo phoneInfo = getPhoneInfoFromFolder(folderName);
							phoneInfoList.add(phoneInfo);
						}
					}
				} else {

					ArrayList<MagnetPhoneInfo> alldeviceinfo = new ArrayList<MagnetPhoneInfo>();
					status = ErrorStatus.fromInt(hasData
							.GetAllDevices(alldeviceinfo));
					if (status.code != ErrorStatus.ErrorCode.NoError) {
						callback.reportError(
								"GetAllDevices failed:" + status.msg, null);
					}
					// Devices that report zero or negative usage are left out; the loop still runs
					// over whatever was filled in even after a failure status.
					for (MagnetPhoneInfo device : alldeviceinfo) {
						if (device.usage_in_gb > 0)
							phoneInfoList.add(device);
					}
				}

				if (callback != null)
					callback.phonesList(phoneInfoList, status);
			}
		};
		new Thread(task).start();
	}

	/**
	 * Lists the phone folder's subfolders on a background thread and reports only those that
	 * GetCloudFileType recognises; on a listing error the list is empty and the status carries the
	 * error.
	 */
	public void GetFileTypes(final MagnetPhoneInfo phoneInfo) {

		Runnable task = new Runnable() {
			@Override
			public void run() {
				List<String> fileTypeslist = new ArrayList<String>();
				String path = getPhoneFolder(phoneInfo);

				ErrorStatus status = backend.listAllSubfolders(path, fileTypeslist);

				List<FileType> result = new ArrayList<FileType>();
				if (status.code == ErrorStatus.ErrorCode.NoError) {
					
					for(String folder : fileTypeslist) {
						// GetCloudFileType needs a slash after the folder name, so one is appended
						// to each listed entry.
						folder = folder + "/";
						FileType type = GetCloudFileType(folder);
						if (type != FileType.UNKNOWN)
							result.add(type);
					}

				}

				if (callback != null)
					callback.fileTypesList(phoneInfo, result, status);
			}
		};
		new Thread(task).start();
	}

	public void Logout() {
		backend.logout();
	}

	public void Signout() {
		backend.signout();
	}

	public void GetUserName() {
		Runnable task = new Runnable() {
			@Override
			public void run() {

				backend.getProviderName();
			}
		};
		new Thread(task).start();
	}

	////////////////////////////////////////////////////
	/*
	 * private methods
	 */

	private String getPhoneFolder(MagnetPhoneInfo phoneInfo) {
		// A null phone gives an empty folder. An empty uuid is filled from hasData when that is
		// available, which changes the caller's MagnetPhoneInfo. A root "/R/", uuid "id" and type
		// string "T" give "/R/id_T".
		String phoneFolderOnCloud = "";
		if (phoneInfo != null) {
			if (phoneInfo.folderuuid.isEmpty()){
				if(hasData != null)
					phoneInfo.folderuuid = hasData.GetDeviceFolder();
			}
			phoneFolderOnCloud = String.format("%s%s_%s", cloudRoot,
					phoneInfo.folderuuid,
					MagnetPhoneInfo.GetPhoneTypeString(phoneInfo.phoneType));
		}

		return phoneFolderOnCloud;
	}

	/**
	 * Reverses getPhoneFolder for a listed folder. Because the split is at the last underscore, a
	 * uuid may itself contain underscores: "/R/a_b_T" gives uuid "a_b" and type "T". Null is
	 * returned when the name is outside the root or has no underscore.
	 */
	private MagnetPhoneInfo getPhoneInfoFromFolder(String folderName) {

		
		MagnetPhoneInfo phoneInfo = null;
		if (!folderName.startsWith(cloudRoot)) {
			StringBuilder builder = new StringBuilder();				
			builder.append("getPhoneInfoFromFolder: does not start with cloud prefix ");
			builder.append(folderName);
			return phoneInfo;
		}

		int pos = cloudRoot.length();
		if (pos >= 0) {
			folderName = folderName.substring(pos);
			pos = folderName.lastIndexOf("_");
		}
		if (pos == -1) {
			StringBuilder builder = new StringBuilder();				
			builder.append("getPhoneInfoFromFolder: '_' not found un folderName: ");
			builder.append(folderName);
			return phoneInfo;
		}

		String type = folderName.substring(pos + 1);
		String uuid;
		if (folderName.startsWith("/"))
			uuid = folderName.substring(1, pos);
		else
			uuid = folderName.substring(0, pos);
		phoneInfo = new MagnetPhoneInfo(uuid, MagnetPhoneInfo
				.GetPhoneType(type));

		return phoneInfo;
	}

	public void createSubFolders(MagnetFileInfo magnetFileInfo) {
		// Synchronised on this instance so that concurrent downloads do not create the same
		// directories at the same moment.
		synchronized (this) {
			int slashIndex = magnetFileInfo.targetPath.lastIndexOf('/');
			// Only the parent of the last slash is created; a target with no slash, or one whose
			// only slash is at index 0, needs no directories.
			if (slashIndex > 0) {
				String targetPath = magnetFileInfo.targetPath.substring(0,
						slashIndex);
				try {

					File mypath = new File(targetPath);
					boolean result = mypath.mkdirs();

					StringBuilder builder = new StringBuilder();					
					
					builder.append("mkdirs of ");
					builder.append(targetPath);
					builder.append(" returned ");
					builder.append(result);
				} catch (Exception ex) {
					// The failure goes to the callback without a null check, so this path needs a
					// callback to be set.
					callback.reportError(
							"Failed to create subdirectories for folder path "
									+ targetPath, ex);
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Types that have no case, such as UNKNOWN, give an empty name.
	 */
	public static String getMagnetTypeName(Context context, MagnetType type) {

		String typeName = "";
		switch (type) {
			case ADrive:
				typeName = context.getString(R.string.adrive_name);
				break;
			case GOOGLE_DRIVE:
				typeName = context.getString(R.string.google_drive_name);
				break;
			case ONE_DRIVE:
				typeName = context.getString(R.string.one_drive_name);
				break;
			case DROP_BOX:
				typeName = context.getString(R.string.dropbox_name);
				break;
			case AMAZON_CLOUD:
				typeName = context.getString(R.string.amazoncloud_name);
				break;
			case AMAZON_S3:
				typeName = context.getString(R.string.amazons3_name);
				break;
			case WESTERN_DIGITAL:
				typeName = context.getString(R.string.wd_name);
				break;
			default:
				break;
		}
		return typeName;
	}

	public int oauth2Handler(final String clientId , final String clientSecret , final String redirectUri){
			int status = backend.oauth2Handler(clientId , clientSecret , redirectUri);
			return status;
	}
	
	////////////////////////////////////////////////
	//backup errors stats
	
	public StringBuilder GetErrorsString(FileType type) {
		return database.GetErrorsString(type);
	}
	
	public static StringBuilder GetErrorsString(MagnetDatabase db,FileType type) {
		return db.GetErrorsString(type);
	}
	
	public StringBuilder GetErrorsStats() {
		return database.GetErrorsStats();
	}
	
	public static StringBuilder GetErrorsStats(MagnetDatabase db) {
		return db.GetErrorsStats();
	}
	
	public StringBuilder GetDownloadErrorsStats() {
		return database.GetDownloadErrorsStats();
	}
	
	public static StringBuilder GetDownloadErrorsStats(MagnetDatabase db) {
		return db.GetDownloadErrorsStats();
	}

	
	public void cleanDatabase(){
		database.DeleteBackedUpRows();
	}
	
	public static void cleanDatabase(MagnetDatabase db){
		db.DeleteBackedUpRows();
	}
	
	public void DeleteDownloadErrorRows(){
		database.DeleteDownloadErrorRows();
	}
	
	public static void DeleteDownloadErrorRows(MagnetDatabase db){
		db.DeleteDownloadErrorRows();
	}
	
	/**
	 * Only runs when hasData is set and the backend is S3. Usage is summed over the upload phone's
	 * photo, video, music and document folders, and a negative total skips the report. If the
	 * finalize call returns ResourceNotFound, the device is registered and the finalize is sent
	 * once more.
	 */
	public void updateHAS(String userName,String deviceName){
		
		if( hasData == null)
			return;
		if(backend.type != MagnetType.AMAZON_S3)
			return;
		String rootPath = getPhoneFolder(uploadPhone);
		double totalBackup = ((S3Backend)backend).computeUsage(rootPath, GetCloudFolder(FileType.PHOTO), 
				GetCloudFolder(FileType.VIDEO), GetCloudFolder(FileType.MUSIC)
				, GetCloudFolder(FileType.DOCUMENT));
		StringBuilder sb = new StringBuilder();
		sb.append("updating has with total Usage ");
		sb.append(totalBackup);
		if(totalBackup<0)
			return;
		int opStatus = hasData.FinalizeBackup(totalBackup);
		ErrorStatus status = ErrorStatus.fromInt(opStatus);
		if(status.getCode() == ErrorStatus.ErrorCode.ResourceNotFound){
			hasData.RegisterDevice(userName, deviceName, 1);
			hasData.FinalizeBackup(totalBackup);
		}
	}
	
	/**
	 * Stats are reset only when forceDelete is true. The folder delete runs asynchronously through
	 * DeleteFolder, so this returns before the cloud delete has finished.
	 */
	public void DeletePhoneBackup(MagnetPhoneInfo phoneInfo , boolean forceDelete){
		if(forceDelete)
			ClearStats();
		String uploadFolder = getPhoneFolder(phoneInfo);
		StringBuilder sb = new StringBuilder();
		sb.append("in DeletePhoneBackup for phone with path ");
		sb.append(uploadFolder);
		DeleteFolder(uploadFolder);
	}
	
	/**
	 * Writes "0,0" under "Stats_" plus the enum's string form for ten types; the remaining types
	 * keep their stored values.
	 */
	public void ClearStats(){
		PutEncryptedKeyValue( "Stats_" + FileType.PHOTO, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.VIDEO, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.MUSIC, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.DOCUMENT, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.CONTACTS, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.EVENTS, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.SMS, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.MMS, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.CALLOG, "0,0");
		PutEncryptedKeyValue( "Stats_" + FileType.WALLPAPER, "0,0");
	};
	
	public static void ClearStats(MagnetDatabase db){
		PutEncryptedKeyValue(db , "Stats_" + FileType.PHOTO, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.VIDEO, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.MUSIC, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.DOCUMENT, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.CONTACTS, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.EVENTS, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.SMS, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.MMS, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.CALLOG, "0,0");
		PutEncryptedKeyValue(db , "Stats_" + FileType.WALLPAPER, "0,0");
	}
	
	/**
	 * Drops the manager reference before notifying, so a new batch can start from inside the
	 * callback. A batch that ends with NoError after a cancel is reported as Cancelled with an
	 * empty message, while other errors pass through unchanged.
	 */
	public void transferManagerFinished(TransferType type , ErrorStatus errorStatus){
		if (cancelled && errorStatus.code.equals(ErrorStatus.ErrorCode.NoError)) {
			errorStatus.code = ErrorStatus.ErrorCode.Cancelled;
			errorStatus.msg = "";
		}
		transferManager = null;
		if(callback != null){
			callback.batchFinished(type, errorStatus);
		}
	}
	
}
