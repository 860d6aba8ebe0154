package com.gardania.mediaextractor.model;

/**
 * An installed app: title, friendly name (album), package name (artist) and icon bytes (payload).
 */
public class ExtractorOptions {
    public String title = "";
    public String album = "";
    public String artist = "";
    public byte[] payload = null;
}
