/*
 * Declares the callbacks a cloud provider uses to talk back to the app: a key-value store
 * inherited from DatabaseCallback (including an encrypted put), transfer and batch progress
 * notifications, error reports, and results of user-name lookups, folder and file listings and
 * existence checks. The listing, lookup and finish callbacks receive an ErrorStatus alongside
 * their data, so implementations check the status before trusting the list or value.
 */
package com.jalrorio.mediamagnet;

import com.jalrorio.magnetbasics.DatabaseCallback;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.TransferType;

import java.util.List;

public abstract class MagnetCallback2 extends DatabaseCallback {
    abstract public String returnWritableFolderPath();

    abstract public void batchStarted(TransferType type, int count);

    /**
     * Returns nothing, so an implementation reports the type and target by filling in fields of
     * the passed file object.
     */
    abstract public void getTypeAndTarget(MagnetFileInfo file);

    @Override
    abstract public String getKeyValue(String key);

    @Override
    abstract public boolean keyValueExists(String key);

    @Override
    abstract public boolean deleteKeyValue(String key);

    @Override
    abstract public boolean putKeyValue(String key, String value);

    @Override
    abstract public boolean putEncryptedKeyValue(String key, String value);

    abstract public void errorMessage(ErrorStatus errorStatus);

    abstract public void transferStarted(TransferType type, String fileName, FileInfo.FileType fileType, long fileSize);

    /**
     * Receives the bytes seen so far and the total for one file.
     */
    abstract public void transferProgress(TransferType type, String fileName, FileInfo.FileType fileType, long seen, long total);

    abstract public void transferFinished(TransferType type, String fileName, FileInfo.FileType fileType, ErrorStatus errorStatus, long transferSize);

    abstract public void batchFinished(TransferType type, ErrorStatus errorStatus);

    abstract public void gotUserName(String userName, ErrorStatus errorStatus);

    abstract public void performOAuth2Protocol(String param1, String param2);

    abstract public void getOAuth2AuthorizationGrant(String param1, String param2, String param3);

    abstract public void subFolderList(String folderPath, List<String> subFolders, ErrorStatus status);

    abstract public void fileList(String folderPath, List<MagnetFileInfo> files, ErrorStatus status);

    abstract public void fileExists(String path, ErrorStatus status);
}
