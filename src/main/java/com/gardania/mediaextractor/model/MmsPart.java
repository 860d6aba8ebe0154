package com.gardania.mediaextractor.model;

/**
 * A media part of an MMS, with its bytes.
 */
public class MmsPart {
    public byte[] data;
    public String seq;
    public String contentType;
    public String name;
    public String charset;
    public String contentDisposition;
    public String filename;
    public String contentId;
    public String contentLocation;
    public String contentTypeStart;
    public String contentTypeType;
    public String text;
}
