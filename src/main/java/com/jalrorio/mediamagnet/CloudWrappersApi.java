/*
 * Adapts the CloudProvider operations to a native cloud library called through JNI. The
 * constructor makes sure a config file exists in a hidden folder under the backup directory,
 * copying it from a raw resource the first time. It then seeds OAuth defaults in the callback's
 * key-value store for some vendors and gets a native handle from createoauth, which isCreated
 * tests for nonzero. Paths go to native code Base64-encoded from default-charset bytes. Results
 * come back as status strings where a leading "0" means success, as int codes mapped by
 * ErrorStatus.fromInt, or as Base64 entries decoded into strings or MagnetFileInfo.
 */
package com.jalrorio.mediamagnet;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.gardania.mediaextractor.utils.BackupDirUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * An implementation of CloudProvider for cloud drives that use the
 * CloudWrappers SDK.  This class calls JNI methods
 * in the "cloudwrappersjni" library.  It subclasses CloudProvider.
 *
 */
public class CloudWrappersApi extends CloudProvider {

    static {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method below can be called; if loading fails, class initialization throws
        // UnsatisfiedLinkError.
        System.loadLibrary("cloudwrappersjni");
    }

    protected CloudWrappersApi(Context context, MagnetType type, MagnetCallback2 callback) {
        this.context = context;
        this.callback = callback;
        this.type = type;

        // Stays empty if copying the config fails, and createoauth then receives the empty string
        // as its base path.
        String configFile = "";

        // Native code gets this wrapper, which forwards its callbacks to the same MagnetCallback2
        // this provider uses.
        CloudCallbackWrapper client = new CloudCallbackWrapper();
        client.callback = callback;

        String wrappersFolder = BackupDirUtils.getBackupDirPath(context);

        File wrappersDir = new File(wrappersFolder, ".CloudWrappers");
        if(!wrappersDir.exists()){

            wrappersDir.mkdirs();
        }

        File fileToWrite = new File(wrappersDir.getAbsolutePath(), "cloudwrapper.config");
        // The resource is copied only when the file is absent, so an existing copy is reused as is
        // even if the raw resource changes.
        if(!fileToWrite.exists()){
            FileOutputStream writeStream = null;
            InputStream is = null;

            try {
                is=context.getResources().openRawResource(R.raw.cloudwrapper_config);
                fileToWrite.createNewFile();
                writeStream = new FileOutputStream(fileToWrite);

                int fileLength = is.available();
                byte[] bytesRead = new byte[fileLength];

                is.read(bytesRead);
                writeStream.write(bytesRead);

                // Set only after the write returns; an IOException above skips this, leaving
                // configFile empty.
                configFile = fileToWrite.getAbsolutePath();

            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {

                // Each stream is closed in its own try, so a failing close on one still lets the
                // other close.
                if (is!=null)
                {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (writeStream!=null)
                {
                    try {
                        writeStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        else
        {
            configFile = fileToWrite.getAbsolutePath();
        }

        boolean isGoogleCopy = false;
        // KITKAT_WATCH is API 20, so the flag passed as supportOldApi is true on API 21 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            isGoogleCopy = true;
        }
        // Stored before the native client is created, so it is already in the store when
        // createoauth runs.
        callback.putKeyValue("ActiveVendor", CloudConstants.getCloudName(type));

        if (type == MagnetType.GOOGLE_DRIVE) {
            // Defaults are written only when no client id is stored, so an already configured
            // client keeps its own redirect URI and scope.
            if (!callback.keyValueExists(CloudConstants.wrapperKey(type, "OAUTH-CLIENT-ID"))) {
                callback.putKeyValue(CloudConstants.wrapperKey(type, "OAUTH-REDIRECT-URI"), "urn:ietf:wg:oauth:2.0:oob");
                callback.putKeyValue(CloudConstants.wrapperKey(type, "OAUTH-SCOPE"), "https://www.googleapis.com/auth/drive.file");
            }
        }
        else if(type == MagnetType.ONE_DRIVE){
            if (!callback.keyValueExists(CloudConstants.wrapperKey(type, "OAUTH-CLIENT-ID"))) {
                callback.putKeyValue(CloudConstants.wrapperKey(type, "OAUTH-SCOPE"), "wl.offline_access wl.skydrive_update");

            }
        }
        else if (type == MagnetType.DROP_BOX && callback.keyValueExists(CloudConstants.wrapperKey(type, "OAUTH-CLIENT-ID"))) {

        }
        else if(type == MagnetType.AMAZON_CLOUD){
            if(callback.keyValueExists(CloudConstants.wrapperKey(type, "OAUTH-CLIENT-ID"))){

            }
        }

        // A result of 0 means the native client was not created, which isCreated reports.
        nativeHandle = createoauth(type.getMediaTypeValue(), client, configFile, isGoogleCopy);
    }

    @Override
    protected boolean hasAccess() {
        // Only the ADrive type reports access; every other type returns false.
        if (type == MagnetType.ADrive) {
            return true;
        }
        return false;
    }

    protected boolean isCreated() {
        return nativeHandle != 0;
    }

    @Override
    protected boolean initAuthenticate(ErrorStatus status) {
        // Null from native becomes GeneralError; a status starting with "0" returns true without
        // touching the caller's status.
        String cwStatus = initAuthenticate();
        if (cwStatus == null) {
            status.code = ErrorStatus.ErrorCode.GeneralError;
            return false;
        }
        if (cwStatus.startsWith("0")) {
            return true;
        }

        ErrorStatus cwErrorStatus = CloudCallbackWrapper.decodeErrorStatus(cwStatus);
        status.code = cwErrorStatus.code;

        // Check if CW gave us an error message or it was a success (in which case there is
        // no string attached to the status)
        if (status.code != ErrorStatus.ErrorCode.NoError && cwErrorStatus.msg.isEmpty()) {
            status.loadMessage(context);
        } else {
            status.msg = cwErrorStatus.msg;
        }

        if (status.code != ErrorStatus.ErrorCode.NoError) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean uploadFile(MagnetFileInfo fileInfo, ErrorStatus status) {
        // The int code maps to an ErrorStatus; a message is loaded for every code, success
        // included, and true means NoError.
        int intStatus = uploadFileInt(fileInfo.serialize());
        status.code = ErrorStatus.fromInt(intStatus).getCode();
        status.loadMessage(context);
        return status.getCode() == ErrorStatus.ErrorCode.NoError;
    }

    @Override
    protected boolean downloadFile(MagnetFileInfo fileInfo, ErrorStatus status) {
        int intStatus = downloadFileInt(fileInfo.serialize());
        status.code = ErrorStatus.fromInt(intStatus).getCode();
        status.loadMessage(context);
        return status.getCode() == ErrorStatus.ErrorCode.NoError;
    }

    @Override
    protected ErrorStatus uploadFileNoCallbacks(MagnetFileInfo fileInfo) {
        // Unlike uploadFile, the mapped status is returned without loading a message.
        int intStatus = uploadFileNoCallbacksInt(fileInfo.serialize());
        return ErrorStatus.fromInt(intStatus);
    }

    @Override
    protected ErrorStatus downloadFileNoCallbacks(MagnetFileInfo fileInfo) {
        int intStatus = downloadFileNoCallbacksInt(fileInfo.serialize());
        return ErrorStatus.fromInt(intStatus);
    }

    @Override
    protected boolean shouldRetry(ErrorStatus status) {
        // Uses the same string protocol as initAuthenticate, but the native message is copied as
        // is with no localized fallback.
        String cwStatus = initializeOperationsStr();
        if (cwStatus == null) {
            status.code = ErrorStatus.ErrorCode.GeneralError;
            return false;
        }
        if (cwStatus.startsWith("0")) {
            return true;
        }

        ErrorStatus cwErrorStatus = CloudCallbackWrapper.decodeErrorStatus(cwStatus);
        status.code = cwErrorStatus.code;
        status.msg = cwErrorStatus.msg;
        if (status.code != ErrorStatus.ErrorCode.NoError) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean isConnected() {
        // Connectivity is tested by running the native operation initialization; the status
        // details are dropped and only the boolean is kept.
        ErrorStatus status = new ErrorStatus();
        return shouldRetry(status);
    }

    @Override
    protected void listSubfolders(String folder) {
        // NO_WRAP keeps the encoded path on one line; the subfolders come back through callbacks,
        // not as a return value.
        listSubfolders64(Base64.encodeToString(folder.getBytes(), Base64.NO_WRAP));
    }

    /**
     * @param folder The folder whose subfolders we want to iterate over
     * @param receiver The list that will receive the decoded subfolder paths.
     * @return The ErrorStatus of the operation
     */
    @Override
    protected ErrorStatus listAllSubfolders(String folder, final List<String> receiver) {
        String[] base64Entries = listAllSubfolders64(Base64.encodeToString(folder.getBytes(), Base64.NO_WRAP));
        // Null from native means failure, and the receiver is then left unchanged.
        if (base64Entries == null) {
            return new ErrorStatus(ErrorStatus.ErrorCode.GeneralError);
        }

        // Cleared only after the native call succeeds; each entry is decoded as UTF-8 text and
        // added in the order native returned it.
        receiver.clear();
        for (String b64 : base64Entries) {
            try {
                receiver.add(new String(Base64.decode(b64, Base64.DEFAULT), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return new ErrorStatus(ErrorStatus.ErrorCode.NoError);
    }

    @Override
    protected void listFiles(String folder, boolean shouldRecurse) {
        listFiles64(Base64.encodeToString(folder.getBytes(), Base64.NO_WRAP), shouldRecurse);
    }

    @Override
    protected ErrorStatus listFolderFiles(String folder, final List<MagnetFileInfo> receiver) {
        // Cleared before the native call, so the list holds only what the callback below adds
        // during this call.
        receiver.clear();
        int cwReturnCode = listAllFiles64(Base64.encodeToString(folder.getBytes(), Base64.NO_WRAP), new FilesReceived() {
            @Override
            public void onFilesReceived(String[] base64Entries) {
                // A null batch is ignored; entries that decodeFileInfo turns into null are dropped
                // rather than added.
                if (base64Entries == null) {
                    return;
                }
                for(int i = 0; i < base64Entries.length; i++) {
                    MagnetFileInfo delta = CloudCallbackWrapper.decodeFileInfo(base64Entries[i]);
                    if (delta != null) {
                        receiver.add(delta);
                    }
                }
            }
        });
        // The native int return code, not the number of entries received, decides the returned
        // status.
        return ErrorStatus.fromInt(cwReturnCode);
    }

    @Override
    protected boolean createFolder(String folder) {
        // These path operations return the native boolean unchanged, with no ErrorStatus detail.
        return createFolder64(Base64.encodeToString(folder.getBytes(), Base64.NO_WRAP));
    }

    @Override
    protected boolean fileExists(String file) {
        return fileExists64(Base64.encodeToString(file.getBytes(), Base64.NO_WRAP));
    }

    @Override
    protected boolean deleteFile(String file) {
        return deleteFile64(Base64.encodeToString(file.getBytes(), Base64.NO_WRAP));
    }

    @Override
    protected boolean deleteFolder(String path) {
        return deleteFolder64(Base64.encodeToString(path.getBytes(), Base64.NO_WRAP));
    }

    @Override
    protected String getProviderName() {
        boolean userName = getUserNameBool();
        return null;
    }

    public final String TAG = "CloudWrappersApi";

    // Handle of the native client; 0 when it was not created
    private long nativeHandle = 0;

    // Methods implemented by this API
    @Override
    protected native boolean isAuthenticated();
    @Override
    protected native boolean signout();
    @Override
    protected native boolean finishAuthenticate();
    @Override
    protected native boolean logout();
    private native String initAuthenticate();
    private native String initializeOperationsStr();
    protected native int uploadFileNoCallbacksInt(String fileInfo);
    protected native int downloadFileNoCallbacksInt(String fileInfo);
    protected native int uploadFileInt(String fileInfo);
    protected native int downloadFileInt(String fileInfo);
    @Override
    protected native void cancelAllOperations();
    protected native void listFiles64(String folder, boolean shouldRecurse);
    /**
     * Streams results through the receiver's onFilesReceived and returns an int status code.
     */
    protected native int listAllFiles64(String folder, FilesReceived receiver);
    protected native void listSubfolders64(String folder);
    /**
     * Returns null on failure, which listAllSubfolders checks.
     */
    protected native String[] listAllSubfolders64(String folder); // a list of base64 encoded results
    protected native boolean createFolder64(String folder);
    protected native boolean fileExists64(String file);
    protected native boolean deleteFile64(String file);
    protected native boolean deleteFolder64(String folder);
    @Override
    public native int oauth2Handler(String authCode, String clientID, String clientSecret);
    private native boolean getUserNameBool();

    private native long create(int service, String id, String sec, CloudCallbackWrapper callback, String basePath, boolean supportOldApi);
    private native long createoauth(int service,CloudCallbackWrapper callback, String basePath, boolean supportOldApi);
}
