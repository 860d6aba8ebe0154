/*
 * Runs the uploads or downloads queued in MagnetDatabase through a CloudProvider, each file on its
 * own thread. startTasks fills the free slots; each task retries retryable failures, records its
 * outcome and calls taskFinished, which frees its slot and bytes and starts further files. When no
 * task is active and none can start, MediaMagnet.transferManagerFinished is told. Concurrency is
 * bounded by a task count and by total bytes in flight, and activeTasks and totalTransferSize,
 * shared by all workers, change only under synchronized(this).
 */
package com.jalrorio.mediamagnet;

import android.content.Context;

import com.jalrorio.magnetbasics.ErrorStatus;
import com.jalrorio.magnetbasics.FileInfo;
import com.jalrorio.magnetbasics.TransferType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransferManager {
    protected Context context;
    protected TransferType transferType;
    protected MagnetCallback callback;
    protected MagnetDatabase database;
    protected CloudProvider provider;
    protected FileInfo.FileType fileType;

    /**
     * Caps attempts per file: the retry loops run while retryNum, starting at 1, is below 3, so
     * one first attempt plus at most two resumes.
     */
    private final int maxRetries = 3;
    abstract class TransferTask {
        protected MagnetFileInfo fileInfo;
        /**
         * Set only when the last retry begins, so it stays false for files that succeed on the
         * first or second attempt; needToChangeCounts reads it.
         */
        protected boolean finished;
        /**
         * Stays -1 until setStatus is called, the same value getTaskStatus returns for an unknown
         * file.
         */
        private int status = -1;

        private TransferTask(MagnetFileInfo file) {
            fileInfo = file;
        }

        private boolean isFinished() {
            return finished;
        }

        private MagnetFileInfo getFileInfo() {
            return fileInfo;
        }

        protected void pauseBeforeRetry() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        protected abstract void start();
    }

    class UploadTask extends TransferTask {

        private UploadTask(MagnetFileInfo file) {
            super(file);
        }

        @Override
        protected void start() {
            // The whole upload, with retries and completion bookkeeping, runs off the caller's
            // thread, so startNextTask holds its lock only briefly.
            Runnable uploadRunnable = new Runnable() {
                @Override
                public void run() {
                    finished = false;
                    int retryNum = 1;
                    ErrorStatus errorStatus = new ErrorStatus();
                    errorStatus.code = ErrorStatus.ErrorCode.NoError;
                    errorStatus.msg = "";
                    provider.uploadFile(fileInfo, errorStatus);
                    // A provider may leave the code null; treating it as success keeps
                    // isRetryableError, which calls equals on the code, from throwing.
                    if (errorStatus.code == null) {
                        errorStatus.code = ErrorStatus.ErrorCode.NoError;
                        errorStatus.msg = "";
                    }

                    // With a provider that keeps failing with a retryable code: first attempt at
                    // 1; the loop raises it to 2 and resumes; the next pass sets finished, raises
                    // it to 3 and resumes; then 3 is not below maxRetries and the loop ends, and
                    // cancel can end it sooner.
                    while (!cancelled && (isRetryableError(errorStatus.code)) && retryNum < maxRetries) {
                        if (retryNum >= maxRetries - 1) {
                            finished = true;
                        }
                        pauseBeforeRetry();

                        new StringBuilder("Retrying file ").append(fileInfo.path);
                        retryNum++;

                        errorStatus.code = ErrorStatus.ErrorCode.NoError;
                        errorStatus.msg = "";
                        provider.resumeUploadFile(fileInfo, errorStatus);
                        if (errorStatus.code == null) {
                            errorStatus.code = ErrorStatus.ErrorCode.NoError;
                            errorStatus.msg = "";
                        }

                    }

                    // Records the final code and whether that code was still a retryable one after
                    // the last attempt.
                    database.MarkFileAsBackedUp(fileInfo, errorStatus.code.getCode(), isRetryableError(errorStatus.code));
                    // Cancelled and successful uploads are not reported; other failures are
                    // reported only when callback.updateCounters() returns true.
                    if (errorStatus.code != ErrorStatus.ErrorCode.NoError && errorStatus.code != ErrorStatus.ErrorCode.Cancelled) {
                        String msg = "Backup failed with errorCode: " + errorStatus.code + ":path " + fileInfo.targetPath;
                        if (callback.updateCounters()) {
                            callback.reportError(msg, errorStatus.exception);
                        }
                    }
                    // This call frees the slot and keeps the queue moving; a run that skipped it
                    // would hold its slot and bytes for good.
                    taskFinished(fileInfo, errorStatus);
                }
            };

            Thread thread = new Thread(uploadRunnable);
            thread.start();

        }

    }

    class DownloadTask extends TransferTask {

        private DownloadTask(MagnetFileInfo file) {
            super(file);
        }

        @Override
        protected void start() {
            Runnable downloadRunnable = new Runnable() {
                @Override
                public void run() {
                    finished = false;
                    int retryNum = 1;
                    ErrorStatus errorStatus = new ErrorStatus();
                    MediaMagnet.GetMediaMagnet().createSubFolders(fileInfo);
                    provider.downloadFile(fileInfo, errorStatus);

                    while (!cancelled && (isRetryableError(errorStatus.code)) && retryNum < maxRetries) {
                        if (retryNum >= maxRetries - 1) {
                            finished = true;
                        }
                        pauseBeforeRetry();

                        new StringBuilder("Download retrying file ").append(fileInfo.targetPath);
                        retryNum++;

                        errorStatus.code = ErrorStatus.ErrorCode.NoError;
                        errorStatus.msg = "";
                        provider.resumeDownloadFile(fileInfo, errorStatus);
                    }

                    // A successful download is queued for restore only if MediaMagnet says its
                    // file type needs one; cancellations stay silent and other failures are always
                    // reported.
                    if (errorStatus.code == ErrorStatus.ErrorCode.NoError) {
                        if (MediaMagnet.GetMediaMagnet().fileTypeNeedsRestore(fileInfo.fileType)) {
                            database.AddFileForRestore(fileInfo);
                        }
                    } else if (errorStatus.code != ErrorStatus.ErrorCode.Cancelled) {
                        String msg = "Download failed with errorCode: " + errorStatus.code + ":path " + fileInfo.targetPath;
                        callback.reportError(msg, errorStatus.exception);
                    }
                    taskFinished(fileInfo, errorStatus);
                }
            };

            Thread thread = new Thread(downloadRunnable);
            thread.start();

        }
    }

    public TransferManager(Context context, TransferType type, MagnetCallback callback, MagnetDatabase database, CloudProvider provider, FileInfo.FileType fileType) {
        this.context = context;
        this.transferType = type;
        this.callback = callback;
        this.database = database;
        this.provider = provider;
        this.fileType = fileType;
        totalTransferSize = 0;
        // Field initializers run before this body, so the 1 set here replaces the default of 4
        // rather than being overwritten by it.
        if (!callback.runParallelTransfers()) {
            maxConcurrentTransfers = 1;
        }
    }

    protected long totalTransferSize = 0;
    protected boolean cancelled = false;
    private List<TransferTask> activeTasks = Collections.synchronizedList(new ArrayList<TransferTask>());
    int maxConcurrentTransfers = 4;
    /**
     * Starts tasks until the cap is reached or the queue is empty; if nothing could start, it
     * reports completion at once with NoError, because no taskFinished call will ever do so.
     */
    public void startTasks() {
        int numTasksStarted = 0;
        while (numTasksStarted < maxConcurrentTransfers) {
            TransferTask task = startNextTask();
            if (task != null) {
                numTasksStarted++;
            } else {
                break;
            }
        }
        if (numTasksStarted == 0) {
            ErrorStatus errorStatus = new ErrorStatus();
            errorStatus.code = ErrorStatus.ErrorCode.NoError;
            MediaMagnet.GetMediaMagnet().transferManagerFinished(this.transferType, errorStatus);
        }
    }

    /**
     * Returns null when cancelled, when the count cap is reached, when more than 12 MiB
     * (12,582,912 bytes) is already in flight, or when the database has no next file.
     */
    private TransferTask startNextTask() {
        if (cancelled) {
            return null;
        }
        TransferTask task = null;
        synchronized (this) {
            if (activeTasks.size() >= maxConcurrentTransfers) {
                new StringBuilder("not adding a new task because too many concurrent transfers ").append(activeTasks.size());
                return null;
            }
            // The size test runs before the next file is added, so a large file can still start:
            // 10 MiB in flight plus an 8 MiB file gives 18 MiB, and nothing more starts until the
            // total drops back to 12 MiB or less.
            if (totalTransferSize > 1024*1024*12) {
                new StringBuilder("not adding a new task because transferSize is too big ").append(totalTransferSize)
                        .append(" num of existing tasks is ").append(activeTasks.size());
                return null;
            }
            if (transferType == TransferType.UPLOAD) {
                MagnetFileInfo fileInfo = database.GetNextFileToBackup();
                if (fileInfo != null) {
                    totalTransferSize = totalTransferSize + fileInfo.fileSize;
                    database.MarkFileAsBackingUp(fileInfo);
                    task = new UploadTask(fileInfo);
                }
            } else {
                MagnetFileInfo fileInfo = database.GetNextFileToDownload(fileType);
                if (fileInfo != null) {
                    totalTransferSize = totalTransferSize + fileInfo.fileSize;
                    database.MarkFileAsDownloading(fileInfo);
                    task = new DownloadTask(fileInfo);
                }
            }
            if (task != null) {
                // Added before start so the worker's own taskFinished and findTask calls can see
                // it; taskFinished needs this same lock, so its removal cannot overtake this add.
                activeTasks.add(task);
                new StringBuilder("added new task size = ").append(totalTransferSize).append(" with num tasks ").append(activeTasks.size());
                task.start();
            }
            return task;
        }
    }

    /**
     * Only stops new tasks and further retries; attempts already inside the provider are not
     * touched here.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Returns true for every code outside the listed eight, so NoError ends the retry loops and
     * hard failures such as AccessForbidden are not retried; a null code throws
     * NullPointerException.
     */
    public boolean isRetryableError(ErrorStatus.ErrorCode errorCode) {
        return (errorCode.equals(ErrorStatus.ErrorCode.FileNotFound) ||
                errorCode.equals(ErrorStatus.ErrorCode.FileSystemError) ||
                errorCode.equals(ErrorStatus.ErrorCode.FileTooBig) ||
                errorCode.equals(ErrorStatus.ErrorCode.InsufficientStorage) ||
                errorCode.equals(ErrorStatus.ErrorCode.NoError) ||
                (errorCode.equals(ErrorStatus.ErrorCode.WriteError)) ||
                errorCode.equals(ErrorStatus.ErrorCode.AccessForbidden) ||
                errorCode.equals(ErrorStatus.ErrorCode.NoAuthentication)
        ) ? false : true;

    }

    private void taskFinished(MagnetFileInfo file, ErrorStatus errorStatus) {
        // Looked up by file.path, which findTask compares against both path and targetPath.
        final TransferTask task = findTask(file.path);
        TransferTask nextTask = null;
        synchronized (this) {
            totalTransferSize = totalTransferSize - file.fileSize;
            if (task != null) {
                activeTasks.remove(task);
            }
        }
        // Keeps starting tasks until startNextTask refuses, so one finished large file can free
        // room for several small ones.
        while (true) {
            nextTask = startNextTask();
            if (nextTask == null) break;
        }
        // The manager's final status is whatever status the last task to finish passed in.
        if (nextTask == null && activeTasks.isEmpty()) {
            MediaMagnet.GetMediaMagnet().transferManagerFinished(transferType, errorStatus);
        }
    }

    public long getFileSize(String fileName) {
        final TransferTask task = findTask(fileName);
        if (task == null) return 0;
        return task.getFileInfo().fileSize;
    }

    /**
     * Without a matching active task only callback.updateCounters() decides; with one, the task
     * must also have reached its last retry.
     */
    public boolean needToChangeCounts(String fileName) {
        boolean update = false;
        update = callback.updateCounters();
        new StringBuilder("updateCounters returned ").append(update);
        final TransferTask task = findTask(fileName);
        new StringBuilder("checking for task finished for name ").append(fileName).append(" task is ")
                .append((task == null) ? " null" : " not null");
        if (task == null) {
            return update;
        }
        return (update &&task.isFinished());
    }

    public void setTaskStatus(String fileName, int status) {
        try {
            // Iterates by index without this object's lock, so a concurrent removal can make get
            // fail; the catch then drops the status update silently.
            for (int i = 0; i < activeTasks.size(); i++) {
                final TransferTask task = activeTasks.get(i);
                if (task != null) {
                    MagnetFileInfo info = task.getFileInfo();
                    if (info.path.equals(fileName) || info.targetPath.equals(fileName)) {
                        task.setStatus(status);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public int getTaskStatus(String fileName) {
        final TransferTask task = findTask(fileName);
        if (task == null) return -1;
        return task.getStatus();
    }

    private TransferTask findTask(String fileName) {
        TransferTask result = null;
        // All adds and removes on activeTasks happen under this same lock, so the iteration cannot
        // see the list change.
        synchronized (this) {
            for (TransferTask task : activeTasks) {
                MagnetFileInfo info = task.getFileInfo();
                if (info.path.equals(fileName) || info.targetPath.equals(fileName)) {
                    result = task;
                    break;
                }
            }
        }

        if (result == null) {
            new StringBuilder("Did not find task with filename: ").append(fileName);
        }
        return result;
    }
}
