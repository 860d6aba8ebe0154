package com.gardania.mediaextractor.model;

/**
 * One call-log entry.
 */
public class FileRecord {
    public String id = "";
    public String name = "";
    public String number = "";
    public String duration = "";
    public String date = "";
    public int callType = 0;
}
