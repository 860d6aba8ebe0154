package com.mivilin.rescuesdk.internal;

import java.util.Locale;

public class DisplayInfo {

    /**
     * Direction codes equal indexes into DIRECTION_NAMES; UNKNOWN has no name.
     */
    public static final int NORTH = 0, EAST = 1, SOUTH = 2, WEST = 3, UNKNOWN = 99;
    public static final String[] DIRECTION_NAMES = { "north", "east", "south", "west" };

    private int width, height, bitsPerPixel;

    private int rotation;

    public int getHeight() {
        return height;
    }

    void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    void setWidth(int width) {
        this.width = width;
    }

    public int getRotation() {
        return rotation;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    void setBitsPerPixel(int bitsPerPixel) {
        this.bitsPerPixel = bitsPerPixel;
    }

    /**
     * A square display is not landscape.
     */
    public boolean isLandscape() {
        return width > height;
    }

    /**
     * Case-insensitive under Locale.US, so "NORTH" gives 0; an unmatched name gives UNKNOWN and
     * null throws.
     */
    public static int fromName(String direction) {
        for (int i = 0; i < DIRECTION_NAMES.length; i++) {
            if (direction.toLowerCase(Locale.US).contentEquals(DIRECTION_NAMES[i])) {
                return i;
            }
        }

        return UNKNOWN;
    }

}
