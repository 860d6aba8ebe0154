package com.gardania.mediaextractor.model;

/**
 * The plain-text part of an MMS.
 */
public class TextPart {
    public String text;
    public String seq;
    public String contentId;
    public String contentLocation;
    public String name;
}
