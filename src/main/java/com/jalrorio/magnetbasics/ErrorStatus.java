package com.jalrorio.magnetbasics;

import android.content.Context;

import com.jalrorio.mediamagnet.R;

/**
 * Outcome of an engine, cloud or account operation: a code, a message for the user and, where
 * one was caught, the exception.
 */
public class ErrorStatus {

    /**
     * The number of each code (getCode) is its position here; the native libraries return these
     * numbers, and some callers index values() with them.
     */
    public enum ErrorCode {
        NoError,
        GeneralError,
        Cancelled,
        NoAuthentication,
        NetworkError,
        FileNotFound,
        FileAlreadyExists,
        InsufficientStorage,
        AccessForbidden,
        ResourceNotFound,
        ResourceAlreadyExists,
        TransferError,
        LongNetworkDisconnect,
        NoFilesToTransfer,
        FileSystemError,
        WriteError,
        FileTooBig,
        CloudError;

        public int getCode() {
            return ordinal();
        }
    }

    public ErrorCode code = ErrorCode.NoError;
    public String msg = "";
    public Exception exception = null;

    public ErrorStatus() {
    }

    public ErrorStatus(ErrorCode code) {
        this.code = code;
    }

    public ErrorStatus(ErrorCode code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ErrorCode getCode() {
        return code;
    }

    /**
     * A number outside the codes gives GeneralError.
     */
    public static ErrorStatus fromInt(int value) {
        ErrorCode[] codes = ErrorCode.values();
        if (value >= 0 && value < codes.length) {
            return new ErrorStatus(codes[value]);
        }
        return new ErrorStatus(ErrorCode.GeneralError);
    }

    /**
     * As fromInt(int), with the code's message loaded.
     */
    public static ErrorStatus fromInt(Context context, int value) {
        ErrorStatus status = fromInt(value);
        status.loadMessage(context);
        return status;
    }

    /**
     * Sets msg to the user text of the current code; NoError gives "".
     */
    public void loadMessage(Context context) {
        if (code == null || code == ErrorCode.NoError || context == null) {
            msg = "";
            return;
        }
        msg = context.getString(messageId(code));
    }

    private static int messageId(ErrorCode code) {
        switch (code) {
            case Cancelled:
                return R.string.magnet_error_cancelled;
            case NoAuthentication:
                return R.string.magnet_error_no_authentication;
            case NetworkError:
                return R.string.magnet_error_network;
            case FileNotFound:
                return R.string.magnet_error_file_not_found;
            case FileAlreadyExists:
                return R.string.magnet_error_file_already_exists;
            case InsufficientStorage:
                return R.string.magnet_error_insufficient_storage;
            case AccessForbidden:
                return R.string.magnet_error_access_forbidden;
            case ResourceNotFound:
                return R.string.magnet_error_resource_not_found;
            case ResourceAlreadyExists:
                return R.string.magnet_error_resource_already_exists;
            case TransferError:
                return R.string.magnet_error_transfer;
            case LongNetworkDisconnect:
                return R.string.magnet_error_long_network_disconnect;
            case NoFilesToTransfer:
                return R.string.magnet_error_no_files_to_transfer;
            case FileSystemError:
                return R.string.magnet_error_file_system;
            case WriteError:
                return R.string.magnet_error_write;
            case FileTooBig:
                return R.string.magnet_error_file_too_big;
            case CloudError:
                return R.string.magnet_error_cloud;
            default:
                return R.string.magnet_error_general;
        }
    }
}
