package com.jalrorio.mediamagnet;

import android.util.Base64;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.MagnetConstants;
import com.jalrorio.magnetbasics.TransferType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The object the cloudwrappersjni library is created with (CloudWrappersApi.createoauth) and calls
 * back into. It turns the library's plain arguments into MagnetCallback2 calls.
 *
 * Formats shared with the library:
 * - a status is "&lt;code&gt;" or "&lt;code&gt;SEPARATOR&lt;message&gt;", the code being the number of
 *   an ErrorStatus.ErrorCode (0 = NoError), SEPARATOR being MagnetConstants.SEPARATOR;
 * - a file entry is FileInfo.serialize()'s record: Base64 of path, targetPath, accessblePath,
 *   fileSize, lastModified (ms), FileType number and fileId joined by SEPARATOR;
 * - paths and folder names are Base64 (UTF-8, no line breaks);
 * - a transfer direction is 1 for upload, 2 for download (TransferType's position).
 */
public class CloudCallbackWrapper {
    public MagnetCallback2 callback;

    public CloudCallbackWrapper() {
    }

    public static ErrorStatus decodeErrorStatus(String status) {
        ErrorStatus result = new ErrorStatus(ErrorStatus.ErrorCode.GeneralError);
        if (status == null) {
            return result;
        }
        String codeText = status;
        String msg = "";
        int sep = status.indexOf(MagnetConstants.SEPARATOR);
        if (sep >= 0) {
            codeText = status.substring(0, sep);
            msg = status.substring(sep + MagnetConstants.SEPARATOR.length());
        }
        try {
            result = ErrorStatus.fromInt(Integer.parseInt(codeText.trim()));
        } catch (NumberFormatException e) {
            result = new ErrorStatus(ErrorStatus.ErrorCode.GeneralError);
        }
        result.msg = msg;
        return result;
    }

    /**
     * Returns null for an entry that cannot be read.
     */
    public static MagnetFileInfo decodeFileInfo(String encoded) {
        if (encoded == null) {
            return null;
        }
        String data;
        try {
            data = new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
        String[] fields = data.split(MagnetConstants.SEPARATOR, -1);
        if (fields.length < 6) {
            return null;
        }
        MagnetFileInfo info = new MagnetFileInfo();
        try {
            info.path = fields[0];
            info.targetPath = fields[1];
            info.accessblePath = fields[2];
            info.fileSize = Long.parseLong(fields[3]);
            info.lastModified = new Date(Long.parseLong(fields[4]));
            info.fileType = FileInfo.FileType.fromInt(Integer.parseInt(fields[5]));
            info.fileId = fields.length > 6 ? fields[6] : "";
        } catch (NumberFormatException e) {
            return null;
        }
        return info;
    }

    private static String decode64(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return "";
        }
    }

    private static TransferType transferType(int type) {
        TransferType[] types = TransferType.values();
        return type >= 0 && type < types.length ? types[type] : TransferType.UNINITIALIZED;
    }

    // Calls made by the library

    public void transferStarted(int type, String path64, int fileType, long size) {
        if (callback != null)
            callback.transferStarted(transferType(type), decode64(path64), FileInfo.FileType.fromInt(fileType), size);
    }

    public void transferProgress(int type, String path64, int fileType, long seen, long total) {
        if (callback != null)
            callback.transferProgress(transferType(type), decode64(path64), FileInfo.FileType.fromInt(fileType), seen, total);
    }

    public void transferFinished(int type, String path64, int fileType, String status, long size) {
        if (callback != null)
            callback.transferFinished(transferType(type), decode64(path64), FileInfo.FileType.fromInt(fileType),
                    decodeErrorStatus(status), size);
    }

    public void fileList(String folder64, String[] entries, String status) {
        if (callback == null)
            return;
        List<MagnetFileInfo> files = new ArrayList<MagnetFileInfo>();
        if (entries != null) {
            for (String entry : entries) {
                MagnetFileInfo info = decodeFileInfo(entry);
                if (info != null) {
                    callback.getTypeAndTarget(info);
                    files.add(info);
                }
            }
        }
        callback.fileList(decode64(folder64), files, decodeErrorStatus(status));
    }

    public void subFolderList(String folder64, String[] folders64, String status) {
        if (callback == null)
            return;
        List<String> folders = new ArrayList<String>();
        if (folders64 != null) {
            for (String folder : folders64) {
                folders.add(decode64(folder));
            }
        }
        callback.subFolderList(decode64(folder64), folders, decodeErrorStatus(status));
    }

    public void fileExists(String path64, String status) {
        if (callback != null)
            callback.fileExists(decode64(path64), decodeErrorStatus(status));
    }

    public void gotUserName(String userName, String status) {
        if (callback != null)
            callback.gotUserName(userName, decodeErrorStatus(status));
    }

    public void errorMessage(String status) {
        if (callback != null)
            callback.errorMessage(decodeErrorStatus(status));
    }

    public String returnWritableFolderPath() {
        return callback != null ? callback.returnWritableFolderPath() : "";
    }

    public String getKeyValue(String key) {
        return callback != null ? callback.getKeyValue(key) : null;
    }

    public boolean keyValueExists(String key) {
        return callback != null && callback.keyValueExists(key);
    }

    public boolean putKeyValue(String key, String value) {
        return callback != null && callback.putKeyValue(key, value);
    }

    public boolean putEncryptedKeyValue(String key, String value) {
        return callback != null && callback.putEncryptedKeyValue(key, value);
    }

    public boolean deleteKeyValue(String key) {
        return callback != null && callback.deleteKeyValue(key);
    }

    public void logNetworkRequest(String url) {
        if (callback != null)
            callback.logNetworkRequest(url);
    }
}
