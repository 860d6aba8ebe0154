package com.gardania.mediaextractor.model;

/**
 * A contact web site: label (first) and address (second).
 */
public class ContactWebsite {
    public String first = "";
    public String second = "";
}
