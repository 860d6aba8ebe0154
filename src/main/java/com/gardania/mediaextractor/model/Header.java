package com.gardania.mediaextractor.model;

/**
 * A contact phone number: type (key) and number (value).
 */
public class Header {
    public String key = "";
    public String value = "";
}
