/*
 * Connects the app to Google Drive: it signs in with an Android account, keeps a map from Drive
 * folder IDs to slash-separated paths, and uses that map to list folders and files, to upload
 * files into folders it finds or creates, and to download files by ID. Sign-in starts in
 * initAuthenticate. If an account name was saved, it builds the Drive service; if not, it opens
 * the account chooser, and the chosen account is handled by finishAuthenticate(int, Intent).
 * loadFolderCache fills folderPaths the first time a lookup needs it after sign-in, and signout
 * drops the map so the next lookup rebuilds it. Transfers report start, progress and finish to the
 * callback unless the NoCallbacks variants are used, and the inherited cancelled flag stops
 * uploads, downloads and listing loops.
 */
package com.jalrorio.mediamagnet;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.Permission;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.ErrorStatus.ErrorCode;
import com.jalrorio.magnetbasics.TransferType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * Uses two fields inherited from CloudProvider: callback, set in the constructor, and cancelled,
 * which every transfer and listing loop here checks.
 */
public class GoogleDriveBackend extends CloudProvider
{
	/**
	 * The MIME type Drive gives to folders; queries filter on it to tell folders from files, and
	 * getOrCreateFolder sets it on new folders.
	 */
	public final String GD_FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
	/**
	 * Serves as the Android context for credentials. When it is an Activity, it also launches the
	 * account-chooser and consent intents; with any other context, startAuthentication returns
	 * false instead of prompting.
	 */
	private Context context2;
	/**
	 * Selected account name. Besides choosing the credential, it is written into every list query
	 * as a required owner, so only files this account owns are ever seen. signout sets it to an
	 * empty string, which startAuthentication treats the same as null.
	 */
	private String authAccount;
	private com.google.api.services.drive.Drive driveService;
	/**
	 * Set to true as soon as the verification thread starts, so isAuthenticated can report true
	 * before the check finishes; the thread sets it back to false on a non-recoverable failure.
	 */
	private boolean authenticated = false;
    /**
     * Request code sent with the consent intent carried by a UserRecoverableAuthIOException.
     */
    public static final int REQUEST_AUTHORIZATION = 12345;
    /**
     * Maps each Drive folder ID to its path below the Drive root, with no leading slash, for
     * example "DCIM/Camera". Null means not loaded yet; loadFolderCache builds it,
     * collectSubfolders and getOrCreateFolder add to it, and signout drops it.
     */
    private HashMap<String, String> folderPaths; 

	public GoogleDriveBackend(Context context, MagnetCallback notifyFunctions)
	{
		super();
		context2 = context;
		this.callback = notifyFunctions;
		// Left null so that the folder map is built on first lookup rather than at construction.
		folderPaths = null;
	}

	@Override
    protected boolean logout()
	{
		return false;
	}

	@Override
	protected boolean hasAccess()
	{
		return false;
	}

	@Override
	protected boolean finishAuthenticate()
	{
		return false;
	}

	@Override
	protected boolean deleteFolder(String path)
	{
		return false;
	}

	@Override
	protected boolean isConnected() 
	{
		// Always reports connected; no network check is made here.
		return true;
	}

	@Override
	protected boolean deleteFile(String path)
	{
		return false;
	}

	@Override
	protected boolean fileExists(String path)
	{
		return false;
	}

	@Override
	protected boolean initAuthenticate(ErrorStatus error)
	{
		// Reads the account name saved by an earlier finishAuthenticate; a null or empty value
		// makes startAuthentication show the account chooser.
		authAccount = callback.getKeyValue("GoogleDrive_auth");
		return startAuthentication();
	}

	/**
	 * With a saved account, builds the Drive service, checks access on a background thread and
	 * returns true at once. Without one, it opens the account chooser through the Activity with
	 * request code 20001 and returns true, or returns false if the context is not an Activity.
	 */
	private boolean startAuthentication()
	{
        if ((authAccount != null) && (authAccount.length() != 0))
        {
			driveService = createDriveService();
			if (driveService != null)
			{
		        Runnable r = new Runnable()
		        {
		            @Override
		            public void run()
		            {
		                try 
		                {
		                	// A small authenticated request whose only use is to trigger a failure
		                	// when the account lacks a token or consent; the catch blocks below
		                	// read the auth state from that failure. It runs off the main thread
		                	// because the call blocks on the network.
		                	driveService.about().get().execute();
		                } 
		                catch (IOException e)
		                {
		                    // A recoverable error means the user must grant consent, so the
		                    // consent screen is opened; authenticated stays true in the meantime.
		                    if ((e instanceof UserRecoverableAuthIOException) && (context2 instanceof Activity))
		                    {
		                        ((Activity)context2).startActivityForResult(
		                        		((UserRecoverableAuthIOException) e).getIntent(), REQUEST_AUTHORIZATION);
		                        e.printStackTrace();
		                    }
		                    else
		                    {
		                    	authenticated = false;
		                    	e.printStackTrace();
		                    }
		                }
		                catch (Exception e)
		                {
		                	// Any other failure calls signout, which clears the saved account, so
		                	// the next initAuthenticate shows the chooser again.
		                	authenticated = false;
		                	signout();
		                	e.printStackTrace();
		                }
		            }
		        };
		        new Thread(r).start();
	        	// Set after the thread is started, so callers can see true before the access check
	        	// has finished.
	        	authenticated = true;
			}
        }
        else
        {
        	// account name does not exist or is empty
	        ArrayList<String> scopes = new ArrayList<String>();
	        scopes.add(DriveScopes.DRIVE);
	        // Builds the system account-picker intent for the same DRIVE scope that
	        // createDriveService requests.
	        Intent intent = GoogleAccountCredential.usingOAuth2(context2, scopes).newChooseAccountIntent();
	        if (context2 instanceof Activity)
	        {
	        	((Activity)context2).startActivityForResult(intent, 20001);
	        }
	        else
	        {
	        	return false;
	        }
        }
        return true;
	}

	private com.google.api.services.drive.Drive createDriveService() 
	{
	    ArrayList<String> scopes = new ArrayList<String>();
	    scopes.add(DriveScopes.DRIVE);

	    GoogleAccountCredential credential = 
	    	GoogleAccountCredential.usingOAuth2(context2, scopes);
        credential.setSelectedAccountName(authAccount);

        // Builds the client over the Android HTTP transport with Gson for JSON, naming the app
        // from its string resources. No request is sent here, so credential problems only show up
        // on the first call, as in the About check.
        return new com.google.api.services.drive.Drive.Builder(AndroidHttp.newCompatibleTransport(),
    			new GsonFactory(), credential).setApplicationName(context2.getResources().getString(
    					R.string.app_name)).build();
	}

    // This method handles the return of user selected email address 
    // from the one Android native control for sign-in operations and 
    // also handles failure to authorize some operation.
    @Override
    public boolean finishAuthenticate(int resultCode, Intent data)
    {
    	// A cancelled chooser can return no data or no extras; in those cases nothing changes and
    	// false is returned.
    	if (data == null)
    		return false;
    	Bundle bundle = data.getExtras();
    	if(bundle == null)
    		return false;
    	
    	if (resultCode == Activity.RESULT_OK)
    	{
			// On RESULT_OK the extras carry the chosen account under
			// AccountManager.KEY_ACCOUNT_NAME.
			authAccount = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
			driveService = createDriveService();
			if (driveService != null)
			{
		        Runnable r = new Runnable()
		        {
		            @Override
		            public void run()
		            {
		                try 
		                {
		                	driveService.about().get().execute();
		                } 
		                catch (IOException e)
		                {
		                    if (e instanceof UserRecoverableAuthIOException)
		                    {
		                        ((Activity)context2).startActivityForResult(
		                        		((UserRecoverableAuthIOException) e).getIntent(), REQUEST_AUTHORIZATION);
		                        e.printStackTrace();
		                    }
		                    else
		                    {
		                    	authenticated = false;
		                    	e.printStackTrace();
		                    }
		                }
		                catch (Exception e)
		                {
		                	authenticated = false;
		                	signout();
		                	e.printStackTrace();
		                }
		            }
		        };
		        new Thread(r).start();
	        	authenticated = true;
	        	// Saves the name encrypted under the key that initAuthenticate reads, so the next
	        	// session skips the chooser.
	        	callback.putEncryptedKeyValue("GoogleDrive_auth", authAccount);
	        	return true;
			}
    	}

    	// Reached on a non-OK result or when the service could not be built. It forgets the
    	// account and saves an empty name; startAuthentication then finds no account and opens the
    	// chooser again.
    	driveService = null;
		authAccount = null;
    	callback.putKeyValue("GoogleDrive_auth", "");
        return startAuthentication();
    }

	@Override
	protected boolean isAuthenticated()
	{
		return authenticated;
	}

	@Override
	protected boolean signout()
	{
		authenticated = false;
		// Empty rather than null; either makes startAuthentication ask for an account.
		authAccount = "";
    	callback.putEncryptedKeyValue("GoogleDrive_auth", authAccount);
		
		// Dropping the map makes loadFolderCache rebuild it for whichever account signs in next.
		if (folderPaths != null)
		{
			folderPaths.clear();
			folderPaths = null;
		}
		
		return true;
	}

	@Override
	protected String getProviderName()
	{
		// Turns null into an empty string, so neither the callback nor the caller gets null.
		if (authAccount == null)
			authAccount = "";
		if (callback != null) 
			callback.gotUserName(authAccount, new ErrorStatus());
		return authAccount;
	}

	@Override
	protected ErrorStatus uploadFileNoCallbacks(MagnetFileInfo magnetFile)
	{
		ErrorStatus errorStatus = new ErrorStatus();

		doUpload(magnetFile, errorStatus, false);
		
		return errorStatus;
	}

	@Override
	protected boolean uploadFile(final MagnetFileInfo magnetFile, final ErrorStatus errorStatus)
	{
		return doUpload(magnetFile, errorStatus, true);
	}

	/**
	 * Sends the local file at accessblePath into the Drive folder that matches the parent of
	 * targetPath, creating missing folders, using resumable chunked upload. It returns true only
	 * when Drive returns the created file and no cancel happened. Every path that returns false
	 * leaves errorStatus.code as GeneralError.
	 */
	private boolean doUpload(final MagnetFileInfo magnetFile, final ErrorStatus errorStatus, final boolean notifyCallbacks)
	{
        // targetPath gives the Drive location and accessblePath gives the bytes. For example,
        // "/Photos/Trip/a.jpg" uploads as "a.jpg" into the folder mapped to "Photos/Trip".
        File file = new File(magnetFile.targetPath);
        try 
        {
			if (notifyCallbacks && (callback != null))
			{
				callback.transferStarted(TransferType.UPLOAD, magnetFile.targetPath, magnetFile.fileType, magnetFile.fileSize);
			}
        	// Resolves or creates the whole parent chain; a null result aborts through the catch
        	// below as a failed upload.
        	String folderId = getOrCreateFolder(file.getParentFile());
        	if (folderId == null)
        		throw new IOException("No Drive folder for " + file.getParent());
        	if (folderId != null)
        	{
		        ParentReference folderIdParent = new ParentReference();
		        folderIdParent.setId(folderId);
		        List<ParentReference>folderIdParentList = new ArrayList<ParentReference>();
		        folderIdParentList.add(folderIdParent);
	        	String fileName = file.getName();
	        	String mimeType = magnetFile.getMimeType();
	            final FileInputStream inputStream = new FileInputStream(magnetFile.accessblePath);
	            InputStreamContent mediaContent = new InputStreamContent(mimeType, inputStream);
	            com.google.api.services.drive.model.File body = 
	            		new com.google.api.services.drive.model.File();
	            body.setTitle(fileName);
	            body.setMimeType(mimeType);
	        	body.setParents(folderIdParentList);
	            body.setDescription("");
	            com.google.api.services.drive.Drive.Files.Insert insertRequest = driveService.files().insert(body, mediaContent);
	            // Set the desired upload chunk size appropriately for the operation
	            insertRequest.getMediaHttpUploader().setChunkSize(256*1024);
	            
	            // Turning off direct upload selects the resumable protocol, which is what gives
	            // chunking and progress events.
	            insertRequest.getMediaHttpUploader().setDirectUploadEnabled(false);
	            // Set the callback for progress updates.
	            insertRequest.getMediaHttpUploader().setProgressListener(new MediaHttpUploaderProgressListener() 
	            {
	            	public void progressChanged(MediaHttpUploader uploader) throws IOException
	            	{
    			        // Cancel is checked between chunks. Closing the input stream makes the
    			        // next chunk read throw, so execute fails and the catch below records
    			        // Cancelled.
    			        if (cancelled)
    			        {
    			            inputStream.close();
    			            return;
    			        }
	            		
						if (notifyCallbacks &&  (callback != null))
						{
							System.out.println("Uploading "+magnetFile.targetPath+", progress = "+uploader.getNumBytesUploaded());
							// Reports the bytes sent so far; the total argument is passed as 0.
							callback.transferProgress(TransferType.UPLOAD, magnetFile.targetPath, magnetFile.fileType, uploader.getNumBytesUploaded(), 0);
						}
	                }
	            });

	            com.google.api.services.drive.model.File fileResult = insertRequest.execute();
	            // A null result, or a cancel that came after the last chunk, skips the success
	            // branch and falls through to the GeneralError return.
	            if ((fileResult == null) || cancelled)
	            {
	    			if (cancelled)
	    			{
	    				errorStatus.code = ErrorCode.Cancelled;
	    				if (notifyCallbacks && (callback != null))
	    				{
	    					callback.transferFinished(TransferType.UPLOAD, magnetFile.targetPath, magnetFile.fileType, errorStatus, 0);
	    				}
	    			}
	            }
	            else
	            {
	    			errorStatus.code = ErrorCode.NoError;
					if (notifyCallbacks && (callback != null))
					{
						callback.transferFinished(TransferType.UPLOAD, magnetFile.targetPath, magnetFile.fileType, errorStatus, 0);
					}
	    			return true;
	           }
	        }
        }
        catch (Exception e) 
        {
			e.printStackTrace();
			// The code depends on whether the failure followed a cancel; transferFinished is told
			// this value.
			errorStatus.code = cancelled ? ErrorCode.Cancelled : ErrorCode.GeneralError;
			if (notifyCallbacks && (callback != null))
			{
				callback.transferFinished(TransferType.UPLOAD, magnetFile.targetPath, magnetFile.fileType, errorStatus, 0);
			}
		} 
        // Every failure path reaches this line, and it replaces any Cancelled code set above
        // before false is returned.
        errorStatus.code = ErrorCode.GeneralError;
		return false;
	}

	@Override
	protected boolean downloadFile(final MagnetFileInfo magnetFile, final ErrorStatus errorStatus) 
	{
		return doDownload(magnetFile, errorStatus, true);
	}
	
	@Override
	protected ErrorStatus downloadFileNoCallbacks(final MagnetFileInfo magnetFile) 
	{
		ErrorStatus errorStatus = new ErrorStatus();

		doDownload(magnetFile, errorStatus, false);
		
		return errorStatus;
	}

	/**
	 * Fetches the Drive file's metadata by magnetFile.fileId, downloads its downloadUrl with the
	 * service's authorized request factory, and copies it to targetPath in 1 KB reads. A file with
	 * no download URL, or an IOException, ends as GeneralError. Exceptions other than IOException
	 * are not caught here.
	 */
	private boolean doDownload(final MagnetFileInfo magnetFile, final ErrorStatus errorStatus, boolean notifyCallbacks)
	{
		System.out.println("In downloadFileFromDrive for "+magnetFile.path);

		try 
		{
			com.google.api.services.drive.model.File fileToDownload = 
					driveService.files().get(magnetFile.fileId).execute();
	        if (fileToDownload != null && fileToDownload.getDownloadUrl() != null) 
	        {
	        	HttpResponse resp = 
	        			driveService.getRequestFactory().buildGetRequest(new GenericUrl
	        					(fileToDownload.getDownloadUrl())).execute();
	            if (resp.isSuccessStatusCode())
	            {
	    			if (notifyCallbacks && (callback != null))
	    			{
	    				// transferStarted is sent only after the HTTP response succeeds, so a
	    				// failed request produces only transferFinished.
	    				callback.transferStarted(TransferType.DOWNLOAD, magnetFile.targetPath, magnetFile.fileType, magnetFile.fileSize);
	    			}
	             	InputStream inputStream = resp.getContent(); 
	             	FileOutputStream outputStream = new FileOutputStream(new File(magnetFile.targetPath));
	        		int len = 0;
	        		int i = 0;
	        		byte[] buffer = new byte[1024];
	        		len = inputStream.read(buffer);
	        		// Cancel is checked before each 1 KB write, so a cancel stops the copy and
	        		// leaves a partial local file. i counts bytes written; for example, a
	        		// 2500-byte file reports 1024, 2048 and then 2500.
	        		while (len != -1 && !cancelled)
	        		{
	        			outputStream.write(buffer, 0, len);
	        			i+=len;
	        			if (notifyCallbacks && (callback != null))
	        			{
	           				System.out.println("Downloading "+magnetFile.targetPath+", progress = "+i);
		    				callback.transferProgress(TransferType.DOWNLOAD, magnetFile.targetPath, magnetFile.fileType, i, 0);
		    			}
	        			len = inputStream.read(buffer);
	        		}
	        		inputStream.close();
	        		outputStream.close();
	    			if (cancelled)
	   				 errorStatus.code = ErrorCode.Cancelled;
	     			else
	     				errorStatus.code = ErrorCode.NoError;
	    			if (notifyCallbacks && (callback != null))
	    			{
	    				callback.transferFinished(TransferType.DOWNLOAD, magnetFile.targetPath, magnetFile.fileType, errorStatus, 0);
	    			}
	     			// Returns true both when the copy completes and when it is cancelled; callers
	     			// must read errorStatus.code to tell the two apart.
	     			return true;
	            } 
	            else 
	            {
     				errorStatus.code = ErrorCode.GeneralError;
     				errorStatus.msg = resp.getStatusMessage();
	    			if (notifyCallbacks && (callback != null))
	    			{
	    				callback.transferFinished(TransferType.DOWNLOAD, magnetFile.targetPath, magnetFile.fileType, errorStatus, 0);
	    			}
	                return false;
	            }
	        } 
	        else 
	        {
	            // download URL is null
	        }
 		}
	    catch (IOException e) 
	    {
			e.printStackTrace();
		}
		
		errorStatus.code = ErrorCode.GeneralError;
		if (notifyCallbacks && (callback != null))
		{
			callback.transferFinished(TransferType.DOWNLOAD, magnetFile.targetPath, magnetFile.fileType, errorStatus, 0);
		}
        return false;
	}

	@Override
	protected void cancelAllOperations()
	{
		// Only sets the shared flag. Running loops see it at their next check, and no method of
		// this class resets it.
		cancelled = true;
	}

	@Override
	protected void listSubfolders(String folderPath)
	{
		ArrayList<String> subFolderList = new ArrayList<String>();
		// Collects the list synchronously, then hands the list and its status to the callback.
		ErrorStatus err = collectSubfolders(folderPath, subFolderList);
    	if (callback != null)
    		callback.subFolderList(folderPath, subFolderList, err);
	}
	
	@Override
	protected ErrorStatus listAllSubfolders(String folderPath, List<String> subFolderList)
	{
		return collectSubfolders(folderPath, subFolderList);
	}
	
	/**
	 * Lists the direct child folders of folderPath with a single Drive query. Each child is added
	 * to the given list, which is cleared first, as parent path + "/" + title. Each new ID is also
	 * recorded in folderPaths so deeper lookups can resolve it. Returns GeneralError when the
	 * folder is unknown or the query throws.
	 */
	private ErrorStatus collectSubfolders(String folderPath, List<String> subFolderList)
	{
		try
		{
			loadFolderCache();
			
	        System.out.println("In getSubFoldersInFolder for "+folderPath);
	        
	        subFolderList.clear();
			Entry<String, String> parentFolder = findFolderEntry(folderPath);
			if (parentFolder != null)
			{
		        Drive.Files.List request;
		        // Matches folders that are not trashed, are owned by authAccount, and list the
		        // parent's Drive ID among their parents.
		        String query = "trashed = false"+
		        		" and '"+authAccount+"' in owners"+
		        		" and '"+parentFolder.getKey()+"' in parents"+
		        		" and mimeType = '"+ GD_FOLDER_MIME_TYPE+"'";
	            request = driveService.files().list().setQ(query);
	
	            FileList files = request.execute();
	            List<com.google.api.services.drive.model.File>listItems = files.getItems();
	            for (com.google.api.services.drive.model.File folder : listItems)
	            {
	            	String path = parentFolder.getValue()+"/"+folder.getTitle();
	            	System.out.println("Adding folder: "+path);
	            	subFolderList.add(path);
	            	// Existing entries win, so a folder that is already cached keeps its path.
	            	if (folderPaths.get(folder.getId()) == null)
	            		folderPaths.put(folder.getId(), path);
	            }
	            return new ErrorStatus(ErrorCode.NoError);
	        }
	    }
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
     	return new ErrorStatus(ErrorCode.GeneralError);
	}

	@Override
	protected void listFiles(String folderPath, boolean recursive)
	{
		System.out.println("In listFiles for "+folderPath);
		
		try
		{
			loadFolderCache();

	        List<MagnetFileInfo> files = new ArrayList<MagnetFileInfo>();

		    // The folder must already be in the cache; an unknown path is reported as GeneralError
		    // with an empty list.
		    Entry<String, String> folderToList = findFolderEntry(folderPath);
			if (folderToList != null)
			{
				// collectFiles wraps Drive failures in RuntimeException; the catch below reports
				// them as GeneralError with a null list.
				collectFiles(folderToList.getKey(), files, recursive);
				if (callback != null)
					callback.fileList(folderPath, files, new ErrorStatus(ErrorCode.NoError));
			}
			else if (callback != null)
			{
				callback.fileList(folderPath, files, new ErrorStatus(ErrorCode.GeneralError));
			}
		}
	    catch (Exception e) 
	    {
			e.printStackTrace();
			callback.fileList(folderPath, null, new ErrorStatus(ErrorCode.GeneralError));
		}
	}
	
	/**
	 * Strips one leading and one trailing slash or backslash, then scans every cached entry for a
	 * case-insensitive match. For example, "/DCIM/Camera/" matches "dcim/camera". folderPaths must
	 * already be loaded; callers either check it or catch the exception raised when it is null.
	 */
	private Entry<String, String> findFolderEntry(String folder)
	{
		loadFolderCache();
		String folderName = folder;
		if (folder.startsWith("/") || folder.startsWith("\\"))
		{
			folderName = folder.substring(1);
		}
		if (folderName.endsWith("/") || folderName.endsWith("\\"))
		{
			folderName = folderName.substring(0, folderName.length()-1);
		}
	    System.out.println("Search in hash table for path: "+folderName);
        for (Entry<String, String> folderEntry : folderPaths.entrySet())
        {
        	String path = folderEntry.getValue();
        	System.out.println("Path: "+path);
			if (path.equalsIgnoreCase(folderName))
			{
				return folderEntry;
			}
        }
		return null;
	}

	private String findFolderId(String folder)
	{
		Entry<String, String> entry = findFolderEntry(folder);
		// Returns the Drive ID of the matching entry, or null when no cached path matches.
		return entry != null ? entry.getKey() : null;
	}
	
	/**
	 * Builds the ID-to-path map once. It fetches every non-trashed folder the account owns, then
	 * works out paths in repeated passes. A folder whose parent is the root gets its title as its
	 * path; a folder whose parent is already mapped gets parent path + "/" + title. It does
	 * nothing when the map already exists or the user is not signed in.
	 */
	private void loadFolderCache()
	{
		if (folderPaths != null)
			return;
			
		if (!isAuthenticated())
			return;
		
		// The map is assigned before the query runs. A failed query resets it to null so that a
		// later call rebuilds it.
		folderPaths = new HashMap<String, String>();
		
		try
		{
	        List<com.google.api.services.drive.model.File> folderList;
	        String query = "trashed = false"+
			" and '"+authAccount+"' in owners"+
	        " and mimeType = '"+GD_FOLDER_MIME_TYPE+"'";
        	folderList = new ArrayList<com.google.api.services.drive.model.File>();
        	Drive.Files.List folderRequest = driveService.files().list().setQ(query);
        	do
        	{
        		FileList folderPage = folderRequest.execute();
        		folderList.addAll(folderPage.getItems());
        		folderRequest.setPageToken(folderPage.getNextPageToken());
        	} while ((folderRequest.getPageToken() != null) && (folderRequest.getPageToken().length() > 0));

		    // Repeats passes because a child can come before its parent in the list. For example,
		    // with [Camera (parent DCIM), DCIM (root)], pass 1 skips Camera and maps DCIM, and
		    // pass 2 maps Camera as "DCIM/Camera". Folders whose parent never resolves stay
		    // unmapped, and the loop ends when a pass adds nothing.
		    while (folderPaths.size() < folderList.size() && !cancelled)
		    {
		    	int sizeBefore = folderPaths.size();
		    	for (com.google.api.services.drive.model.File folder : folderList)
		    	{
					if (cancelled)
						break;

					if (folderPaths.get(folder.getId()) != null)
						continue;

		    		String parent = null;
		    		boolean isRoot = false;
		    		if (folder.containsKey("parents"))
		    		{
		    			List<ParentReference>parentReferences = folder.getParents();
		    			// When a folder has several parents, the last one in the list decides its
		    			// parent and whether it sits at the root.
		    			for (ParentReference references : parentReferences)
		    			{
		    				parent = references.getId();
		    				isRoot = references.getIsRoot();
		    			}
		    		}
		    		if (isRoot)
		    		{
		    			folderPaths.put(folder.getId(), folder.getTitle());
		    			System.out.println("Add first-level folder to hash table: "+folder.getId()+", title: "+folder.getTitle());
		    		}
		    		else if(parent != null)
		    		{
		    			String parentPath = folderPaths.get(parent);
		    			if (parentPath != null)
		    			{
		    				String title = parentPath+"/"+folder.getTitle();
		    				folderPaths.put(folder.getId(), title);
			    			System.out.println("Add folder to hash table: "+folder.getId()+", title: "+title);
		    			}
		            }
		    	}
		    	// stop when a pass resolves no further folder
		    	if (folderPaths.size() == sizeBefore)
		    		break;
		    }
	    }
	    catch (Exception e) 
	    {
			e.printStackTrace();
			folderPaths = null;
		}
	}

	/**
	 * Unlike listFiles, it returns a status instead of calling back, always recurses, and appends
	 * to the caller's list without clearing it.
	 */
	@Override
	protected ErrorStatus listFolderFiles(String folderPath, List<MagnetFileInfo> files)
	{
		System.out.println("In listAllFiles for "+folderPath);
		
		loadFolderCache();
		
		if (folderPaths == null)
			return new ErrorStatus(ErrorCode.GeneralError);
	    Entry<String, String> folderToList = findFolderEntry(folderPath);
		if (folderToList == null)
			return new ErrorStatus(ErrorCode.GeneralError);
		
		try
		{
			collectFiles(folderToList.getKey(), files, true);
		}
		catch (RuntimeException e)
		{
			return new ErrorStatus(ErrorCode.GeneralError);
		}
		return new ErrorStatus(ErrorCode.NoError);
	}
	
	/**
	 * Queries the direct children of folderId. When recursive, it descends into subfolders instead
	 * of listing them; otherwise subfolders are listed like files. Each entry gets its Drive ID,
	 * size, modified time and a path built from the cached folder path. Any failure is rethrown as
	 * RuntimeException, which ends the whole recursion.
	 */
	private void collectFiles(String folderId, List<MagnetFileInfo> files, boolean recursive)
	{
		try
		{
	        Drive.Files.List request;
	        String query = "trashed = false"+
	        		" and '"+authAccount+"' in owners"+
	        		" and '"+folderId+"' in parents";

            request = driveService.files().list().setQ(query);

            FileList directoryList = request.execute();
            List<com.google.api.services.drive.model.File>listItems = directoryList.getItems();
            for (com.google.api.services.drive.model.File file : listItems)
            {
    			if (cancelled)
    				break;
                
    			if (file.getMimeType().equalsIgnoreCase(GD_FOLDER_MIME_TYPE) && recursive)
    			{
    				collectFiles(file.getId(), files, recursive);
    			}
    			else
    			{
                    MagnetFileInfo info = new MagnetFileInfo();
                    info.fileId = file.getId();
                    info.fileSize = file.getFileSize();
                    // For example, folder path "DCIM/Camera" and title "a.jpg" give
                    // "/DCIM/Camera/a.jpg".
                    info.path = "/"+folderPaths.get(folderId)+"/"+file.getTitle();
                    info.lastModified = new Date((file.getModifiedDate()).getValue());

                    // The callback fills fileType and targetPath from path, so path must be set
                    // before this call.
                    callback.getTypeAndTarget(info);
                    files.add(info);
                    System.out.println("Listed file: "+info.targetPath);
            	}
            }
	    }
	    catch (Exception e) 
	    {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	protected boolean createFolder(String path)
	{
		try
		{
			findFolderId(path);
		}
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the Drive ID for an absolute path, creating the folder and any missing ancestors.
	 * Ancestors are created first so that each new folder's parent ID already exists. For example,
	 * for "/Photos/Trip" with neither folder present, "Photos" is created first with no parent
	 * reference, then "Trip" under it. Returns null on any failure.
	 */
	protected String getOrCreateFolder(File file)
	{
        try
        {
        	String id = findFolderId(file.getAbsolutePath());
        	if (id != null)
        		return id;

        	System.out.println("Going to create "+file.getAbsolutePath());

        	String parentId = null;
        	
        	// Only a parent of "/" stops the recursion, so a top-level folder is created with no
        	// parent reference.
        	if (!file.getParent().equalsIgnoreCase("/") || file.getParent().equalsIgnoreCase("\\"))
        	{
        		parentId = getOrCreateFolder(file.getParentFile());
        	}
			
			com.google.api.services.drive.model.File folder = new com.google.api.services.drive.model.File();
			folder.setTitle(file.getName());
			folder.setMimeType(GD_FOLDER_MIME_TYPE);
	        if (parentId != null)
	        {
		        ParentReference folderIdParent = new ParentReference();
		        folderIdParent.setId(parentId);
		        List<ParentReference>folderIdParentList = new ArrayList<ParentReference>();
		        folderIdParentList.add(folderIdParent);
	        	folder.setParents(folderIdParentList);
	        }
	        Permission perm = new Permission();
	        perm.set("visibility", "PRIVATE");
	        folder.setUserPermission(perm);
	        folder.setDescription("MobileMagnet backup folder");
				
			com.google.api.services.drive.model.File createdFolder = driveService.files().insert(folder).execute();
			if (createdFolder != null)
			{
				// Stores the new folder without its leading slash, matching the key format
				// loadFolderCache uses, so later lookups find it without a reload.
				String newTitle = file.getAbsolutePath();
				if (newTitle.startsWith("/") || newTitle.startsWith("\\"))
				{
					newTitle = file.getAbsolutePath().substring(1);
				}
				folderPaths.put(createdFolder.getId(), newTitle);
				System.out.println("Created new folder: "+newTitle+", id: "+createdFolder.getId());
				return createdFolder.getId();
			}
		}
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
		return null;
	}
}
