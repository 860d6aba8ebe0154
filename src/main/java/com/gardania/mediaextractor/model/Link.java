package com.gardania.mediaextractor.model;

/**
 * A contact relationship: kind (url) and name (label).
 */
public class Link {
    public String url = "";
    public String label = "";
}
