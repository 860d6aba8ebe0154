package com.gardania.mediaextractor.model;

/**
 * A contact web site: label (first) and address (second).
 */
public class Pair2 {
    public String first = "";
    public String second = "";
}
