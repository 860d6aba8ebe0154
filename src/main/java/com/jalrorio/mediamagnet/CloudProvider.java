/*
 * Defines the operations each cloud storage backend must supply (authentication, folder and file
 * listing, upload, download, existence checks, deletion, sign-out) plus a few defaulted hooks that
 * subclasses may override. Subclasses share the context, the provider type, the callback that
 * receives results and a cancel flag set through setCancel. TransferManager calls uploadFile or
 * downloadFile once and then resumeUploadFile or resumeDownloadFile for each retry, so overriding
 * the resume methods changes retry behaviour.
 */
package com.jalrorio.mediamagnet;

import android.content.Context;
import android.content.Intent;

import com.jalrorio.magnetbasics.ErrorStatus;

import java.util.List;

public abstract class CloudProvider {

    protected Context context;
    protected MagnetType type;
    protected MagnetCallback2 callback;
    protected boolean cancelled = false;

    public void setCancel(boolean cancelled) {
        this.cancelled = cancelled;
    }
    abstract protected boolean deleteFolder(String name);
    abstract protected String getProviderName();
    abstract protected boolean isConnected();
    abstract protected boolean finishAuthenticate();
    abstract protected boolean initAuthenticate(ErrorStatus errorStatus);

    /**
     * Returns false unless a subclass handles an activity result with this request code and data.
     */
    public boolean finishAuthenticate(int requestCode, Intent extraData) { return false; }

    abstract protected boolean isAuthenticated();

    public boolean isAuthenticating() { return false; }
    abstract protected void listFiles(String path, boolean recursive);

    abstract protected void listSubfolders(String folderName);

    abstract protected ErrorStatus listAllSubfolders(String folderName, List<String> folderList);

    abstract protected ErrorStatus listFolderFiles(String path, List<MagnetFileInfo> fileList);

    abstract protected boolean createFolder(String subFolderName);

    abstract protected boolean downloadFile(MagnetFileInfo file, ErrorStatus errorStatus);
    
    abstract protected ErrorStatus downloadFileNoCallbacks(MagnetFileInfo file);

    /**
     * By default a resumed download restarts the whole transfer with the same file and status
     * objects.
     */
    public boolean resumeDownloadFile(MagnetFileInfo file, ErrorStatus errorStatus) {
        return downloadFile(file, errorStatus);
    }

    protected boolean shouldRetry(ErrorStatus errorStatus) { return false; }

    abstract protected boolean uploadFile(MagnetFileInfo file, ErrorStatus errorStatus);
    
    abstract protected ErrorStatus uploadFileNoCallbacks(MagnetFileInfo file);

    public boolean resumeUploadFile(MagnetFileInfo file, ErrorStatus errorStatus) {
        return uploadFile(file, errorStatus);
    }

    abstract protected boolean fileExists(String fileName);
    abstract protected boolean deleteFile(String fileName);

    abstract protected boolean hasAccess();

    abstract protected boolean signout();

    abstract protected boolean logout();

    abstract protected void cancelAllOperations();

    public int oauth2Handler(String param1, String param2, String param3) { return 1; }
}
