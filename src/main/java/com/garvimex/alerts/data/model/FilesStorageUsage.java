package com.garvimex.alerts.data.model;

/**
 * Bytes used on the device by each kind of content: installed apps, audio, documents, images and
 * video.
 */
public class FilesStorageUsage {
    private long totalUsedByApps;
    private long totalUsedByAudio;
    private long totalUsedByDocs;
    private long totalUsedByImages;
    private long totalUsedByVideo;

    public FilesStorageUsage() {
    }

    public FilesStorageUsage(long totalUsedByApps, long totalUsedByAudio, long totalUsedByDocs,
                             long totalUsedByImages, long totalUsedByVideo) {
        this.totalUsedByApps = totalUsedByApps;
        this.totalUsedByAudio = totalUsedByAudio;
        this.totalUsedByDocs = totalUsedByDocs;
        this.totalUsedByImages = totalUsedByImages;
        this.totalUsedByVideo = totalUsedByVideo;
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

    public void setTotalUsedByAudio(long totalUsedByAudio) {
        this.totalUsedByAudio = totalUsedByAudio;
    }

    public long getTotalUsedByDocs() {
        return totalUsedByDocs;
    }

    public void setTotalUsedByDocs(long totalUsedByDocs) {
        this.totalUsedByDocs = totalUsedByDocs;
    }

    public long getTotalUsedByImages() {
        return totalUsedByImages;
    }

    public void setTotalUsedByImages(long totalUsedByImages) {
        this.totalUsedByImages = totalUsedByImages;
    }

    public long getTotalUsedByVideo() {
        return totalUsedByVideo;
    }

    public void setTotalUsedByVideo(long totalUsedByVideo) {
        this.totalUsedByVideo = totalUsedByVideo;
    }

    /**
     * Sum of the five kinds.
     */
    public long getTotalUsed() {
        return totalUsedByApps + totalUsedByAudio + totalUsedByDocs + totalUsedByImages + totalUsedByVideo;
    }
}
