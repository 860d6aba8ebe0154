/*
 * Snapshot of storage used per category (apps, audio, images, video, docs), copied from a
 * FilesStorageUsage, plus a separately supplied other size.
 */
package com.garnenex.storage.manager.usage.data.model;

import com.garvimex.alerts.data.model.FilesStorageUsage;

public class StorageUsage {
    private long appSize;
    private long audioSize;
    private long imageSize;
    private long videoSize;
    private long docSize;
    private long otherSize;

    /**
     * The no-argument constructor leaves every size at 0.
     */
    protected StorageUsage() {
    }

    public StorageUsage(FilesStorageUsage filesStorageUsage, long otherSize) {
        // If filesStorageUsage is null, the five category sizes stay 0, while otherSize is still
        // set.
        if (filesStorageUsage != null) {
            this.appSize = filesStorageUsage.getTotalUsedByApps();
            this.audioSize = filesStorageUsage.getTotalUsedByAudio();
            this.imageSize = filesStorageUsage.getTotalUsedByImages();
            this.videoSize = filesStorageUsage.getTotalUsedByVideo();
            this.docSize = filesStorageUsage.getTotalUsedByDocs();
        }

        this.otherSize = otherSize;
    }

    public long getTotalUsedByApps() {
        return appSize;
    }

    public long getTotalUsedByAudio() {
        return audioSize;
    }

    public long getTotalUsedByImages() {
        return imageSize;
    }

    public long getTotalUsedByVideo() {
        return videoSize;
    }

    public long getTotalUsedByDocs() {
        return docSize;
    }

    public long getTotalUsed() {
        // The total is the sum of the five category sizes and does not include otherSize, which is
        // read separately through getOtherSize.
        return appSize + audioSize + imageSize + videoSize + docSize;
    }

    public long getOtherSize() {
        return otherSize;
    }

}
