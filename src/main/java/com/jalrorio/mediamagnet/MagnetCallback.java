package com.jalrorio.mediamagnet;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.MagnetPhoneInfo;
import com.jalrorio.magnetbasics.TransferType;

import java.util.List;

/**
 * Contains the definition of callback methods called by the core engine
 */
public abstract class MagnetCallback extends MagnetCallback2
{
	/* KeyValue storage operations */
	@Override
	public boolean putKeyValue(String key, String value)
	{
		// All key-value storage calls go through the MediaMagnet singleton.
		return MediaMagnet.GetMediaMagnet().PutKeyValue(key, value);
	}

	@Override
	public boolean putEncryptedKeyValue(String key, String value)
	{
		return MediaMagnet.GetMediaMagnet().PutEncryptedKeyValue(key, value);
	}
	
	@Override
	public String getKeyValue(String key)
	{
		return MediaMagnet.GetMediaMagnet().GetKeyValue(key);
	}
	
	@Override
	public boolean deleteKeyValue(String key)
	{
		return MediaMagnet.GetMediaMagnet().DeleteKeyValue(key);
	}
	
	@Override
	public boolean keyValueExists(String key)
	{
		return MediaMagnet.GetMediaMagnet().KeyValueExists(key);
	}

	// Operations related to gathering info about a given file being uploaded or downloaded 

	@Override
	public void getTypeAndTarget(MagnetFileInfo magnetFile)
	{
		// The type must be set first because the local target path is derived from both the cloud
		// path and that type.
		MediaMagnet m = MediaMagnet.GetMediaMagnet();
		magnetFile.fileType = m.GetCloudFileType(magnetFile.path);
		magnetFile.targetPath = m.GetLocalPathFromCloudFolder(magnetFile.path, magnetFile.fileType);
	}

	// End of file-related operations

	public abstract void getLocalTargetPath(MagnetFileInfo magnetFile);

	/**
	 * Does nothing by default. Subclasses may override it.
	 */
	public void reportError(String msg, Exception e)
	{
	}

	public abstract int getPassNumber();

	/**
	 * Called after an operation started
	 * @param operation: UPLOAD or DOWNLOAD
	 * @param count: total number of items to be processed
	 */
	@Override
	public abstract void batchStarted(TransferType operation, int count);
	
	// Called after an operation is finished
	@Override
	public abstract void batchFinished(TransferType operation, ErrorStatus status);

	@Override
	public abstract void errorMessage(ErrorStatus status);

	@Override
	public abstract void fileExists(String path, ErrorStatus status);

	@Override
	public abstract void fileList(String folderPath, List<MagnetFileInfo> files, ErrorStatus status);

	@Override
	public abstract void subFolderList(String folderPath, List<String> subFolders, ErrorStatus status);

	@Override
	public abstract void transferStarted(TransferType operation, String path, FileInfo.FileType fileType, long size);

	@Override
	public abstract void transferProgress(TransferType operation, String path, FileInfo.FileType fileType, long progress, long total);

	@Override
	public abstract void transferFinished(TransferType operation, String path, FileInfo.FileType fileType, ErrorStatus status, long value);
	
	public abstract void phonesList(List<MagnetPhoneInfo> backedupDevices, ErrorStatus status);

	/**
	 * 
	 * @param phoneInfo: Name and Id of the phone for which we have 
	 * backups.
	 * @param fileTypes: the file types backed up for the specified
	 * phone. PHOTO, MUSIC, VIDEO.
	 * @param errorStatus
	 */
	public abstract void fileTypesList(MagnetPhoneInfo phoneInfo, List<FileInfo.FileType> fileTypes, ErrorStatus errorStatus);

	public abstract void addedMissingFilesForUpload(FileInfo.FileType fileType, int count, ErrorStatus.ErrorCode status);
	
	/**
	 * Called at the end of delete operations
	 * @param error: error status containing status of the operation
	 */
	public abstract void deletesFinished(ErrorStatus error);
	
	public abstract boolean updateCounters();
	
	/**
	 * Called when the backup code finds an image, video, or song on the phone, which will be uploaded. Called repeated times.
	 * @param fileType: PHOTO, MUSIC, VIDEO
	 * @param value
	 */
	public abstract void foundFileForBackup(FileInfo.FileType fileType, long value);

	public abstract boolean runParallelTransfers();

	public abstract void deletedFile(MagnetFileInfo file, ErrorStatus error);

	// The following is for application messaging
	public static int TRANSFER_WAITING_FOR_NETWORK = 1001;
	/**
	 * These are status codes passed to appUserMessage.
	 */
	public static int SAVING_FILE_TO_THE_CLOUD = 1002;
	public static int SAVING_FILE_TO_DEVICE = 1003;
	public static int WAITING_FOR_EXTRACTING = 1004;
	
	public abstract void appUserMessage(int status, ErrorStatus.ErrorCode error, String additionalInfo);

	/* begin methods for OAuth-2.0 authentication */
	@Override
	public abstract void getOAuth2AuthorizationGrant(String appReturnedURL,
			String aemClientID, String appId);

	@Override
	public abstract void performOAuth2Protocol(String clientId,
			String redirectUrl);

	/**
	 * Does nothing by default.
	 */
	@Override
	public void logNetworkRequest(String url)
	{
	}
	
}
