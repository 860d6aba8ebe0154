/*
 * Storage categories, each with a fixed integer code from 0 to 8 that follows the declaration
 * order.
 */
package com.garvimex.base.data;

/**
 * List of storage categories.
 */
public enum MediaCategory {
    DOCUMENTS(0),
    PICTURES(1),
    AUDIOS(2),
    VIDEOS(3),
    CALLS(4),
    SMS(5),
    BOOKMARKS(6),
    CONTACTS(7),
    NONE(8);

    public int code;

    MediaCategory(int code) {
        this.code = code;
    }
}
