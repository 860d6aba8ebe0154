package com.gardania.mediaextractor.model;

/**
 * A contact organisation.
 */
public class Organisation {
    public String type = "";
    public String name = "";
    public String title = "";
    public String dept = "";
    public String symbol = "";
    public String details = "";
    public String other = "";
}
