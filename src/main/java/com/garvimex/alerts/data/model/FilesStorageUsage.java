package com.garvimex.alerts.data.model;

/**
 * Bytes in use by kind of content: apps, audio, images, video and documents. Kept in the model
 * cache, which writes and reads the fields.
 */
public class FilesStorageUsage {

    private long totalUsedByApps;
    private long totalUsedByAudio;
    private long totalUsedByImages;
    private long totalUsedByVideo;
    private long totalUsedByDocs;

    protected FilesStorageUsage() {
    }

    public FilesStorageUsage(long totalUsedByApps, long totalUsedByAudio, long totalUsedByImages,
                             long totalUsedByVideo, long totalUsedByDocs) {
        this.totalUsedByApps = totalUsedByApps;
        this.totalUsedByAudio = totalUsedByAudio;
        this.totalUsedByImages = totalUsedByImages;
        this.totalUsedByVideo = totalUsedByVideo;
        this.totalUsedByDocs = totalUsedByDocs;
    }

    public long getTotalUsedByApps() {
        return totalUsedByApps;
    }

    public void setTotalUsedByApps(long totalUsedByApps) {
        this.totalUsedByApps = totalUsedByApps;
    }

    public long getTotalUsedByAudio() {
        return totalUsedByAudio;
    }

    public long getTotalUsedByImages() {
        return totalUsedByImages;
    }

    public long getTotalUsedByVideo() {
        return totalUsedByVideo;
    }

    public long getTotalUsedByDocs() {
        return totalUsedByDocs;
    }

    public long getTotalUsed() {
        return totalUsedByApps + totalUsedByAudio + totalUsedByImages + totalUsedByVideo + totalUsedByDocs;
    }
}
