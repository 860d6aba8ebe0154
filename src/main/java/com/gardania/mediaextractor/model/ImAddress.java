package com.gardania.mediaextractor.model;

/**
 * A contact instant-messaging address: protocol (key) and address (value).
 */
public class ImAddress {
    public String key = "";
    public String value = "";
}
