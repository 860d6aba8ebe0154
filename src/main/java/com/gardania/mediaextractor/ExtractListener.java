package com.gardania.mediaextractor;

import com.gardania.mediaextractor.constant.ExtractErrorCode;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.FileInfo.FileType;

import java.util.Vector;

/**
 * Receives the progress and results of extracting content from the device and of restoring it.
 */
public abstract class ExtractListener {

    /**
     * The media or document files found for a type.
     */
    public abstract void GotFileList(FileType fileType, Vector<FileInfo> list, ExtractErrorCode code);

    /**
     * The packaged data file of a data type (contacts, events, ...), holding count records.
     */
    public abstract void CreatedDataFile(FileType fileType, FileInfo file, int count, ExtractErrorCode code);

    /**
     * Fills details with the next downloaded file to restore; false when none is left.
     */
    public abstract boolean GetNextRestoreFile(FileInfo details);

    public abstract void RestoreStarted(FileInfo details, long totalCount);

    public abstract void RestoreProgress(FileInfo details, long progress);

    public abstract void RestoreFinished(FileInfo details, long successCount, long totalCount, ExtractErrorCode code);

    public abstract void RestoreBatchFinished(ExtractErrorCode code);

    public abstract void ExtractStarted(FileType fileType, long total);

    public abstract void ExtractProgress(FileType fileType, long processed);

    public abstract void GotDataCount(FileType fileType, int count, ExtractErrorCode code);

    /**
     * Whether a backup or restore transfer is running.
     */
    public abstract boolean isDuringTransfer();

    public abstract void reportError(String comments, Exception e);

    /**
     * The user text for a message token; the default is handed in as deviceName.
     */
    public abstract String getString(String resourceToken, String deviceName);
}
