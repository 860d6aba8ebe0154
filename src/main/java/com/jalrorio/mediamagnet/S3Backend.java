/*
 * Connects the magnet framework to an S3 bucket. It builds an S3 client from refreshed access
 * keys, lists, checks and deletes objects by key prefix, and moves files with the SDK's
 * TransferUtility. Listing and deletion call the client directly and report through the shared
 * callback, while each upload or download runs in a fresh TransferTask. A task starts an SDK
 * transfer, attaches a ProgressListener, then blocks on a one-permit semaphore until the
 * listener's final-state handler or a watchdog thread stores an error code and releases the
 * permit. The client and bucket are static, so every instance uses whatever ensureClient built
 * last, and a task's leftover SDK transfer id is handed to the transfer manager so a resume call
 * can continue it.
 */
package com.jalrorio.mediamagnet;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.DeleteObjectsRequest;
import com.amazonaws.services.s3.model.DeleteObjectsResult;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.MultiObjectDeleteException;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.jalrorio.haslibjni.HasJava;
import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.TransferType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLException;

import static com.jalrorio.magnetbasics.ErrorStatus.ErrorCode.Cancelled;
import static com.jalrorio.magnetbasics.ErrorStatus.ErrorCode.CloudError;
import static com.jalrorio.magnetbasics.ErrorStatus.ErrorCode.FileNotFound;
import static com.jalrorio.magnetbasics.ErrorStatus.ErrorCode.InsufficientStorage;
import static com.jalrorio.magnetbasics.ErrorStatus.ErrorCode.NetworkError;
import static com.jalrorio.magnetbasics.ErrorStatus.ErrorCode.NoError;
import static com.jalrorio.magnetbasics.ErrorStatus.ErrorCode.TransferError;

/**
 * The type tag set in init is passed with USERNAME or PASSWORD to CloudConstants.wrapperKey to
 * build the credential keys that initAuthenticate and computeUsage read and that signout and a
 * ResourceNotFound login clear.
 */
public class S3Backend extends CloudProvider {
    public static final String AWS_ROOT_BUCKET_KEY = "AWS-ROOT-BUCKET";
    public static final String AWS_REGION_KEY = "AWS-REGION";
    public static final String AWS_SERVICE = "AWS-SERVICE";
    // Setting that points the client at another S3 service than the SDK's own address.
    public static final String AWS_ENDPOINT_KEY = "AWS-ENDPOINT";
    public static final String MAGNETTYPE_AMAZONS3 = "AmazonS3";
    /**
     * 90 * 1000 = 90000 ms, applied as both the socket and the connection timeout of each client
     * that ensureClient builds.
     */
    private final int timeoutMillis = 90 * 1000;
    /**
     * Static, so every S3Backend instance and every transfer thread shares the client last built
     * by ensureClient.
     */
    static private AmazonS3Client s3Client = null;
    /**
     * Starts empty; toBucketPrefix treats an empty or null value as not yet known and fills it
     * from the access keys, and ensureClient overwrites it on every rebuild. Uploads and downloads
     * read it as S3Backend.bucket.
     */
    static private String bucket = "";
    /**
     * Replaced at the start of every upload and download, so cancelAllOperations and the watchdog
     * threads act on whichever TransferUtility the field holds when they run.
     */
    private TransferUtility transferUtility = null;
    /**
     * Gives access to the transfer manager, where transfer ids are stored per target path for
     * resume calls; when the magnet has no transfer manager, ids are not kept.
     */
    private MediaMagnet magnet = null;
    /**
     * Created in init; ensureClient, toBucketPrefix and isConnected read it, so init must run
     * before any of them.
     */
    private AccessKeys accessKeys = null;
    /**
     * Set true by initAuthenticate when a login succeeds or when no hasData object exists, and
     * cleared only by signout.
     */
    private boolean authenticated = false;

    /**
     * Stores the collaborators and builds the AccessKeys helper from the same callback, magnet and
     * context; nothing here contacts S3.
     */
    protected void init(final MagnetCallback callback, final MediaMagnet magnet, final Context context) {
        type = MagnetType.AMAZON_S3;
        this.callback = callback;
        this.magnet = magnet;
        this.context = context;
        accessKeys = new AccessKeys(this.callback, this.magnet, context);
    }

    /**
     * Synchronized so two threads cannot rebuild the shared client at once. When refreshAccessKeys
     * returns true, the current client and bucket are kept and true is returned without checking
     * them. When it returns false, a new client is built from the helper's credentials with the 90
     * s timeouts and pointed at the configured endpoint if one is set. The bucket is then taken
     * from the key info, and the result is the helper's bIsValid flag. Callers treat false as
     * AccessForbidden or as an error taken from hasData.
     */
    protected synchronized boolean ensureClient() {
        boolean renew = accessKeys.refreshAccessKeys();
        if (!renew) {
            AWSCredentials credentials = accessKeys.getCredentials();
            ClientConfiguration config = new ClientConfiguration();
            config.setSocketTimeout(timeoutMillis);
            config.setConnectionTimeout(timeoutMillis);
            s3Client = new AmazonS3Client(credentials, config);
            // An empty or missing setting leaves the SDK's default endpoint in place.
            String endpoint = callback.getKeyValue(AWS_ENDPOINT_KEY);
            if (endpoint != null && endpoint.length() > 0)
                s3Client.setEndpoint(endpoint);
            bucket = accessKeys.keyInfo.bucket;
            return accessKeys.bIsValid;
        } else
            return true;
    }

    /**
     * Without a hasData object the provider counts as logged in at once. Otherwise it first tries
     * a login with empty strings, then with the stored username and password. Each native result
     * is used as an ordinal into ErrorCode, so it must be a valid index. If a stored value is
     * empty, the code from the empty login gets its message and the current flag is returned
     * unchanged, which is false unless an earlier call succeeded.
     */
    @Override
    protected boolean initAuthenticate(ErrorStatus errorStatus) {
        if (MediaMagnet.hasData == null) {
            authenticated = true;
            return authenticated;
        }
        HasJava mx = MediaMagnet.hasData;
        errorStatus.code = ErrorStatus.ErrorCode.values()[mx.Login("", "")];
        if (errorStatus.code == ErrorStatus.ErrorCode.NoError) {
            authenticated = true;
            return authenticated;
        }
        String username = callback.getKeyValue(CloudConstants.wrapperKey(type, "USERNAME"));
        String password = callback.getKeyValue(CloudConstants.wrapperKey(type, "PASSWORD"));
        if (username.isEmpty() || password.isEmpty()) {
            errorStatus.loadMessage(context);
            return authenticated;
        }
        errorStatus.code = ErrorStatus.ErrorCode.values()[mx.Login(username, password)];
        if (errorStatus.code == ErrorStatus.ErrorCode.NoError) {
            authenticated = true;
            return authenticated;
        }
        // A ResourceNotFound login erases both stored credentials, so the next attempt stops after
        // the empty login and the empty-field check instead of sending them again.
        if (errorStatus.code == ErrorStatus.ErrorCode.ResourceNotFound) {
            callback.putKeyValue(CloudConstants.wrapperKey(type, "USERNAME"), "");
            callback.putEncryptedKeyValue(CloudConstants.wrapperKey(type, "PASSWORD"), "");
        }
        errorStatus.loadMessage(context);
        return authenticated;
    }

    @Override
    protected boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    protected boolean finishAuthenticate() {
        return true;
    }

    @Override
    protected boolean logout() {
        return false;
    }

    /**
     * Blanks both stored credentials and the flag, then returns the now-false flag.
     */
    @Override
    protected boolean signout() {
        callback.putKeyValue(CloudConstants.wrapperKey(type, "USERNAME"), "");
        callback.putKeyValue(CloudConstants.wrapperKey(type, "PASSWORD"), "");
        authenticated = false;
        return authenticated;
    }

    /**
     * Returns an empty name without hasData. Otherwise the name is paired with hasData's last
     * error code, mapped by ordinal, and both are also pushed to gotUserName when a callback is
     * set.
     */
    @Override
    protected String getProviderName() {
        if (MediaMagnet.hasData == null)
            return "";
        HasJava mx = MediaMagnet.hasData;
        String userName = mx.GetUserFullName();
        ErrorStatus status = new ErrorStatus();
        status.code = ErrorStatus.ErrorCode.values()[mx.GetLastError()];
        if (callback != null)
            callback.gotUserName(userName, status);
        return userName;
    }

    /**
     * Runs a blocking upload with callbacks, then stores the task's reportedId under the target
     * path. For a fresh task that id stays -1 unless the listener saw a resumable failure or a
     * watchdog cancelled the transfer; in those cases it is the SDK transfer id that
     * resumeUploadFile later feeds back.
     */
    @Override
    protected boolean uploadFile(MagnetFileInfo fileInfo, ErrorStatus errorStatus) {
        UploadTask task = new UploadTask();
        boolean result = task.transfer(fileInfo, errorStatus, true, false);
        System.out.println("actualTransfer returned " + result);
        if (magnet.transferManager != null)
            magnet.transferManager.setTaskStatus(fileInfo.targetPath, task.reportedId);
        return result;
    }

    @Override
    protected boolean downloadFile(MagnetFileInfo fileInfo, ErrorStatus errorStatus) {
        DownloadTask task = new DownloadTask();
        boolean result = task.transfer(fileInfo, errorStatus, true, false);
        if (magnet.transferManager != null)
            magnet.transferManager.setTaskStatus(fileInfo.targetPath, task.reportedId);
        return result;
    }

    /**
     * Seeds the new task with the id stored for this target path before transferring with resume
     * set. The task then either continues that SDK transfer or starts a new one, and whatever id
     * it ends with replaces the stored one.
     */
    @Override
    public boolean resumeUploadFile(MagnetFileInfo fileInfo, ErrorStatus errorStatus) {
        UploadTask task = new UploadTask();
        if (magnet.transferManager != null)
            task.setReportedId(magnet.transferManager.getTaskStatus(fileInfo.targetPath));
        boolean result = task.transfer(fileInfo, errorStatus, true, true);
        System.out.println("actualTransfer returned " + result);
        if (magnet.transferManager != null)
            magnet.transferManager.setTaskStatus(fileInfo.targetPath, task.reportedId);
        return result;
    }

    /**
     * Seeds reportedId from the stored status as resumeUploadFile does. The outcome reaches the
     * caller through errorStatus and the callback, and the id the task ends with is written back.
     */
    @Override
    public boolean resumeDownloadFile(MagnetFileInfo fileInfo, ErrorStatus errorStatus) {
        DownloadTask task = new DownloadTask();
        if (magnet.transferManager != null)
            task.setReportedId(magnet.transferManager.getTaskStatus(fileInfo.targetPath));
        task.transfer(fileInfo, errorStatus, true, true);
        if (magnet.transferManager != null)
            magnet.transferManager.setTaskStatus(fileInfo.targetPath, task.reportedId);
        return false;
    }

    @Override
    protected boolean createFolder(String folderPath) {
        return false;
    }

    /**
     * Runs the upload with notify false, so no callback events are sent and the outcome is only in
     * the returned status; the task's transfer id is not stored for a later resume.
     */
    @Override
    protected ErrorStatus uploadFileNoCallbacks(MagnetFileInfo fileInfo) {
        ErrorStatus errorStatus = new ErrorStatus();
        UploadTask task = new UploadTask();
        task.transfer(fileInfo, errorStatus, false, false);
        return errorStatus;
    }

    /**
     * Download counterpart of uploadFileNoCallbacks: no callback events, the status is returned,
     * and the transfer id is not stored.
     */
    @Override
    protected ErrorStatus downloadFileNoCallbacks(MagnetFileInfo fileInfo) {
        ErrorStatus errorStatus = new ErrorStatus();
        DownloadTask task = new DownloadTask();
        task.transfer(fileInfo, errorStatus, false, false);
        return errorStatus;
    }

    /**
     * Blanks the stored expiration date on the access keys and always answers true; no network
     * check is made here.
     */
    @Override
    protected boolean isConnected() {
        if (accessKeys != null) {
            accessKeys.keyInfo.expiration_date = "";
        }
        return true;
    }

    @Override
    protected boolean hasAccess() {
        return true;
    }

    /**
     * Works on the TransferUtility the field holds, which is the one from the latest upload or
     * download. Each transfer's listener is removed before it is cancelled, so its
     * ProgressListener receives no state change for the cancel.
     */
    @Override
    protected void cancelAllOperations() {
        if (transferUtility != null) {
            List<TransferObserver> observerList = transferUtility.getTransfersWithType(
                    com.amazonaws.mobileconnectors.s3.transferutility.TransferType.ANY);
            if ((observerList != null) && !observerList.isEmpty()) {
                for (TransferObserver observer : observerList) {
                    observer.cleanTransferListener();
                    if (transferUtility != null)
                        transferUtility.cancel(observer.getId());
                }
            }
        }
    }

    /**
     * Lists one level below dirPath. With the delimiter '/', S3 folds deeper keys into common
     * prefixes, which are reported as full key prefixes ending in '/'. Only the first response
     * page is read. Without a client the callback gets an empty list and AccessForbidden. On an
     * exception it gets the prefixes gathered so far and GeneralError, after reportError.
     */
    @Override
    protected void listSubfolders(String dirPath) {
        ErrorStatus errStatus = new ErrorStatus(NoError, "");
        List<String> objlist = new ArrayList<String>();
        List<String> subfolders = new ArrayList<String>();

        if (!ensureClient()) {
            errStatus.code = ErrorStatus.ErrorCode.AccessForbidden;
            errStatus.loadMessage(context);
            callback.subFolderList(dirPath, subfolders, errStatus);
            return;
        }
        String pathPrefix = toBucketPrefix(dirPath);
        try {
            ObjectListing list;
            ListObjectsRequest request = new ListObjectsRequest();
            request.setBucketName(bucket);
            request.setPrefix(pathPrefix);
            // Example: for prefix 'photos/' and keys 'photos/a.jpg' and 'photos/2020/b.jpg', the
            // listing returns only 'photos/2020/' as a common prefix; 'photos/a.jpg' is an object
            // summary and is not collected.
            request.setDelimiter("/");
            list = s3Client.listObjects(request);
            for (String obj : list.getCommonPrefixes()) {
                System.out.println("subfolder - " + obj);
                objlist.add(obj);
            }
            System.out.println("objlist is truncated = " + list.isTruncated());
        } catch (Exception e) {
            ((MagnetCallback) callback).reportError("listSubfolders Failed for " + dirPath, e);
            e.printStackTrace();
            errStatus = new ErrorStatus(ErrorStatus.ErrorCode.GeneralError);
        }
        callback.subFolderList(dirPath, objlist, errStatus);
    }


    /**
     * Same single-level, first-page listing as listSubfolders, but it appends to the caller's list
     * and returns the status instead of calling back; prefixes added before an exception stay in
     * the list.
     */
    @Override
    protected ErrorStatus listAllSubfolders(String dirPath, List<String> subfolders) {
        ErrorStatus errStatus = new ErrorStatus(NoError, "");
        String pathPrefix = toBucketPrefix(dirPath);
        if (!ensureClient()) {
            errStatus.code = ErrorStatus.ErrorCode.AccessForbidden;
            errStatus.loadMessage(context);
            return errStatus;
        }
        try {
            ObjectListing list;
            ListObjectsRequest request = new ListObjectsRequest();
            request.setBucketName(bucket);
            request.setPrefix(pathPrefix);
            request.setDelimiter("/");
            list = s3Client.listObjects(request);
            for (String obj : list.getCommonPrefixes()) {
                System.out.println("subfolder - " + obj);
                subfolders.add(obj);
            }
            System.out.println("objlist is truncated = " + list.isTruncated());
        } catch (Exception e) {
            e.printStackTrace();
            errStatus = new ErrorStatus(ErrorStatus.ErrorCode.GeneralError);
            ((MagnetCallback) callback).reportError("listAllSubfolders Failed for " + dirPath, e);
        }
        return errStatus;
    }

    // Turns a path into a key prefix inside the bucket, ending with "/" unless empty
    String toBucketPrefix(String name) {
        // If the bucket is still unknown it is filled from the key info, and if that is empty too
        // a client build is attempted. When that build fails, the name comes back untouched,
        // without any slash handling.
        if (bucket == null || bucket.isEmpty()) {
            bucket = accessKeys.keyInfo.bucket;
            if (bucket == null || bucket.isEmpty())
                if (!ensureClient())
                    return name;
        }
        // Example with bucket 'media': '/media/photos' loses the leading slash, then 'media', then
        // the next slash, giving 'photos', and the last step makes it 'photos/'. Both '/' and ''
        // end as '', a prefix that matches the whole bucket.
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        if (name.startsWith(bucket)) {
            name = name.substring(bucket.length());
        }
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        if (!name.endsWith("/") && (name.length() > 0)) {
            name = String.format("%s/", name);
        }
        return name;
    }

    /**
     * Collects every object under the key prefix. No delimiter is set, so keys at all deeper
     * levels are included, and further pages are requested while the listing is truncated. Entries
     * are appended to the caller's list, which is also returned. On a client or listing failure it
     * returns null and sets errorStatus, leaving any entries already appended in the list.
     * Cancellation stops paging unless ignoreCancel is set.
     */
    List<MagnetFileInfo> listObjects(String path, List<MagnetFileInfo> fileList, ErrorStatus errorStatus, boolean ignoreCancel) {
        if (!ensureClient()) {
            // A last hasData error of 4 is reported as NetworkError; any other value, or no
            // hasData at all, is reported as AccessForbidden.
            if ((MediaMagnet.hasData != null) && (MediaMagnet.hasData.GetLastError() == 4))
                errorStatus.code = ErrorStatus.ErrorCode.NetworkError;
            else
                errorStatus.code = ErrorStatus.ErrorCode.AccessForbidden;
            errorStatus.loadMessage(context);
            return null;
        }
        try {
            ObjectListing list;
            ListObjectsRequest request = new ListObjectsRequest();
            request.setBucketName(bucket);
            request.setPrefix(path);
            do {
                list = s3Client.listObjects(request);
                for (S3ObjectSummary obj : list.getObjectSummaries()) {
                    MagnetFileInfo fileInfo = new MagnetFileInfo();
                    fileInfo.path = obj.getKey();
                    fileInfo.fileSize = obj.getSize();
                    fileInfo.lastModified = obj.getLastModified();
                    fileList.add(fileInfo);
                }
                request.setMarker(list.getNextMarker());
            } while (list.isTruncated() && (!cancelled || ignoreCancel));
            // A cancelled listing still returns the partial list, but the Cancelled code makes
            // collectFiles skip its filtering.
            if (cancelled && !ignoreCancel) {
                errorStatus.code = ErrorStatus.ErrorCode.Cancelled;
                errorStatus.loadMessage(context);
            }
            return fileList;
        } catch (Exception e) {
            ((MagnetCallback) callback).reportError("listS3Objects Failed for " + path, e);
            e.printStackTrace();
            classifyError(e, errorStatus, TransferType.UNINITIALIZED);
            errorStatus.loadMessage(context);
            return null;
        }
    }

    /**
     * Removes every occurrence of path from the key, not only a leading one, and treats the key as
     * a direct entry when no '/' remains. Example with path 'photos/': 'photos/a.jpg' becomes
     * 'a.jpg' and is direct; 'photos/2020/b.jpg' becomes '2020/b.jpg' and is not. An empty path
     * leaves the key unchanged, so only top-level keys count.
     */
    Boolean isDirectEntry(String file, String path) {
        Boolean result = false;
        if (path.length() > 0)
            file = file.replace(path, "");
        if (file.indexOf("/") == -1) {
            result = true;
        }
        return result;
    }

    /**
     * Lists the subtree under the prefix form of path, then filters the list in place, but only
     * while the status is still NoError. Keys ending in '/' are dropped, and unless allSubtrees is
     * set, so are keys below direct children. Each surviving entry goes through getTypeAndTarget.
     * Entries that were already in fileList before the call are filtered too.
     */
    void collectFiles(String path, List<MagnetFileInfo> fileList, Boolean allSubtrees, ErrorStatus errorStatus, boolean ignoreCancel) {
        String prefix = toBucketPrefix(path);
        listObjects(prefix, fileList, errorStatus, ignoreCancel);
        if ((errorStatus == null) || (errorStatus.getCode() == ErrorStatus.ErrorCode.NoError)) {
            String name;
            // ii moves forward only when an entry is kept, because remove shifts the next entry
            // into the same index. Example: [a/, a/x, a/y/z] with allSubtrees false and prefix
            // 'a/' removes 'a/' at 0, keeps 'a/x' at 0, then removes 'a/y/z' at 1, leaving [a/x].
            for (int ii = 0; ii < fileList.size(); ) {
                MagnetFileInfo file = fileList.get(ii);
                name = file.path;
                if (name.endsWith("/")) {
                    fileList.remove(ii);
                } else if (allSubtrees) {
                    callback.getTypeAndTarget(file);
                    ++ii;
                } else if (isDirectEntry(file.path, prefix)) {
                    callback.getTypeAndTarget(file);
                    ++ii;
                } else {
                    fileList.remove(ii);
                }
            }
        }
    }

    /**
     * Reports the filtered list and its status through fileList; only direct entries are included
     * unless includeSubtree is set.
     */
    @Override
    protected void listFiles(String path, boolean includeSubtree) {
        ErrorStatus errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.NoError);
        List<MagnetFileInfo> fileList = new ArrayList<MagnetFileInfo>();
        collectFiles(path, fileList, includeSubtree, errorStatus, false);
        callback.fileList(path, fileList, errorStatus);
    }

    /**
     * Always includes the whole subtree, appends into the caller's list and returns the status.
     */
    @Override
    protected ErrorStatus listFolderFiles(String folderPath, List<MagnetFileInfo> fileList) {
        ErrorStatus errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.NoError);
        Boolean includeSubtree = true;
        collectFiles(folderPath, fileList, includeSubtree, errorStatus, false);
        return errorStatus;
    }

    /**
     * Removes a leading '/' and then a leading bucket name. Unlike toBucketPrefix, it neither
     * drops the '/' after the bucket nor adds a trailing one. A key-like path such as
     * 'photos/a.jpg' passes through unchanged.
     */
    String stripBucket(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.startsWith(bucket)) {
            path = path.substring(bucket.length());
        }
        return path;
    }

    // Reports through the callback whether the file exists
    @Override
    protected boolean fileExists(String filePath) {
        // Splits at the last '/': 'photos/a.jpg' gives folder 'photos', which collectFiles turns
        // into prefix 'photos/', and a path with no '/' searches the top level. The answer is
        // carried by the status passed to the callback: NoError when a listed key equals the
        // stripped path, FileNotFound when none does, or the listing's own error. The method
        // returns true in every case.
        ErrorStatus errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.NoError);
        int loc = filePath.lastIndexOf("/");
        String folderPath;
        if (loc != -1)
            folderPath = filePath.substring(0, loc);
        else
            folderPath = "";
        List<MagnetFileInfo> fileList = new ArrayList<MagnetFileInfo>();
        collectFiles(folderPath, fileList, false, errorStatus, false);
        if (errorStatus.getCode() != ErrorStatus.ErrorCode.NoError) {
            callback.fileExists(filePath, errorStatus);
            return true;
        }
        String strippedPath = stripBucket(filePath);
        for (MagnetFileInfo mfInfo : fileList) {
            if (mfInfo.path.equals(strippedPath)) {
                callback.fileExists(filePath, errorStatus);
                return true;
            }
        }
        errorStatus.code = ErrorStatus.ErrorCode.FileNotFound;
        callback.fileExists(filePath, errorStatus);
        return true;
    }

    // Delete a single object
    @Override
    protected boolean deleteFile(final String path) {
        // The path is used as the object key exactly as given, without toBucketPrefix; a failure
        // is shown through errorMessage and returns false.
        ErrorStatus errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.NoError);
        List<MagnetFileInfo> doomedList = new ArrayList<MagnetFileInfo>();
        deleteObject(path, errorStatus);
        if (errorStatus.getCode() != ErrorStatus.ErrorCode.NoError) {
            callback.errorMessage(errorStatus);
            return false;
        }
        return true;
    }

    /**
     * Service and client errors are logged, reported through the callback and return false. When
     * no client is available, it marks the status as AccessForbidden and returns false.
     */
    Boolean deleteObject(String reducedPath, ErrorStatus errorStatus) {
        if (!ensureClient()) {
            errorStatus.code = ErrorStatus.ErrorCode.AccessForbidden;
            errorStatus.loadMessage(context);
            return false;
        }
        try {
            // The key is deleted exactly as passed; no leading slash or bucket name is stripped
            // here.
            DeleteObjectRequest delete = new DeleteObjectRequest(bucket, reducedPath);
            s3Client.deleteObject(delete);
            return true;
        } catch (AmazonServiceException e) {
            System.out.println("Error Message:    " + e.getMessage());
            System.out.println("HTTP Status Code: " + e.getStatusCode());
            System.out.println("AWS Error Code:   " + e.getErrorCode());
            System.out.println("Error Type:       " + e.getErrorType());
            System.out.println("Request ID:       " + e.getRequestId());
            ((MagnetCallback) callback).reportError("DeleteObject Failed for path: " + reducedPath, e);
            classifyError(e, errorStatus, TransferType.UNINITIALIZED);
            errorStatus.loadMessage(context);
            return false;
        } catch (AmazonClientException ace) {
            System.out.println("Error Message: " + ace.getMessage());
            ((MagnetCallback) callback).reportError("DeleteObject Failed for path: " + reducedPath, ace);
            classifyError(ace, errorStatus, TransferType.UNINITIALIZED);
            errorStatus.loadMessage(context);
            return false;
        }
    }

    // Deletes every object below the given folder path
    @Override
    protected boolean deleteFolder(String path) {
        // Without a client it returns false without calling back, unlike the other failures, which
        // go through errorMessage.
        if (!ensureClient())
            return false;
        ErrorStatus errStatus = new ErrorStatus(NoError);
        try {
            // An empty path yields the prefix '', which matches every key in the bucket.
            String pathPrefix = toBucketPrefix(path);
            ObjectListing list;
            ListObjectsRequest request = new ListObjectsRequest();
            request.setBucketName(bucket);
            request.setPrefix(pathPrefix);

            System.out.println("deleteFolder with bucket " + bucket + " prefix " + pathPrefix);
            // Each listed page is removed with one multi-object delete. A
            // MultiObjectDeleteException marks the result GeneralError but paging continues; any
            // other exception ends the loop and the method reports GeneralError.
            do {
                list = s3Client.listObjects(request);
                List<S3ObjectSummary> summaries = list.getObjectSummaries();
                List<DeleteObjectsRequest.KeyVersion> keys = new ArrayList<>();
                for (S3ObjectSummary summary : summaries) {
                    keys.add(new DeleteObjectsRequest.KeyVersion(summary.getKey()));
                }
                // The marker for the next page comes from this listing and is set before the
                // delete, so the next request continues after the last key returned here.
                request.setMarker(list.getNextMarker());
                DeleteObjectsRequest deleteRequest = new DeleteObjectsRequest(bucket);
                deleteRequest.setKeys(keys);
                try {
                    DeleteObjectsResult result = s3Client.deleteObjects(deleteRequest);
                    System.out.println("Successfully deleted all the " + result.getDeletedObjects().size() + " items.");
                } catch (MultiObjectDeleteException multiErrors) {
                    errStatus = new ErrorStatus(ErrorStatus.ErrorCode.GeneralError);
                    ((MagnetCallback) callback).reportError("DeleteObjects Failed", multiErrors);
                }
            } while (list.isTruncated());
        } catch (Exception e) {
            e.printStackTrace();
            errStatus = new ErrorStatus(ErrorStatus.ErrorCode.GeneralError);
            ((MagnetCallback) callback).reportError("DeleteObjects Failed", e);
        }
        if (errStatus.getCode() != ErrorStatus.ErrorCode.NoError) {
            callback.errorMessage(errStatus);
            return false;
        }
        return true;
    }

    /**
     * Lists every object below userAccessToken with ignoreCancel set, so a cancellation cannot cut
     * the count short, and returns -1.0 if the listing fails. Each file's size is added to the
     * total and to the first category whose folder prefix matches, tried in photo, video, music,
     * document order. Files outside all four categories still count toward the total.
     */
    protected double computeUsage(String userAccessToken, String photoDir, String videoDir, String musicDir, String docDir) {
        String username = callback.getKeyValue(CloudConstants.wrapperKey(type, "USERNAME"));
        List<MagnetFileInfo> fileList = new ArrayList<MagnetFileInfo>();
        ErrorStatus errorStatus = new ErrorStatus(ErrorStatus.ErrorCode.NoError);
        collectFiles(userAccessToken, fileList, true, errorStatus, true);
        if (errorStatus.code != ErrorStatus.ErrorCode.NoError) {
            return -1.0;
        }
        long totalBytes = 0, photoBytes = 0, videoBytes = 0,
                musicBytes = 0, documentBytes = 0;
        int photoCount = 0, videoCount = 0,
                musicCount = 0, documentCount = 0;
        // Category folders are joined to the token with no separator, so 'user1/' and 'Photos/'
        // give 'user1/Photos/', which is compared against full object keys.
        photoDir = userAccessToken + photoDir;
        videoDir = userAccessToken + videoDir;
        musicDir = userAccessToken + musicDir;
        docDir = userAccessToken + docDir;
        for (MagnetFileInfo fileInfo : fileList) {
            totalBytes += fileInfo.fileSize;
            if (fileInfo.path.startsWith(photoDir)) {
                photoBytes += fileInfo.fileSize;
                photoCount += 1;
            } else if (fileInfo.path.startsWith(videoDir)) {
                videoBytes += fileInfo.fileSize;
                videoCount += 1;
            } else if (fileInfo.path.startsWith(musicDir)) {
                musicBytes += fileInfo.fileSize;
                musicCount += 1;
            } else if (fileInfo.path.startsWith(docDir)) {
                documentBytes += fileInfo.fileSize;
                documentCount += 1;
            }
        }
        String statsImage;
        // Each category with at least one file is stored encrypted under 'Stats_' plus the file
        // type, as 'count,bytes'; for example, 12 photos totalling 48000000 bytes give
        // '12,48000000'. An empty category leaves any earlier value in place.
        if (photoCount > 0) {
            statsImage = String.format("%d,%d", photoCount, photoBytes);
            callback.putEncryptedKeyValue("Stats_" + FileInfo.FileType.PHOTO, statsImage);
        }
        if (videoCount > 0) {
            statsImage = String.format("%d,%d", videoCount, videoBytes);
            callback.putEncryptedKeyValue("Stats_" + FileInfo.FileType.VIDEO, statsImage);
        }
        if (musicCount > 0) {
            statsImage = String.format("%d,%d", musicCount, musicBytes);
            callback.putEncryptedKeyValue("Stats_" + FileInfo.FileType.MUSIC, statsImage);
        }
        if (documentCount > 0) {
            statsImage = String.format("%d,%d", documentCount, documentBytes);
            callback.putEncryptedKeyValue("Stats_" + FileInfo.FileType.DOCUMENT, statsImage);
        }
        System.out.println("total device usage in bytes is " + totalBytes);
        // Bytes to GiB: 1073741824 bytes gives 1.0 and 1610612736 gives 1.5. The cast to double
        // happens before the division, so fractions are kept.
        return (double) totalBytes / (1024 * 1024 * 1024);
    }

    /**
     * Checks the exception's cause in a fixed order. Unknown host, SSL or connect failures give
     * NetworkError, FileNotFoundException gives FileNotFound, and SocketTimeoutException gives
     * TransferError. All of these are IOExceptions, so they are tested before the general
     * IOException branch, which means InsufficientStorage and applies only to downloads. Only then
     * is the exception itself tested for AmazonS3Exception, giving CloudError; anything else,
     * including a null exception, becomes GeneralError.
     */
    private void classifyError(Exception caught, ErrorStatus errStatus, TransferType type) {
        if ((caught != null) && ((caught.getCause() instanceof UnknownHostException)
                || (caught.getCause() instanceof SSLException)
                || (caught.getCause() instanceof ConnectException))) {
            errStatus.code = NetworkError;
        } else if ((caught != null) && (caught.getCause() instanceof FileNotFoundException)) {
            errStatus.code = FileNotFound;
        } else if ((caught != null) && (caught.getCause() instanceof SocketTimeoutException)) {
            errStatus.code = TransferError;
        } else if ((caught != null) && ((caught.getCause() instanceof IOException) && (type == TransferType.DOWNLOAD))) {
            errStatus.code = InsufficientStorage;
        } else if ((caught != null) && (caught instanceof AmazonS3Exception)) {
            errStatus.code = CloudError;
        } else {
            errStatus.code = ErrorStatus.ErrorCode.GeneralError;
        }
    }

    @Override
    protected boolean shouldRetry(ErrorStatus errStatus) {
        return false;
    }

    /**
     * Holds the state that one transfer call shares with its listener and watchdog threads. The
     * transfer thread takes the semaphore's only permit, starts the SDK transfer, then blocks on a
     * second acquire. The listener's final-state handler, NetworkWaitTimer, TimeoutMonitor or
     * FinalStateTimer stores errorCode and releases the permit, which wakes it. Subclasses provide
     * transfer for each direction.
     */
    abstract class TransferTask {
        /**
         * Created on the first transfer call with one permit; the transfer thread holds it from
         * its first acquire until a handler releases it.
         */
        protected Semaphore semaphore = null;
        /**
         * SDK id of the transfer being watched, or -1. Listener events carrying another id are
         * ignored, and the final-state handler and the watchdogs reset it to -1 for the id they
         * handle.
         */
        protected int observerId = -1;
        /**
         * SDK id kept for a later resume. It is set from the transfer manager before a resume,
         * cleared to -1 when the SDK resume is used, and set to the transfer's id on a resumable
         * failure or a watchdog cancel.
         */
        protected int reportedId = -1;
        /**
         * Outcome handed from the listener or a watchdog thread to the blocked transfer thread,
         * together with any exception.
         */
        protected ErrorStatus.ErrorCode errorCode;
        protected Exception exception;
        /**
         * Separate locks: callbackLock guards the FinalStateTimer reference, timerLock the
         * NetworkWaitTimer, activityLock the TimeoutMonitor and lastActivityTime, and progressLock
         * lastProgressBytes.
         */
        protected Object callbackLock = new Object();
        protected Object timerLock = new Object();
        protected Object activityLock = new Object();
        protected Object progressLock = new Object();
        protected NetworkWaitTimer networkTimer;
        protected FinalStateTimer uploadTask;
        protected TimeoutMonitor timeoutMonitor;
        /**
         * Wall-clock milliseconds of the latest SDK event or transfer start; TimeoutMonitor
         * measures silence from this value.
         */
        protected long lastActivityTime = 0;
        protected abstract boolean transfer(final MagnetFileInfo fileInfo, ErrorStatus errorStatus, boolean notify, boolean resume);

        /**
         * Stamps activity first; otherwise a first check by a new monitor would measure from 0 and
         * time out at once. A monitor that is still running is moved to the new id and its tick
         * count reset, instead of a second thread being started.
         */
        protected void startMonitor(int id, MagnetFileInfo fileInfo, boolean notify, TransferType type) {
            markActivity();
            synchronized (activityLock) {
                if ((timeoutMonitor == null) || !timeoutMonitor.running) {
                    timeoutMonitor = new TimeoutMonitor(id, fileInfo, notify, type);
                    timeoutMonitor.start();
                } else
                    timeoutMonitor.resetTimer(id, fileInfo);
            }
        }

        protected void markActivity() {
            synchronized (activityLock) {
                lastActivityTime = Calendar.getInstance().getTimeInMillis();
            }
        }
        public void setReportedId(int reportedId) {
            this.reportedId = reportedId;
        }
        /**
         * Last cumulative byte count seen for this transfer; transferFinished reports it as the
         * bytes moved.
         */
        protected long lastProgressBytes = 0;
        // Returns the bytes transferred since the previous call
        protected long progressDelta(long total) {
            // Example: totals of 4000 then 10000 return 4000 and then 6000. The lock keeps the
            // read and the write together when events arrive on different threads.
            long change = 0;
            synchronized (progressLock) {
                change = total - lastProgressBytes;
                lastProgressBytes = total;
            }
            return change;
        }

        /**
         * Translates SDK events for one transfer into callback progress and a final outcome. With
         * notify false every callback call is skipped, but the outcome is still stored and the
         * semaphore still released.
         */
        protected class ProgressListener implements TransferListener {
            private MagnetFileInfo info = null;
            private Boolean notify = true;
            private TransferType type;
            private Exception lastError;

            ProgressListener(MagnetFileInfo info, Boolean notify, TransferType type) {
                super();
                this.type = type;
                this.info = info;
                this.notify = notify;
            }

            /**
             * Only records the error; the outcome is decided when FAILED arrives. The first error
             * is kept unless it has no cause, in which case a later one replaces it, because
             * classifyError works from the cause.
             */
            @Override
            public void onError(int id, Exception ex) {
                markActivity();
                System.out.println("for id " + id + " exception is class " +
                        ex.getClass() + " and cause " + ex.getCause());
                if ((lastError == null) || (lastError.getCause() == null))
                    lastError = ex;
            }

            /**
             * Marks activity before any check, so even events for other ids or after a cancel keep
             * TimeoutMonitor from firing. For the watched id, the delta since the last event goes
             * with the cumulative count to transferProgress, and any network wait is stopped
             * because bytes are moving.
             */
            @Override
            public void onProgressChanged(int id, long current, long total) {
                long change = 0;
                String infod = String.format("for id " + id
                        + " onProgressChanged: %d, total: %d, current: %d", id, total, current);
                markActivity();
                if ((cancelled) || (observerId != id)) {
                    return;
                }
                change = progressDelta(current);
                if (notify && (callback != null) && (info != null)) {
                    callback.transferProgress(type, info.targetPath, info.fileType, current, change);
                }
                synchronized (timerLock) {
                    if (networkTimer != null) {
                        networkTimer.cancelTimer(id);
                    }
                }
                // On the final progress event of a file over 10000000 bytes, a saving message for
                // the direction is shown; for example, an upload reaching 25000000 of 25000000
                // shows SAVING_FILE_TO_THE_CLOUD.
                if (current == total && total != 0 && notify && (callback != null)) {
                    if (total > 10000000 && (callback instanceof MagnetCallback)){
                        if (type == TransferType.UPLOAD)
                            ((MagnetCallback) callback).appUserMessage(MagnetCallback.SAVING_FILE_TO_THE_CLOUD, NoError, "");
                        else
                            ((MagnetCallback) callback).appUserMessage(MagnetCallback.SAVING_FILE_TO_DEVICE, NoError, "");
                    }
                }
            }

            /**
             * Only COMPLETED, FAILED, CANCELED and WAITING_FOR_NETWORK for the watched id get full
             * handling. That handling runs on a new thread, so the SDK callback returns without
             * waiting on locks or app callbacks.
             */
            @Override
            public void onStateChanged(int id, TransferState newState) {
                if ((observerId != -1) && (observerId == id) && ((newState == TransferState.COMPLETED)
                        || (newState == TransferState.FAILED)
                        || (newState == TransferState.CANCELED)
                        || (newState == TransferState.WAITING_FOR_NETWORK))) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            markActivity();
                            System.out.println("in onStateChanged with currentReportedId = " + observerId + " and id = " + id);
                            // A pending FinalStateTimer for this id is stopped once a real state
                            // arrives.
                            synchronized (callbackLock) {
                                if (uploadTask != null)
                                    uploadTask.cancelTimer(id);
                            }
                            System.out.println("============ " + "onStateChanged : " + id + ", " + newState);
                            // Waiting for network starts a NetworkWaitTimer, or moves one that is
                            // still waiting to this id, and returns without releasing the
                            // semaphore. The transfer thread therefore keeps waiting for a later
                            // state or a watchdog.
                            if (newState == TransferState.WAITING_FOR_NETWORK) {
                                synchronized (timerLock) {
                                    if ((networkTimer != null) && networkTimer.waiting) {
                                        networkTimer.resetTimer(id, info);
                                    } else {
                                        networkTimer = new NetworkWaitTimer(id, info, notify, type);
                                        networkTimer.start();
                                    }
                                }
                                return;
                            } else {
                                synchronized (timerLock) {
                                    if (networkTimer != null) {
                                        networkTimer.cancelTimer(id);
                                    }
                                }
                            }
                            // From here the state is final: the timeout watchdog for this id
                            // stops, and observerId goes back to -1 so later events for this id
                            // are ignored.
                            synchronized (activityLock) {
                                if (timeoutMonitor != null)
                                    timeoutMonitor.cancelTimer(id);
                            }
                            if (observerId == id)
                                observerId = -1;
                            ErrorStatus errStatus = new ErrorStatus();
                            if ((info != null) && !cancelled) {
                                if (newState == TransferState.FAILED) {
                                    // A failure is classified from the recorded error, and with no
                                    // recorded error classifyError gives GeneralError. Unless the
                                    // code is FileNotFound or InsufficientStorage, the id is kept
                                    // in reportedId so a resume call can continue the transfer.
                                    classifyError(lastError, errStatus, type);
                                    if ((errStatus.code != FileNotFound) && (errStatus.code!=InsufficientStorage))
                                        reportedId = id;
                                    errStatus.loadMessage(context);
                                    errStatus.exception = lastError;
                                } else if ((newState == TransferState.WAITING_FOR_NETWORK)) {
                                    errStatus.code = NetworkError;
                                    errStatus.loadMessage(context);
                                } else {
                                    errStatus.code = NoError;
                                }
                                if (notify && (callback != null)) {
                                    callback.transferFinished(type, info.targetPath,
                                            info.fileType, errStatus, lastProgressBytes);
                                }
                            } else if (cancelled) {
                                // After a cancel the callback hears Cancelled instead of the SDK
                                // state.
                                errStatus.code = Cancelled;
                                if (notify && (callback != null)) {
                                    callback.transferFinished(type, info.targetPath,
                                            info.fileType, errStatus, lastProgressBytes);
                                }

                            }
                            // Stored before the release: the release/acquire pair publishes
                            // errorCode and exception to the transfer thread, which reads them
                            // right after its second acquire.
                            errorCode = errStatus.getCode();
                            exception = errStatus.exception;
                            System.out.println("listener errCode set to " + errorCode);
                            if (semaphore != null) {
                                System.out.println("releasing semaphore (2), available permits before " + semaphore.availablePermits());
                                semaphore.release();
                            }
                        }
                    };
                    new Thread(r).start();
                } else {
                    // Non-final states and events for other ids only count as activity;
                    // IN_PROGRESS also stops any network wait.
                    markActivity();
                    synchronized (timerLock) {

                        if ((newState == TransferState.IN_PROGRESS) && (networkTimer != null)) {
                            networkTimer.cancelTimer(id);
                        }
                    }
                    System.out.println("============== for id " + id + " " + "onStateChanged not completed, failed or cancelled " + newState);
                }

            }

        }

        // Waits while the transfer is stalled for lack of network
        private class NetworkWaitTimer extends Thread {
            private MagnetFileInfo info = null;
            private boolean waiting = true;
            private boolean expired = false;
            private int observerId;
            private boolean notify = false;
            private TransferType type;
            private int ticks = 0;
            private final int limitTicks = 40;
            /**
             * Stops the wait only when the id matches, so a stop meant for an older transfer
             * leaves this one waiting.
             */
            public void cancelTimer(int observerId) {
                if (this.observerId == observerId) {
                    waiting = false;
                }
            }

            /**
             * Moves a still-running timer to a new id and restarts its tick count.
             */
            public void resetTimer(int observerId, MagnetFileInfo info) {
                this.observerId = observerId;
                this.info = info;
                ticks = 0;
            }

            NetworkWaitTimer(int observerId, MagnetFileInfo info, boolean notify, TransferType type) {
                super();
                this.observerId = observerId;
                this.info = info;
                this.notify = notify;
                this.type = type;
            }

            /**
             * Tells the user the transfer is waiting for network, then polls every 100 ms until
             * cancelTimer stops it or the backend is cancelled. If it ends with expired or
             * cancelled set, it cancels the SDK transfer, keeps the id in reportedId, reports
             * LongNetworkDisconnect unless cancelled, stops the timeout watchdog and releases the
             * semaphore. Otherwise the transfer is still live and it only logs.
             */
            @Override
            public void run() {
                if ((notify) && (callback != null) && (callback instanceof MagnetCallback)) {
                    ((MagnetCallback)callback).appUserMessage(MagnetCallback.TRANSFER_WAITING_FOR_NETWORK, NoError, "");
                }
                while (waiting && !cancelled) {
                    try {
                        sleep(100);
                        ticks += 1;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (expired || cancelled) {
                    if (TransferTask.this.observerId == observerId)
                        TransferTask.this.observerId = -1;
                    boolean cancelResult = transferUtility.cancel(observerId);
                    reportedId = observerId;
                    System.out.println("WaitForNetworkRecoveryTimer onPostExecute TIME ELAPSED or User cancelled"
                            + " with id = " + observerId
                            + ". cancelled: " + (cancelResult ? "true" : "false"));
                    ErrorStatus errStatus = new ErrorStatus();
                    if ((info != null) && !cancelled) {
                        errStatus.code = ErrorStatus.ErrorCode.LongNetworkDisconnect;
                        if (notify && (callback != null)) {
                            callback.transferFinished(type, info.targetPath,
                                    info.fileType, errStatus, lastProgressBytes);
                        }
                    }
                    synchronized (activityLock) {
                            if (timeoutMonitor != null)
                                timeoutMonitor.cancelTimer(observerId);
                    }
                    errorCode = errStatus.getCode();
                    System.out.println("WaitForNetworkRecoveryTimer: listener errCode set to " + errorCode);

                    if (semaphore != null) {
                        System.out.println("WaitForNetworkRecoveryTimer: releasing semaphore (2), available permits before " + semaphore.availablePermits());
                        semaphore.release();
                    }
                } else {
                    System.out.println("WaitForNetworkRecoveryTimer onPostExecute TIME NOT ELAPSED"
                            + " with currentReportedId = " + TransferTask.this.observerId + " and id = " + observerId);
                }
            }
        }

        // Cancels the transfer when no activity has been seen for too long
        private class TimeoutMonitor extends Thread {
            private MagnetFileInfo info = null;
            private boolean running = true;
            private boolean timedOut = false;
            private int observerId;
            private boolean notify = false;
            private TransferType type;
            private int attempts = 0;
            /**
             * Seconds of silence allowed. The check runs every 50 ticks of 100 ms, about every 5
             * s, and fires when lastActivityTime is more than 120 s old.
             */
            private final int limitTicks = 120;
            private final int maxTicks = 5;

            /**
             * Stops the monitor only for the matching id.
             */
            public void cancelTimer(int observerId) {
                if (this.observerId == observerId) {
                    running = false;
                }
            }

            /**
             * startMonitor calls this on the running monitor to move it to a new transfer and
             * restart the 50-tick check cycle.
             */
            public void resetTimer(int observerId, MagnetFileInfo info) {
                System.out.println("in resetTimer for id " + observerId);
                this.observerId = observerId;
                this.info = info;
                attempts = 0;
            }

            TimeoutMonitor(int observerId, MagnetFileInfo info, boolean notify, TransferType type) {
                super();
                this.observerId = observerId;
                this.info = info;
                this.notify = notify;
                this.type = type;
            }

            /**
             * After timing out or a cancel, it cancels the SDK transfer, keeps the id in
             * reportedId, reports TransferError unless cancelled, and releases the semaphore. A
             * plain stop through cancelTimer only logs.
             */
            @Override
            public void run() {
                while (running && !cancelled) {
                    try {
                        sleep(100);
                        attempts += 1;
                        if (attempts == 50) {
                            synchronized (activityLock) {
                                long nowTime = Calendar.getInstance().getTimeInMillis();
                                // Example: last activity 125000 ms ago gives a diff of 125, above
                                // 120, so the transfer times out; 120900 ms gives 120 after
                                // integer division and does not.
                                long diff = (nowTime - lastActivityTime) / 1000;
                                if (diff > limitTicks) {
                                    System.out.println("too much time passed for id " + observerId);
                                    running = false;
                                    timedOut = true;
                                }
                            }
                            attempts = 0;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (timedOut || cancelled) {
                    if (cancelled)
                        System.out.println("MonitorS3FeedbackTimer onPostExecute User cancelled with currentReportedId = " + TransferTask.this.observerId + " and id = " + observerId);
                    else if (timedOut)
                        System.out.println("MonitorS3FeedbackTimer onPostExecute TIME ELPASED with currentReportedId = " + TransferTask.this.observerId + " and id = " + observerId);
                    if (TransferTask.this.observerId == observerId)
                        TransferTask.this.observerId = -1;
                    transferUtility.cancel(observerId);
                    reportedId = observerId;
                    ErrorStatus errStatus = new ErrorStatus();
                    if ((info != null) && !cancelled) {
                        errStatus.code = ErrorStatus.ErrorCode.TransferError;
                        if (notify && (callback != null)) {
                            callback.transferFinished(type, info.targetPath,
                                    info.fileType, errStatus, lastProgressBytes);
                        }
                    }
                    errorCode = errStatus.getCode();
                    System.out.println("listener errCode set to " + errorCode);
                    if (semaphore != null) {
                        System.out.println("releasing semaphore (2), available permits before " + semaphore.availablePermits());
                        semaphore.release();
                    }
                } else {
                    System.out.println("MonitorS3FeedbackTimer onPostExecute TIME NOT ELAPSED"
                            + " with currentReportedId = " + TransferTask.this.observerId + " and id = " + observerId);
                }

            }
        }

        /**
         * Polls every 100 ms until cancelTimer matches its id or the backend is cancelled, and
         * reaches the backend through owner.getOuter(). If neither expired nor cancelled is set
         * when the loop ends, it only logs. Otherwise it cancels the SDK transfer, records the id
         * in reportedId, reports TransferError unless cancelled, stops the timeout monitor and
         * releases the owner's semaphore.
         */
        private class FinalStateTimer extends Thread {
            private int observerId;
            private MagnetFileInfo info;
            private boolean notify;
            private TransferType type;
            private boolean waiting;
            private boolean expired;
            TransferTask owner;
            private int ticks;

            public void cancelTimer(int observerId) {
                if (this.observerId == observerId) {
                    waiting = false;
                }
            }

            @Override
            public void run() {
                while (waiting && !owner.getOuter().cancelled) {
                    try {
                        sleep(100);
                        ticks += 1;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (!expired && !owner.getOuter().cancelled) {
                    System.out.println("WaitForFinalStateTimer onPostExecute TIME NOT ELAPSED with currentReportedId = " + owner.observerId + " and id = " + observerId);
                    return;
                } else {
                    System.out.println("WaitForFinalStateTimer onPostExecute TIME ELAPSED or User cancelled with currentReportedId = " + owner.observerId + " and id = " + observerId);
                    if (owner.observerId == observerId)
                        owner.observerId = -1;
                    boolean cancel = owner.getOuter().transferUtility.cancel(observerId);
                    owner.reportedId = observerId;
                    System.out.println("WaitForFinalStateTimer onPostExecute TIME ELAPSED or User cancelled with id = " + observerId + ". cancelled: " + (cancel ? "true" : "false"));
                    ErrorStatus errStatus = new ErrorStatus();
                    if ((info != null) && !owner.getOuter().cancelled) {
                        errStatus.code = ErrorStatus.ErrorCode.TransferError;
                        if (notify && (owner.getOuter().callback != null)) {
                            owner.getOuter().callback.transferFinished(type, info.targetPath, info.fileType, errStatus, owner.lastProgressBytes);
                        }
                    }
                    synchronized (owner.activityLock) {
                        if (owner.timeoutMonitor != null)
                            owner.timeoutMonitor.cancelTimer(observerId);
                    }
                    owner.errorCode = errStatus.getCode();
                    System.out.println("listener errCode set to " + owner.errorCode);
                    if (owner.semaphore != null) {
                        System.out.println("releasing semaphore (2), available permits before " + owner.semaphore.availablePermits());
                        owner.semaphore.release();
                    }
                }
            }
        }

        /**
         * Lets the nested timer classes reach the backend's cancelled flag, callback and
         * transferUtility through their owner.
         */
        final S3Backend getOuter() {
            return S3Backend.this;
        }

    }

    /**
     * Upload direction: sends the local file at accessblePath to the key targetPath with AES-256
     * server-side encryption requested, or continues a stored SDK transfer.
     */
    class UploadTask extends TransferTask {
        /**
         * Blocks the calling thread until the upload ends. transferStarted is sent before the
         * client check, so each early failure path also sends transferFinished. Returns true only
         * when the final code is NoError.
         */
        @Override
        protected boolean transfer(final MagnetFileInfo info, ErrorStatus errStatus, boolean notify, boolean resume) {
            if (notify && (callback != null)) {
                callback.transferStarted(TransferType.UPLOAD, info.targetPath, info.fileType, info.fileSize);
            }
            if (!ensureClient()) {
                // With hasData, its last error is converted through ErrorStatus.fromInt; without
                // it, the code is AccessForbidden.
                errStatus.code = (MediaMagnet.hasData != null) ? ErrorStatus.fromInt(MediaMagnet.hasData.GetLastError()).code : ErrorStatus.ErrorCode.AccessForbidden;
                errStatus.loadMessage(context);
                if (notify && (callback != null)) {
                    callback.transferFinished(TransferType.UPLOAD, info.targetPath,
                            info.fileType, errStatus, lastProgressBytes);
                }
                return false;
            }
            if (context.getApplicationContext() != null) {
                System.out.println("uploadFileToDrive. context is " + context.getApplicationContext().toString());
            }
            // A new TransferUtility is built on each transfer from the current client.
            // cancelAllOperations uses the most recently built one. The SDK makes its transfer
            // database on first use without a lock, so parallel transfers build them one at a time.
            synchronized (S3Backend.class) { transferUtility = new TransferUtility(s3Client, context.getApplicationContext()); }
            File file = new File(info.accessblePath);
            ObjectMetadata requestMetadata = null;

            try {
                // Permits go from 1 to 0 at this first acquire, 0 to 1 when a handler releases, 1
                // to 0 at the waiting acquire, and back to 1 at the final release. Each early
                // return releases once to restore the single permit.
                if (semaphore == null) {
                    semaphore = new Semaphore(1);
                }
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TransferObserver myObserver = null;
                // Resume happens only with a stored id. A completed transfer counts as success. A
                // cancelled, failed or paused one is continued by the SDK if it was for the same
                // local file, or restarted as a new upload if not. Any other state, such as one
                // still running, fails with TransferError.
                if (resume && reportedId != -1) {
                    TransferObserver observer = transferUtility.getTransferById(reportedId);
                    System.out.println("hopefully resuming observer path = " + observer.getAbsoluteFilePath() + " and incoming path = " + info.accessblePath);
                    TransferState observerState = observer.getState();
                    System.out.println("existing state is " + observerState);
                    if (observerState == TransferState.COMPLETED) {
                        new ErrorStatus(NoError);
                        if (notify && (callback != null)) {
                            callback.transferFinished(TransferType.UPLOAD, info.targetPath,
                                    info.fileType, errStatus, lastProgressBytes);
                        }
                        semaphore.release();
                        return true;
                    } else if ((observerState == TransferState.CANCELED) || (observerState == TransferState.FAILED)
                            || (observerState == TransferState.PAUSED)) {
                        if (observer.getAbsoluteFilePath().equals(info.accessblePath)) {
                            System.out.println("resuming failed transfer with id " + reportedId);
                            myObserver = transferUtility.resume(reportedId);
                            reportedId = -1;
                        } else {
                            requestMetadata = new ObjectMetadata();
                            requestMetadata.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);
                            myObserver = transferUtility.upload(S3Backend.bucket, info.targetPath, file, requestMetadata);
                        }
                    } else  {
                        errStatus.code = ErrorStatus.ErrorCode.TransferError;
                        errStatus.loadMessage(context);
                        if (notify && (callback != null)) {
                            callback.transferFinished(TransferType.UPLOAD, info.targetPath,
                                    info.fileType, errStatus, lastProgressBytes);
                        }
                        semaphore.release();
                        return false;
                    }
                } else {
                    requestMetadata = new ObjectMetadata();
                    requestMetadata.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);
                    myObserver = transferUtility.upload(S3Backend.bucket, info.targetPath, file, requestMetadata);
                }
                // A fresh task has observerId -1, so it takes the new SDK id here; if the id is
                // still -1 after that, the check below reports InsufficientStorage.
                if (observerId == -1)
                    observerId = myObserver.getId();
                startMonitor(observerId, info, notify, TransferType.UPLOAD);

                if (observerId == -1) {
                    errStatus.code = ErrorStatus.ErrorCode.InsufficientStorage;
                    errStatus.loadMessage(context);
                    if (notify && (callback != null)) {
                        callback.transferFinished(TransferType.UPLOAD, info.targetPath,
                                info.fileType, errStatus, lastProgressBytes);
                    }
                    semaphore.release();
                    return false;
                }
                // The listener is attached after the transfer is created; its events drive both
                // the callback updates and the release that the next acquire waits for.
                TransferListener listener = new ProgressListener(info, notify, TransferType.UPLOAD);
                myObserver.setTransferListener(listener);
                System.out.println(String.format("============ " + "uploadFileToDrive (+ acquire semaphore): id = %d ", myObserver.getId()) + "for path " + info.targetPath);
                // blocks until the listener or a timer releases the semaphore
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null code counts as NoError; otherwise the handler's exception is attached.
                // Both fields are then reset so a later call on this task starts clean.
                errStatus.code = errorCode;
                if (errStatus.code == null) {
                    errStatus.code = ErrorStatus.ErrorCode.NoError;
                } else {
                    errStatus.exception = exception;
                }
                errorCode = NoError;
                exception = null;
                System.out.println("acquired semaphore (2) for observer id " + observerId + " errorStatus.code set from listener to " + errStatus.code);
            } catch (Exception e) {
                // IllegalArgumentException is mapped to FileSystemError. Other exceptions are
                // classified by their cause. Either way the outcome is reported and logged.
                if( e instanceof IllegalArgumentException ){
                    errStatus.code = ErrorStatus.ErrorCode.FileSystemError;
                } else {
                    classifyError(e, errStatus, TransferType.UPLOAD);
                    errStatus.loadMessage(context);
                }
                if (notify && (callback != null)) {
                    callback.transferFinished(TransferType.UPLOAD, info.targetPath,
                            info.fileType, errStatus, lastProgressBytes);
                }
                System.out.println("for observer id " + observerId + " caught exception errorStatus.code = " + errStatus.code);
                e.printStackTrace();
            }
            // Returns the permit taken by the second acquire, or by the first when an exception
            // skipped the second, leaving the semaphore ready for reuse.
            System.out.println("before release semaphore (1) available permits = " + semaphore.availablePermits());
            semaphore.release();
            return errStatus.code == NoError;
        }
    }

    /**
     * Download direction: fetches the key info.path into the local file at targetPath, or
     * continues a stored SDK transfer for the same file.
     */
    class DownloadTask extends TransferTask {
        /**
         * Mirrors UploadTask.transfer, except that transferStarted names the object key while
         * later callbacks name the local target, and no encryption metadata is sent. Exceptions
         * also go to reportError, and IOException causes map to InsufficientStorage because the
         * direction is DOWNLOAD.
         */
        @Override
        protected boolean transfer(MagnetFileInfo info, ErrorStatus errStatus, boolean notify, boolean resume) {
            if (notify && (callback != null)) {
                callback.transferStarted(TransferType.DOWNLOAD, info.path, info.fileType, info.fileSize);
            }
            if (!ensureClient()) {
                errStatus.code = (MediaMagnet.hasData != null) ? ErrorStatus.fromInt(MediaMagnet.hasData.GetLastError()).code : ErrorStatus.ErrorCode.AccessForbidden;
                errStatus.loadMessage(context);
                if (notify && (callback != null)) {
                    callback.transferFinished(TransferType.DOWNLOAD, info.targetPath,
                            info.fileType, errStatus, lastProgressBytes);
                }
                return false;
            }
            synchronized (S3Backend.class) { transferUtility = new TransferUtility(s3Client, context.getApplicationContext()); }
            File file = new File(info.targetPath);
            try {
                if (semaphore == null) {
                    semaphore = new Semaphore(1);
                }
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TransferObserver myObserver;
                System.out.println("resume flag is " + resume + " failedReportedId is " + reportedId + " filesize is " + info.fileSize);
                // 1024 * 1024 = 1048576 bytes: a 2000000-byte file with a stored id tries to
                // resume, while a 500000-byte one always downloads afresh. Unlike uploads, the
                // stored transfer's state is not checked, only its file path.
                if (resume && reportedId != -1 && info.fileSize > 1024 * 1024) {
                    TransferObserver observer = transferUtility.getTransferById(reportedId);
                    System.out.println("hopefully resuming observer path = " + observer.getAbsoluteFilePath() + " and incoming path = " + info.targetPath);
                    if (observer.getAbsoluteFilePath().equals(info.targetPath)) {
                        System.out.println("resuming failed transfer with id " + reportedId);
                        myObserver = transferUtility.resume(reportedId);
                        reportedId = -1;
                    } else {
                        myObserver = transferUtility.download(S3Backend.bucket, info.path, file);
                    }
                } else {
                    myObserver = transferUtility.download(S3Backend.bucket, info.path, file);
                }
                if (observerId == -1)
                    observerId = myObserver.getId();
                if (observerId == -1) {
                    errStatus.code = ErrorStatus.ErrorCode.InsufficientStorage;
                    errStatus.loadMessage(context);
                    if (notify && (callback != null)) {
                        callback.transferFinished(TransferType.DOWNLOAD, info.targetPath,
                                info.fileType, errStatus, lastProgressBytes);
                    }
                    semaphore.release();
                    return false;
                }
                // The timeout monitor starts only after the id check, so a transfer that fails to
                // start leaves no monitor running.
                startMonitor(observerId, info, notify, TransferType.DOWNLOAD);
                TransferListener listener = new ProgressListener(info, notify, TransferType.DOWNLOAD);
                myObserver.setTransferListener(listener);
                System.out.println(String.format("============ " + "downloadFileFromDrive (+ acquire semaphore): id = %d ", myObserver.getId()) + "for path " + info.path);
                // blocks until the listener or a timer releases the semaphore
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                errStatus.code = errorCode;
                if (errStatus.code == null) {
                    errStatus.code = ErrorStatus.ErrorCode.NoError;
                } else {
                    errStatus.exception = exception;
                }
                errorCode = NoError;
                exception = null;
                System.out.println("acquired semaphore (4) for observer id " + observerId + " errorStatus.code set from listener to " + errStatus.code);

            } catch (Exception e) {
                classifyError(e, errStatus, TransferType.DOWNLOAD);
                errStatus.loadMessage(context);
                if (notify && (callback != null)) {
                    callback.transferFinished(TransferType.DOWNLOAD, info.targetPath,
                            info.fileType, errStatus, lastProgressBytes);
                }
                System.out.println("for observer id " + observerId + " caught exception errorStatus.code = " + errStatus.code);
                ((MagnetCallback) callback).reportError("DownloadFile Failed for " + info.targetPath, e);
                e.printStackTrace();
            }
            System.out.println("before release semaphore (5) available permits = " + semaphore.availablePermits());
            semaphore.release();
            return errStatus.code == NoError;
        }

    }

}
