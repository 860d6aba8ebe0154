package com.gardania.mediaextractor.model;

/**
 * A contact date: the date (name), its kind (weight: 3 birthday, 1 anniversary, 2 other, 0 custom) and a custom label (color).
 */
public class Tag {
    public String name = "";
    public int weight = 0;
    public String color = "";
}
