/*
 * Moves snapshot files from two older folders under a files directory into the
 * com.garvimex.sdk/snapshots tree. The constructor checks that the given path exists and is a
 * directory. moveFiles() copies each file in working into snapshots and each file in q into
 * snapshots/q. It deletes each source file after its copy, then tries to remove the old folders.
 */
package com.garvimex.diagnostic.data.snapshot.io;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.IOUtil;

import java.io.File;
import java.io.IOException;

public class SnapshotFileMover {

    public static final LogHelper log = new LogHelper(SnapshotFileMover.class);

    public File directory;

    /**
     * Throws IllegalArgumentException when the path is missing or is a plain file, so moveFiles
     * can build child paths on a real directory.
     */
    public SnapshotFileMover(File filesDirectory) {
        if (!filesDirectory.exists()) {
            throw new IllegalArgumentException("Files directory must exist");
        }

        if (!filesDirectory.isDirectory()) {
            throw new IllegalArgumentException("Files directory must be a directory");
        }

        this.directory = filesDirectory;
    }

    public final void moveFiles() {
        // Target is files/com.garvimex.sdk/snapshots, with the queue kept in its q subfolder.
        File sdkDir = new File(directory, "com.garvimex.sdk");
        File snapshotsDir = new File(sdkDir, "snapshots");
        if (!snapshotsDir.exists()) {
            snapshotsDir.mkdirs();
        }

        File workingDir = new File(directory, "working");
        if (workingDir.exists()) {
            // Each file keeps its name in the target folder.
            for (File file : workingDir.listFiles()) {
                File newFile = new File(snapshotsDir, file.getName());
                try {
                    IOUtil.copy(file, newFile);
                    // A source file is deleted only once its copy succeeded, so a failed copy
                    // keeps that snapshot.
                    file.delete();
                } catch (IOException ex) {
                    log.error("Copying working snapshot file, " + file.getName() + ", failed", ex);
                }
            }
            // File.delete on a directory succeeds only when it is empty, so the folder stays if
            // any copy failed, and its remaining files are tried again on the next call.
            workingDir.delete();
        }

        File queueDir = new File(directory, "q");
        if (queueDir.exists()) {
            // Queued files go into a q subfolder of snapshots, which keeps them apart from the
            // working files.
            File newQueueDir = new File(snapshotsDir, "q");
            if (!newQueueDir.exists()) {
                newQueueDir.mkdirs();
            }

            for (File file : queueDir.listFiles()) {
                File newFile = new File(newQueueDir, file.getName());
                try {
                    IOUtil.copy(file, newFile);
                    file.delete();
                } catch (IOException ex) {
                    log.error("Copying queued snapshot file, " + file.getName() + ", failed", ex);
                }
            }
            queueDir.delete();
        }
    }
}
