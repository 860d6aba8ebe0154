package com.gardania.mediaextractor.model;

/**
 * A media file or bookmark found on the device.
 */
public class MediaItem {
    public String name = "";
    public String path = "";
    public String mimeType = "";
    public long size = 0;
    public long dateAdded = 0;
    public long dateModified = 0;
}
