package com.gardania.mediaextractor.model;

/**
 * A calendar reminder: method and minutes before the event.
 */
public class Label {
    public String method = "";
    public int minutes = 0;
}
