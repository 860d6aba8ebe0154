package com.gardania.mediaextractor.model;

/**
 * A contact e-mail address: type (key) and address (value).
 */
public class NameValue {
    public String key = "";
    public String value = "";
}
